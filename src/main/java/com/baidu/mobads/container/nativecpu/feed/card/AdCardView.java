/*
 * Builds an ad card from the base card's cover and title, adding a row of three grey labels under
 * the title. The row is created once in initViews. bind then fills the cover and title from the
 * entry's ad instance.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

/**
 * 广告卡片视图
 * 显示广告图片、标题和联盟标识、隐私、权限
 */
public class AdCardView extends BaseCardView {

    public TextView unionLogoView;
    public TextView privacyView;
    public TextView permissionView;

    public AdCardView(Context context, float ratio) {
        super(context, ratio);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LinearLayout infoRow = new LinearLayout(getContext());
        infoRow.setGravity(Gravity.CENTER_VERTICAL);
        unionLogoView = addLabel(infoRow, "广告");
        privacyView = addLabel(infoRow, "隐私");
        permissionView = addLabel(infoRow, "权限");
        LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, dp(4), 0, 0);
        // The row is anchored below the base card's title view, so that title must carry
        // TITLE_VIEW_ID.
        rowParams.addRule(BELOW, TITLE_VIEW_ID);
        addView(infoRow, rowParams);
    }

    private TextView addLabel(LinearLayout row, String text) {
        TextView label = createTextView(11, Color.parseColor("#858585"), Gravity.CENTER, 1, false);
        label.setText(text);
        label.setPadding(0, 0, dp(8), 0);
        row.addView(label);
        return label;
    }

    @Override
    public void bind(DramaEntry item, int index) {
        super.bind(item, index);
        XAdInstanceInfoExt adInstance = item.getAdInstance();
        if (adInstance == null) {
            // An entry without an ad instance keeps whatever the base bind set, and the cover and
            // title are not overwritten.
            return;
        }
        loadImage(coverView, adInstance.getMainPictureUrl(), true);
        titleView.setText(adInstance.getTitle());
    }
}
