/*
 * Drives a vertical pager of short-drama episode pages as the IActivityImpl of a host activity,
 * which must call setActivity before onCreate. onCreate takes the drama id, sub-video id and
 * represent type from the intent, lets the launch params override them, starts the drama, info and
 * episode loads through sdkApi, builds one page per pageMap entry, and lays out the pager, title
 * bar and hidden loading overlay. Package-level methods such as cacheEpisodes, insertPage,
 * preloadEpisodes and tryPlayEpisode work on three shared collections: pageMap (entries in
 * PageComparator order), pagesByIndex (entries keyed by episode progress) and pageList (the
 * adapter's data). Back presses may show an exit ad before the activity finishes. Open dialogs
 * hold the active page at STARTED until the last one is dismissed.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.mobads.container.nativecpu.feed.drama.SdkApi;
import com.baidu.mobads.container.nativecpu.feed.drama.dialog.LoadingDialog;
import com.baidu.mobads.container.nativecpu.feed.drama.dialog.UnlockDialog;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaAdHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaResponse;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.baidu.mobads.container.nativecpu.drama.model.PlayletCollection;
import com.baidu.mobads.container.nativecpu.rvideo.RewardVideoAd;
import com.baidu.mobads.container.rewardvideo.NativeRewardActivity;
import com.baidu.mobads.container.util.SPUtils;
import com.baidu.mobads.container.util.BitmapUtils;
import com.baidu.mobads.container.util.Base64Utils;
import com.baidu.mobads.container.util.DensityUtils;
import com.baidu.mobads.container.util.ErrorLogger;
import com.baidu.mobads.container.util.IdUtils;
import com.baidu.mobads.container.util.StatsReporter;
import com.baidu.mobads.container.util.ThreadUtils;
import com.baidu.mobads.container.util.animation.ViewAnimator;
import com.baidu.mobads.container.activity.ActivityLifecycleHelper;
import com.baidu.mobads.sdk.api.IActivityImpl;
import com.style.widget.viewpager2.State;
import com.style.widget.viewpager2.ViewPager2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PlayletDetailPresenter implements IActivityImpl {
    /**
     * Follows the host activity's lifecycle. setActivity re-attaches it, and onDialogDismissed
     * reads its state before resuming the active page.
     */
    private final ActivityLifecycleHelper activityLifecycle = new ActivityLifecycleHelper();
    final SdkApi sdkApi;
    Context appContext;
    Activity hostActivity;
    String dramaId;
    /**
     * Starts at 1. A value of 2 builds every page with its flag set to true, and the value is
     * passed to each loadEpisodes call.
     */
    int representType;
    int loadType = 1;
    int loadCount;
    private PlayletCollection launchParams;
    DramaResponse.DramaSettings playletConfig;
    String defaultTitle = "@精彩短剧";
    /**
     * When non-null, a back press plays these ad instances directly instead of requesting an exit
     * ad.
     */
    DramaAdHelper pendingExitInfo;
    /**
     * When non-null, showBuyDialog plays these ad instances through RewardVideoAd. Otherwise it
     * requests a buy insert-screen ad.
     */
    DramaAdHelper unlockInfo;
    /**
     * Once set, loadDramaInfo stops sending requests, and insertPage gives each new page its item
     * count as the total.
     */
    DramaItemsHelper dramaInfo;
    ViewPager2 pager;
    private CardAdapter pagerAdapter;

    /**
     * The adapter's data. Its order must follow pageMap's key order, because insertPage places
     * each page at the entry's position in pageMap. As a CopyOnWriteArrayList it can be iterated
     * while it is being changed without throwing.
     */
    final CopyOnWriteArrayList<PlayletPage> pageList;
    /**
     * Maps an episode progress index to the first entry cached for it, since cacheEpisodes uses
     * putIfAbsent. findPlayableVideoId walks these keys.
     */
    final ConcurrentSkipListMap<Integer, DramaEntry> pagesByIndex;
    /**
     * The page whose lifecycle the dialog hooks move. onCreate sets it to the last page it builds.
     */
    @Nullable
    PlayletPage activePage;
    /**
     * A plain HashSet, so a dialog already in it is not added twice. Dismissal resumes the active
     * page only once the set is empty.
     */
    final Set<DialogFragment> openDialogs;
    /**
     * Sorted by PageComparator and used to map an entry to the stored entry that compares equal to
     * it. This lets a freshly loaded copy reach the stored entry, and entries that compare equal
     * collapse into one key.
     */
    final ConcurrentSkipListMap<DramaEntry, DramaEntry> pageMap;

    /**
     * Becomes true once an exit ad has been played, so the next back press finishes at once.
     */
    AtomicBoolean exitPending;
    private RelativeLayout rootLayout;
    TextView titleView;
    /**
     * onPause sends stay times only while this is non-null.
     */
    DramaResponse.DramaDcStats playTimeReporter;

    RelativeLayout loadingOverlay;
    LoadingDialog loadingDialog;

    UnlockDialog unlockDialog;
    /**
     * Zero means no resume is open, so onPause reports nothing.
     */
    private long resumeTimestamp;
    /**
     * The page used as the anchor when searching for a playable episode, and as the source of the
     * pvid copied onto ad requests.
     */
    @Nullable
    PlayletPage currentPage;
    /**
     * Attached to every page built in onCreate and insertPage.
     */
    private final PlayletPage.Listener pageChangeListener;

    public PlayletDetailPresenter(SdkApi sdkApi,
                                  @Nullable PlayletCollection launchParams) {
        this.representType = 1;
        this.exitPending = new AtomicBoolean(false);
        this.resumeTimestamp = 0L;
        this.sdkApi = sdkApi;
        this.pageList = new CopyOnWriteArrayList<>();
        this.pagesByIndex = new ConcurrentSkipListMap<>();
        this.openDialogs = new HashSet<>();

        activityLifecycle.addCallback(new ResumeCallback(this));
        this.pageMap = new ConcurrentSkipListMap<>(new PageComparator(this));
        this.pageChangeListener = new PlayletPageListener(this);
        // With launch params, pageMap is seeded with one entry for their video, so onCreate builds
        // exactly that page. Without them pageMap starts empty and onCreate builds no pages.
        if (launchParams != null) {
            this.launchParams = launchParams;
            this.defaultTitle = launchParams.getTitle();
            DramaVideo video = launchParams.getVideo();
            DramaEntry entry = new DramaEntry(video);
            this.pageMap.put(entry, entry);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // Re-attaches the lifecycle helper only when a different activity arrives, so repeated
        // calls with the same activity keep its tracked state.
        if (activity != this.hostActivity) {
            activityLifecycle.clear();
            activityLifecycle.attach(activity);
        }
        this.hostActivity = activity;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent extras are the defaults. Launch params replace the id and represent type, and
        // replace the sub-video id only when their video is non-null.
        Intent intent = this.hostActivity.getIntent();
        this.dramaId = intent.getStringExtra("dramaContentId");
        String dramaSubVideoId = intent.getStringExtra("dramaSubVideoId");
        this.representType = intent.getIntExtra("dramaRepresent", 1);
        if (this.launchParams != null) {
            this.dramaId = this.launchParams.getNid();
            this.representType = this.launchParams.getRepresent();
            DramaVideo video = this.launchParams.getVideo();
            if (video != null) {
                dramaSubVideoId = video.getId();
            }
        }
        NativeRewardActivity.initScreenConfiguration(this.hostActivity);

        LayoutParams pagerLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.rootLayout = new RelativeLayout(this.appContext);
        // The root layout becomes the content view first. Children are added to it later, and only
        // when the pager and adapter instances exist.
        this.hostActivity.setContentView(this.rootLayout);

        this.sdkApi.loadDrama(this.dramaId, dramaSubVideoId, new LoadDramaCallback(this));
        // currentPage is still null here, so an empty sub-video id returns false with no request.
        // Otherwise episodes load with playNext false, and the overlay is not yet built in any
        // case.
        tryPlayEpisode(dramaSubVideoId, 0, false);
        // Returns early without a request when the drama info is already known.
        this.loadDramaInfo();
        // Pages are rebuilt in comparator order. playletConfig is passed as it stands now and may
        // still be null.
        this.pageList.clear();
        Iterator<DramaEntry> iterator = this.pageMap.keySet().iterator();
        while (iterator.hasNext()) {
            DramaEntry page = iterator.next();
            PlayletPage playletPage = PlayletPage.create(this.appContext, page, this.pageList, this.playletConfig, representType == 2);
            playletPage.setListener(this.pageChangeListener);
            this.pageList.add(playletPage);
            this.activePage = playletPage;
        }
        this.pager = new ViewPager2(this.sdkApi, this.appContext);
        this.pagerAdapter = new CardAdapter(this.sdkApi, this.hostActivity, this.pageList);
        ViewGroup view = this.pager.getInstance();
        Object adapter = this.pagerAdapter.getInstance();
        // If either instance is null, nothing is added, and titleView and loadingOverlay stay
        // null. tryPlayEpisode checks loadingOverlay for null before using it.
        if (view != null && adapter != null) {
            this.pager.setId(IdUtils.generateViewId());
            this.pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            // Keeps one neighbouring page on each side alive off screen.
            this.pager.setOffscreenPageLimit(1);
            this.pager.setAdapter(this.pagerAdapter);
            this.pager.registerOnPageChangeCallback(new PagerChangeCallback(this));
            this.pager.setOnOverScrollListener(new OverScrollListener(this));
            this.pager.setCurrentItem(0);
            this.rootLayout.addView(view, pagerLayout);

            RelativeLayout titleBarParent = new RelativeLayout(this.appContext);
            ImageView backBtn = new ImageView(this.appContext);
            backBtn.setImageBitmap(BitmapUtils.getBackBitmap());
            backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            backBtn.setOnClickListener(new BackClickListener(this));
            // A 19dp square back button, 13dp from the left and vertically centred in the 38dp
            // title bar pinned to the top.
            int backBtnSize = DensityUtils.dp2px(this.appContext, 19.0F);
            LayoutParams backBtnLayout = new LayoutParams(backBtnSize, backBtnSize);
            backBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backBtnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            backBtnLayout.leftMargin = DensityUtils.dp2px(this.appContext, 13.0F);
            titleBarParent.addView(backBtn, backBtnLayout);

            // No text is set here.
            this.titleView = new TextView(this.appContext);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            this.titleView.setTextColor(Color.WHITE);
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams titleLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleBarParent.addView(this.titleView, titleLayout);
            LayoutParams titleBarLayout = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.appContext, 38.0F));
            titleBarLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.rootLayout.addView(titleBarParent, titleBarLayout);

            // A semi-transparent black layer, hidden until tryPlayEpisode shows it for a playNext
            // load. It is added last so it draws above the pager and the title bar.
            this.loadingOverlay = new RelativeLayout(this.appContext);
            this.loadingOverlay.setBackgroundColor(Color.parseColor("#66000000"));
            this.loadingOverlay.setVisibility(View.GONE);
            ImageView loadingView = new ImageView(this.appContext);
            loadingView.setImageBitmap(Base64Utils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAAHsAAAB7BAMAAACm6eJMAAAABGdBTUEAALGPC/xhBQAAAAFzUkdCAK7OHOkAAAAtUExURUdwTP///////////////////////////////////////////////////////81e3QIAAAAOdFJOUwD2CamSTMRjKTvYGOd5gSHzUwAAAuZJREFUWMPtWM9LVEEcf2xqqyaEhLeW7RBR7cHCTol4UrzISocoSKQ6GSwepENQ7CGQOsRaEF2U6JSIy2JBECR0KoIWvGvwWDWV3fkb3PW92Z1xvz9m3hBd3ue48z47M9+fn/l6XowYMWK4ovf22Ox3/9eD8ddRyPNFEcJ/WLBlX8oJBf4NO/ablNCxVrJgvxVtOFdyYdf5aUP2ZwHihxn7dBmmi0cm7MQIwhbVOQP6S4Fih2d3pnC6uM7SnxFsscdZv0/5eGD83frVF0+HlZ9WGfqflqEm5FYL11o/5mmnNT+sZJX02Wr+/IGkTzXZ2jaJJ83bU+ykNPveiUMmNiV/lKBfkQnaFiBJmcB/Cfpk+M1HwCrhwXy8dHTKi0PuXWSNl8HvtzR0p8xFbnj2WvvKp/qppfex0yfRzRNqDs8g9K7w5u0rHWrg7yL0ZdQ2Gyr9EKEHdcIHwnpay7ssyO7G40LPYvjyp/DFVxr9AKRfwP1yRqNXiDpTofP4OOnBmhMkxT5hVcp2vcHSIJwNWu0fxPMF9op3Ue247z0ssqpov28VLHEWWO/hOsGtFLX7BhnQDXwrEncPIr6fKoXdYc7mUbfP0O3zMVruJtlC2sDzlKhm8chge/Dlbdi1OcrtPIqoVYwQhGUpKj0IinRUeuBS7z/t7nh3R8s7+t0w6uj+OBqVbpJx9ZxbGioQHa6fl6wV0Dt8tZHaCdQXPSaqtwv9hqm0Sqv109Z1ng0OssvoPXzOtsfpPbxg2WF174B3p/q7Htg7tupCt+4BJesIzZshN8ihykpXnVlbXaed/dBaVWqaetda0wbLZca2uKJu4KtgbJOhtk8WyT/nXhNTgo0L6i0jhU0+0ktKCsPav3vHoa/Iu0avSP4Nez/CC7oliKsl2/f7PfX9/tNtesD2b8fZBTU5qTnNbXyj5o9OjW46zaxWnCZm581Fl9u8DpgW/rZTbF+cZpUnJqWRRq0uc9oYMWLE0HEE0X0/f6mMg0oAAAAASUVORK5CYII="));
            loadingView.setScaleType(ImageView.ScaleType.FIT_XY);
            loadingView.setId(IdUtils.generateViewId());
            // An infinite repeat count spins the icon without end for as long as the overlay exists.
            ViewAnimator.animate(loadingView).duration(1000).repeatCount(ValueAnimator.INFINITE).from("0").to("360").type(ViewAnimator.AnimationType.ROTATE).start();
            // An 80dp centred icon with the loading text placed below it, which is why the icon
            // needs a generated id.
            int iconSize = DensityUtils.dp2px(this.appContext, 80.0F);
            LayoutParams iconLayout = new LayoutParams(iconSize, iconSize);
            iconLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.loadingOverlay.addView(loadingView, iconLayout);

            TextView textView = new TextView(this.appContext);
            textView.setText("拼命加载中...");
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            LayoutParams textLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textLayout.addRule(RelativeLayout.BELOW, loadingView.getId());
            this.loadingOverlay.addView(textView, textLayout);
            this.rootLayout.addView(loadingOverlay, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the press, so handleBackPress alone decides whether the activity
        // finishes.
        handleBackPress();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onResume() {
        this.resumeTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        // Each resume–pause pair is reported once. For example, a resume at 1000 ms and a pause at
        // 4000 ms send "1000" and "4000". The reset to 0 stops a second pause from reporting the
        // same span again.
        if (resumeTimestamp > 0) {
            if (playTimeReporter != null) {
                playTimeReporter.reportStay(String.valueOf(resumeTimestamp), String.valueOf(System.currentTimeMillis()));
            }

            resumeTimestamp = 0;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {

    }

    @Override
    public void setLpBussParam(JSONObject jsonObject) {

    }

    final boolean loadDramaInfo() {
        // Returns true when a request was sent. Every call made while dramaInfo is still null
        // sends a new request.
        if (this.dramaInfo != null) {
            return false;
        } else {
            this.sdkApi.loadDramaInfo(this.dramaId, new DramaInfoCallback(this));
            return true;
        }
    }

    final void showExitInsertScreen(DramaVideo video) {
        if (this.sdkApi != null) {
            this.sdkApi.requestAd("DETAIL_PLAYLET_EXIT_INSERT_SCREEN", video, new ExitInsertScreenCallback(this));
        }
    }

    public void showIncentiveVideo(DramaVideo video) {
        // The pvid of the episode on screen is copied onto the requested video. With no current
        // page, entry or video, the request goes out without it.
        if (this.sdkApi != null && video != null) {
            if (this.currentPage != null) {
                DramaEntry entry = this.currentPage.getEntry();
                if (entry != null) {
                    DramaVideo current = entry.getVideo();
                    if (current != null) {
                        video.setVideoPvid(current.getVideoPvDC());
                    }
                }
            }
            this.sdkApi.requestAd("DETAIL_PLAYLET_INCENTIVE_VIDEO", video, new IncentiveCallback(this));
        }
    }

    public void showBuyDialog(DramaVideo video) {
        if (this.sdkApi != null && video != null) {
            DramaAdHelper adInfo = this.unlockInfo;
            String videoId = video.getId();
            // The unlock path dismisses any loading dialog before playing the ad. UnlockCallback
            // is given the video id that was read before the request.
            if (adInfo != null) {
                RewardVideoAd adApi = new RewardVideoAd(this.sdkApi);
                UnlockCallback callback = new UnlockCallback(this, videoId, video);
                adApi.setListener(callback);
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                }

                adApi.loadAndShow(adInfo.getAdInstancesJson());
            } else {
                if (currentPage != null) {
                    DramaEntry entry = currentPage.getEntry();
                    if (entry != null) {
                        DramaVideo current = entry.getVideo();
                        if (current != null) {
                            video.setVideoPvid(current.getVideoPvDC());
                        }
                    }
                }
                this.sdkApi.requestAd("DETAIL_PLAYLET_INCENTIVE_BUYU_INSERT_SCREEN", video, new BuyCallback(this, video, videoId));
            }
        }
    }

    public void handleBackPress() {
        // Checks run in this order: a pending exit finishes; a showExitAds value of 0 finishes,
        // while a null config counts as showing; a pendingExitInfo plays it and marks the exit
        // pending; a current page with an entry requests an exit ad and leaves finishing to
        // ExitBackCallback; anything else finishes. For example, with a null config, no
        // pendingExitInfo and no current page, the activity finishes at once.
        if (exitPending.get()) {
            finishHost();
        } else {
            boolean shouldShow = playletConfig == null || playletConfig.getShowExitAds() != 0;
            if (!shouldShow) {
                finishHost();
            } else if (pendingExitInfo != null) {
                RewardVideoAd ad = new RewardVideoAd(sdkApi);
                ad.loadAndShow(pendingExitInfo.getAdInstancesJson());
                exitPending.set(true);
            } else if (this.currentPage != null && this.pagesByIndex != null) {
                DramaEntry entry = this.currentPage.getEntry();
                if (entry != null) {
                    DramaVideo video = entry.getVideo();
                    sdkApi.requestAd("DETAIL_PLAYLET_EXIT_INSERT_SCREEN", video, new ExitBackCallback(this));
                } else {
                    finishHost();
                }
            } else {
                finishHost();
            }
        }
    }

    final void finishHost() {
        if (this.hostActivity != null) {
            this.hostActivity.finish();
        }
    }

    boolean tryPlayEpisode(
            String videoId,
            int lastRepresent,
            boolean playNext) {
        // An empty id is replaced by a search of up to 3 steps from the current page's episode
        // index. lastRepresent acts as the search direction (0 both ways, 1 backward, 2 forward)
        // and is also sent to loadEpisodes.
        if (TextUtils.isEmpty(videoId)) {
            if (this.currentPage != null) {
                videoId = findPlayableVideoId(this.currentPage.getEpisodeIndex(),
                        lastRepresent, 3);
            }
            if (TextUtils.isEmpty(videoId)) {
                return false;
            }
        } else if (playNext) {
            // For a playNext request whose page is already built, the pager scrolls to it. When no
            // playable neighbour is found, the method returns false without loading. Otherwise
            // playNext is cleared, so the load below runs without the overlay, and the original
            // videoId, not the playable one found, is requested.
            for (PlayletPage entry : pageList) {
                if (TextUtils.equals(videoId, entry.getNid())) {
                    String playableId = findPlayableVideoId(entry.getEpisodeIndex(), lastRepresent,
                            3);
                    // the page is already loaded, switch to it
                    if (TextUtils.isEmpty(playableId)) {
                        scrollToPage(videoId);
                        return false;
                    }
                    scrollToPage(videoId);
                    playNext = false;
                    break;
                }
            }
        }

        // request the episodes from the server
        if (loadingOverlay != null && playNext) {
            // The overlay is shown only for a playNext request whose page was not found in
            // pageList.
            loadingOverlay.setVisibility(View.VISIBLE);
        }
        LoadCallback callback = new LoadCallback(this, playNext, videoId);
        sdkApi.loadEpisodes(loadType, dramaId, videoId,
                representType, lastRepresent, callback);
        return true;
    }


    void scrollToPage(String nid) {
        // Every page with a matching nid moves the pager, so with duplicates the last match wins.
        // The target is the page's own index, not its position in the list.
        for (PlayletPage page : this.pageList) {
            if (TextUtils.equals(nid, page.getNid())) {
                this.pager.setCurrentItem(page.getPageIndex());
            }
        }
    }

    /**
     * 查找可播放的视频
     *
     * @param currentIndex  起始下标
     * @param direction     0: 向前和向后都找；1：向前找；2：向后找
     * @param backTimes     允许的最大步长
     * @return 视频 id，找不到时为 null
     */
    private String findPlayableVideoId(int currentIndex, int direction, int backTimes) {
        // Direction 0 searches both ways first. If either way finds something, it returns the
        // current entry's own id, not the id that was found.
        DramaEntry entry = pagesByIndex.get(currentIndex);
        if (direction == 0) {
            // 优先向前找，再向后找
            String beforeVideo = findPlayableVideoId(currentIndex, 1, backTimes);
            String afterVideo = findPlayableVideoId(currentIndex, 2, backTimes);
            if (TextUtils.isEmpty(beforeVideo) && TextUtils.isEmpty(afterVideo)) {
                return null;
            }
            if (entry != null) {
                DramaVideo video = entry.getVideo();
                if (video != null) {
                    return video.getId();
                }
            }
        }
        // 1:向前找；2：向后找
        int episodeIndex = currentIndex;
        // The bound assumes keys run from 0 to size-1. A backTimes of 3 allows four visits. When
        // the next index is missing from pagesByIndex or from pageMap, the previous entry's id is
        // returned. Example: keys 0,1,2,4,5,6 with index 1 moving forward visit 1 and 2, then miss
        // 3 and return entry 2's id. Running off the end or out of steps returns null.
        while (backTimes >= 0 && episodeIndex >= 0 && episodeIndex < pagesByIndex.size()) {
            DramaEntry temp = pagesByIndex.get(episodeIndex);
            if (temp == null && entry != null) {
                DramaVideo video = entry.getVideo();
                if (video != null) {
                    return video.getId();
                }
            }
            temp = temp != null ? pageMap.get(temp) : null;
            if (temp == null && entry != null) {
                DramaVideo video = entry.getVideo();
                if (video != null) {
                    return video.getId();
                }
            }
            entry = temp;
            if (direction == 1) {
                episodeIndex--;
            } else if (direction == 2) {
                episodeIndex++;
            }
            backTimes--;
        }
        return null;
    }

    void preloadEpisodes(List<DramaEntry> dataList, @Nullable String nid, @Nullable String videoId) {
        // The work is handed to ThreadUtils.execute rather than done on the calling thread.
        ThreadUtils.execute(new PreloadTask(this, nid, dataList, videoId));
    }

    void insertPage(DramaEntry page) {
        // Precondition: page must be a key in pageMap, and every entry sorted before it must
        // already have a page. Otherwise the index is -1 or past the end, and
        // CopyOnWriteArrayList.add throws IndexOutOfBoundsException.
        PlayletPage playletPage = PlayletPage.create(this.appContext, page, this.pageList,
                this.playletConfig, representType == 2);
        if (dramaInfo != null) {
            playletPage.setTotalCount(dramaInfo.getItemCount());
        }
        playletPage.setListener(this.pageChangeListener);
        int index = this.indexOfPage(page);
        this.pageList.add(index, playletPage);
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyItemRangeInserted(index, 1);
        }
    }

    private int indexOfPage(DramaEntry page) {
        // Finds the stored entry that compares equal, then counts keys in sorted order up to it.
        // The match is by identity, so it succeeds only when the stored value is the key object
        // itself, as with the constructor's put(entry, entry). Example: keys A<B<C with page equal
        // to B give 1. An unknown page gives -1.
        int position = 0;
        DramaEntry target = this.pageMap.get(page);
        Iterator<DramaEntry> iterator = this.pageMap.keySet().iterator();
        if (target != null) {
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                DramaEntry key = iterator.next();
                if (key == target) {
                    return position;
                }
                ++position;
            }
        }
        return -1;
    }

    public void addSavedProgress(Context context, int currentIndex, int count) {
        SPUtils cacheHelper = new SPUtils(context, "cpu_drama_file");
        // Progress defaults to the lock point, or 5 without config; it advances only when the
        // given index matches the stored value.
        int unlock = playletConfig != null ? playletConfig.getVideoCountLock() : 5;
        // Example: lock 5 and nothing stored give 5. A call with index 5 and count 3 stores 8. A
        // call with index 6 then changes nothing until the index equals 8.
        int savedIndex = cacheHelper.getInt(dramaId, unlock);
        if (currentIndex == savedIndex) {
            cacheHelper.putInt(dramaId, savedIndex + count);
        }
    }

    public int getSavedProgress(Context context, int recommendCount) {
        SPUtils cacheHelper = new SPUtils(context, "cpu_drama_file");
        // recommendCount is used only without a config, and a stored value always wins over either
        // default.
        int unlock = playletConfig != null ? playletConfig.getVideoCountLock() : recommendCount;
        return cacheHelper.getInt(dramaId, unlock);
    }

    void cacheEpisodes(List<DramaEntry> videoList, int position) {
        try {
            // save page mapping
            for (int idx = 0; idx < videoList.size(); idx++) {
                DramaEntry page = videoList.get(idx);
                if (page.getProgress() < 0) {
                    page.setProgress(idx);
                }
                DramaEntry storedPage = pageMap.get(page);
                if (storedPage != null && storedPage.getProgress() < 0) {
                    storedPage.setProgress(idx);
                }

                pagesByIndex.putIfAbsent((int) page.getProgress(), page);
            }
            // Starting at the given position, showCollect entries (1 without a config) are
            // deselected, and the flag is copied to their stored entries. Example: position 5 and
            // showCollect 2 clear entries 5 and 6, and move a saved progress of 5 to 7. Positions
            // past the list end are skipped.
            if (position >= 0) {
                int count = 1;
                if (playletConfig != null) {
                    count = playletConfig.getShowCollect();
                }
                addSavedProgress(appContext, position, count);
                for (int idx = position; count > 0; count--, idx++) {
                    if (videoList.size() > idx) {
                        DramaEntry videoPage = videoList.get(idx);
                        DramaVideo video = videoPage.getVideo();
                        if (video != null) {
                            video.setSelected(false);
                        }
                        copySelected(pageMap.get(videoPage), videoPage);
                    }
                }
            } else {
                // load from history
                int idx = getSavedProgress(appContext, 5);
                for (int pageIndex = 0; pageIndex < videoList.size(); pageIndex++) {
                    DramaEntry page = videoList.get(pageIndex);
                    DramaVideo video = page.getVideo();
                    if (video != null) {
                        video.setSelected(pageIndex >= idx);
                    }
                    copySelected(pageMap.get(page), page);
                }
            }
        } catch (Throwable ex) {
            // Only the message is logged, and updates made before the failure stay in place.
            ErrorLogger.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Copies the selected flag from the second entry onto the first.
     */
    private void copySelected(DramaEntry from, DramaEntry to) {
        // Does nothing when either entry or its video is null. Callers pass the pageMap lookup
        // first, which can be null.
        if (from != null && to != null) {
            DramaVideo src = from.getVideo();
            DramaVideo dst = to.getVideo();
            if (src != null && dst != null) {
                src.setSelected(dst.isSelected());
            }
        }
    }

    void showUnlockDialog(String title, final String videoId, final DramaVideo currentEpisode) {
        // Does nothing while an unlock dialog is already held. This method never clears that
        // field.
        if (this.hostActivity != null && this.unlockDialog == null) {
            this.unlockDialog = new UnlockDialog();
            this.unlockDialog.setListener(new UnlockDialogCallback(this, currentEpisode));
            this.unlockDialog.show(this.hostActivity.getFragmentManager(), title, videoId);
        }
    }

    void onDialogShown(DialogFragment dialog) {
        // Only the first dialog to open moves a resumed page down to STARTED. Later dialogs are
        // just recorded, and a null dialog can move the page without being tracked.
        if (this.openDialogs.isEmpty() && this.activePage != null &&
                this.activePage.getLifecycle().getCurrentState().isAtLeast(State.RESUMED)) {
            this.activePage.getLifecycle().moveToState(State.STARTED);
        }
        if (dialog != null) {
            this.openDialogs.add(dialog);
        }
    }

    void onDialogDismissed(DialogFragment dialog) {
        this.openDialogs.remove(dialog);
        // The page resumes only when the last dialog closes, the page is at most STARTED, and the
        // host activity is at least RESUMED. Example: with two dialogs open, closing one leaves
        // the page at STARTED.
        if (this.openDialogs.isEmpty() && this.activePage != null &&
                State.STARTED.isAtLeast(this.activePage.getLifecycle().getCurrentState()) &&
                activityLifecycle.getState().isAtLeast(State.RESUMED)) {
            this.activePage.getLifecycle().moveToState(State.RESUMED);
        }
    }

    void reportRewardEvent(String subtype) {
        // Sends event 316 with the subtype, the fixed "cpu_drama_rvideo" apid and dramaId. Channel
        // and prod become empty strings when sdkApi is null.
        StatsReporter.Builder.create(this.appContext)
                .eventId(316)
                .channel(this.sdkApi != null?this.sdkApi.getChannel():"")
                .param("subtype", subtype)
                .param("prod", this.sdkApi != null?this.sdkApi.getProd():"")
                .param("apid", "cpu_drama_rvideo")
                .param("content_nid", this.dramaId)
                .send();
    }
}
