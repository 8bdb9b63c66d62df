/*
 * Builds a feed card as a RelativeLayout: a rounded cover image on top, a bold title of up to two
 * lines below it, and an optional index badge centred over the card. The constructor stores the
 * aspect ratio before calling initViews, so a subclass that overrides initViews can call super
 * first and then add its own views on top. bind records the item and writes the index into the
 * badge when one exists. CardListAdapter reads the item back with getItem and tracks exposure
 * through isExposed and setExposed. The protected helpers for dp conversion, radii, text views,
 * backgrounds and image loading are shared with subclasses.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.util.DeviceInfo;
import com.baidu.mobads.container.util.DensityUtils;
import com.baidu.mobads.container.util.image.ImageLoader;
import com.component.feed.RoundCornerImageView;
import com.component.ui.drawable.DrawableFactory;

public class BaseCardView extends RelativeLayout {

    /**
     * Fixed view ids inside the card; the title's BELOW rule refers to COVER_VIEW_ID, so the cover
     * must keep its id for the title to sit under it.
     */
    protected static final int COVER_VIEW_ID = 0x1001;
    protected static final int TITLE_VIEW_ID = 0x1002;

    private final float ratio;
    /**
     * Read only by initIndexBadge during construction. While it is false, no badge view is
     * created, indexBadge stays null and setIndex has no effect.
     */
    private boolean showBadge = false;
    /**
     * Per-binding exposure flag. CardListAdapter resets it to false in bindViewHolder and sets it
     * after the first visible callback, so exposure handling runs once per binding.
     */
    private boolean exposed = false;

    public TextView titleView;
    public RoundCornerImageView coverView;
    private DramaEntry currentItem;
    private TextView indexBadge;

    public BaseCardView(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
        initViews();
    }

    /**
     * Writes the index into the badge when present and remembers the item for getItem. Subclasses
     * call this first and then fill their views from the item.
     */
    public void bind(DramaEntry item, int index) {
        setIndex(index);
        currentItem = item;
    }

    public DramaEntry getItem() {
        return  currentItem;
    }

    /**
     * Fraction of the card's area that must be on screen before CardListView counts it as visible.
     * With 0, the area test passes for any visible rect, so getLocalVisibleRect alone decides.
     */
    public float getExposeRatio() {
        return 0f;
    }
    protected void initViews() {
        // 封面
        final float strokeWidth = -2.0F;
        final int strokeColor = Color.parseColor("#0F000000");
        // The cover gets 8dp radii on every corner and the card's aspect ratio, followed by a
        // light gray background with the same 8dp rounding.
        coverView = new RoundCornerImageView.Builder(getContext())
                .shape(RoundCornerImageView.Shape.RoundRect)
                .radii(makeRadii(8))
                .borderWidth(strokeWidth)
                .borderColor(strokeColor)
                .placeholder(1)
                .aspectRatio(ratio)
                .build();
        coverView.setId(COVER_VIEW_ID);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setRoundBackground(coverView, Color.LTGRAY, 8);
        LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(coverView, cardParams);

        // 剧名标题
        titleView = createTextView(16, Color.parseColor("#1E1F24"), Gravity.LEFT, 2, true);
        titleView.setId(TITLE_VIEW_ID);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, dp(4), 0, 0);
        // Places the title under the cover with a 4dp top gap; this rule depends on the cover's id
        // set above.
        titleParams.addRule(BELOW, coverView.getId());
        addView(titleView, titleParams);

        // Runs last so the badge is added after the cover and title and draws on top of them.
        initIndexBadge();
    }

    /**
     * Hides the view only when the URL is empty and no default is wanted. Otherwise it clears the
     * old bitmap first, so a recycled view does not keep the previous item's image, and hands the
     * URL, which may be empty, to the loader.
     */
    protected void loadImage(ImageView imageView, String imageUrl, boolean needLoadDefault) {
        if (TextUtils.isEmpty(imageUrl) && !needLoadDefault) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageBitmap(null);
            imageView.setVisibility(VISIBLE);
            ImageLoader.getInstance(getContext()).load(imageView, imageUrl);
        }
    }

    /**
     * Builds a single-colour rectangle drawable with the same radius on every corner.
     */
    protected void setRoundBackground(View view, int color, int cornerDp) {
        Drawable background = DrawableFactory.createGradientDrawable(GradientDrawable.RECTANGLE, GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {color}, -1, 0, makeRadii(cornerDp), -2.0F);
        applyBackground(view, background);
    }

    protected void applyBackground(View view, Drawable bg) {
        int sdk = DeviceInfo.getInstance(getContext()).getSdkVersion();
        // Up to Jelly Bean, the deprecated setBackgroundDrawable is used.
        if (sdk > Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    protected TextView createTextView(int textSizeSp, int color, int gravity, int maxLines, boolean bold) {
        TextView textView = new TextView(getContext());
        // The one-argument setTextSize takes the value in sp.
        textView.setTextSize(textSizeSp);
        textView.setTextColor(color);
        textView.setGravity(gravity);
        textView.setMaxLines(maxLines);
        if (bold) {
            textView.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        }
        return textView;
    }

    /**
     * The radii array holds eight values, an x and a y radius for each of the four corners. All of
     * them get dp(radiusDp); for example, makeRadii(8) returns eight copies of dp(8).
     */
    protected float[] makeRadii(int radiusDp) {
        float radius = dp(radiusDp);
        int count = 8;
        float[] radii = new float[count];
        for (int i = 0; i < count; i++) {
            radii[i] = radius;
        }
        return radii;
    }

    protected int dp(int value) {
        return DensityUtils.dp2px(getContext(), value);
    }

    /**
     * Adds a 24x16dp gray badge with single-line red text, centred in the card, and only when
     * showBadge is set.
     */
    private void initIndexBadge() {
        if (showBadge) {
            indexBadge = createTextView(12, Color.RED, Gravity.CENTER, 1, false);
            indexBadge.setBackgroundColor(Color.LTGRAY);
            LayoutParams badgeParams = new LayoutParams(dp(24), dp(16));
            badgeParams.addRule(RelativeLayout.CENTER_IN_PARENT);  // 居中
            addView(indexBadge, badgeParams);
        }
    }

    private void setIndex(int index) {
        if (indexBadge != null) {
            indexBadge.setText(String.valueOf(index));
        }
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }
}
