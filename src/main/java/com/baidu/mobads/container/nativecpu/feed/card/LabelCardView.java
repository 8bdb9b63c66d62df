package com.baidu.mobads.container.nativecpu.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.nativecpu.drama.model.PlayletCollection;

/**
 * 角标卡片视图
 * 显示封面、标题和角标标签
 */
public class LabelCardView extends BaseCardView {

    // 角标标签
    public TextView tagView;

    /**
     * The base constructor calls initViews, which this class overrides, so the tag view exists by
     * the time this constructor returns.
     */
    public LabelCardView(Context context, float ratio) {
        super(context, ratio);
    }

    private void setLabelText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    protected void initViews() {
        // Base views are added first so the tag, added later, draws on top of the cover.
        super.initViews();
        int tagHorizontalPadding = dp(2);
        int tagVerticalPadding = dp(1);

        tagView = createTextView(10, Color.WHITE, Gravity.CENTER, 1, false);
        tagView.setPadding(tagHorizontalPadding, 0, tagHorizontalPadding, tagVerticalPadding);
        // The tag stays hidden until a non-empty text is set.
        tagView.setVisibility(GONE);
        setRoundBackground(tagView, Color.parseColor("#67000000"), 4);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置4dp边距并放在左上角
        int margin = dp(4);
        params.setMargins(margin, margin, 0, 0);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(tagView, params);
    }

    @Override
    public void bind(DramaEntry item, int index) {
        super.bind(item, index);

        // The base bind runs first so the index and current item are recorded. With no collection,
        // the card keeps the cover, title and tag from its previous binding. The tag shows the
        // collection's source and hides when it is empty.
        PlayletCollection collection = item.getCollection();
        if (collection == null) {
            return;
        }

        // Passing true keeps the cover visible and loading even when the image URL is empty.
        loadImage(coverView, collection.getRmbImage(), true);
        titleView.setText(collection.getTitle());
        setLabelText(tagView, collection.getSource());
    }

}
