/*
 * Builds one episode page from four layers stacked in the order they are added: the video, its
 * cover, the label and the end view, with the end view on top. MediaPlayer events arrive here.
 * Preparation hides the cover and notifies stateListener, and completion goes through endListener.
 * Start and replay both hide the end view before playing, and only the end view's two buttons lead
 * to replay or back.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.baidu.mobads.container.util.DensityUtils;
import com.baidu.mobads.container.util.image.ImageLoader;
import com.component.player.AdVideoViewListener;

/**
 * Plays one episode. Its cover shows until the video is ready, its label names the episode, and
 * its end view offers replay and back when the video ends.
 */
public class DramaPlayerView extends RelativeLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    final VideoView videoView;
    final ImageView coverView;
    final TextView infoView;
    final LinearLayout endView;
    private final PlayletPage page;
    /**
     * The listeners hold this view, so they can call back into onVideoEnd, replay and the other
     * methods.
     */
    private final AdVideoViewListener.OnEndListener endListener = new VideoEndListener(this);
    private final AdVideoViewListener.OnStateChangeListener stateListener = new VideoStateListener(this);

    DramaPlayerView(Context context, PlayletPage page, PlayletHost host) {
        super(context);
        this.page = page;
        // The page's entry must hold a video, because its play URL and cover images are read at
        // once.
        DramaVideo video = page.getEntry().getVideo();
        LayoutParams centered = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centered.addRule(CENTER_IN_PARENT);
        videoView = new VideoView(context);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        // Setting the URI starts preparation. onPrepared later removes the cover that hides the
        // black video surface.
        videoView.setVideoURI(Uri.parse(video.getPlayUrl()));
        addView(videoView, centered);

        // The cover is added after the video, so it is drawn over it until preparation is done.
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance(context).load(coverView, video.getCoverImages());
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setTextSize(16);
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.addRule(ALIGN_PARENT_BOTTOM);
        // The label sits 16 dp from the left and 32 dp above the bottom edge.
        infoParams.setMargins(dp(16), 0, 0, dp(32));
        addView(infoView, infoParams);
        showInfo();

        endView = new LinearLayout(context);
        endView.setGravity(Gravity.CENTER);
        endView.setBackgroundColor(Color.parseColor("#99000000"));
        endView.addView(button("重播", Color.parseColor("#3789FD"), new ReplayClickListener(this)));
        endView.addView(button("返回", Color.GRAY, new PlayletBackClickListener(host)));
        // The end view is added last, so it covers everything, but it stays GONE until something
        // shows it.
        endView.setVisibility(GONE);
        addView(endView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView button(String text, int color, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setBackgroundColor(color);
        button.setPadding(dp(20), dp(8), dp(20), dp(8));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(12), 0, dp(12), 0);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Converts dp into pixels for this screen's density. For example, 16 dp is 48 px at xxhdpi.
     */
    private int dp(float value) {
        return DensityUtils.dp2px(getContext(), value);
    }

    void showInfo() {
        infoView.setText(page.getLabel());
    }

    void start() {
        // The end view is hidden, because start can follow the end of a previous playback.
        endView.setVisibility(View.GONE);
        videoView.start();
    }

    void pause() {
        videoView.pause();
    }

    void onVideoEnd() {
        // The page decides what happens after an episode ends. The view only passes the event on.
        page.onVideoEnd();
    }

    void replay() {
        endView.setVisibility(View.GONE);
        // Seeking to 0 first makes the video start over instead of resuming at its end.
        videoView.seekTo(0);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion goes through endListener rather than straight to onVideoEnd.
        endListener.onEnd();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The cover is hidden before stateListener hears that the video is ready.
        coverView.setVisibility(GONE);
        stateListener.onStateChanged();
    }
}
