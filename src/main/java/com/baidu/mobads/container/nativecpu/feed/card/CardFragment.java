/*
 * Hosts the card feed list inside a pager fragment and reports how long the fragment stays in the
 * foreground. onCreateView builds a CardListView with a CardListAdapter, makes the feed container
 * its refresh and load-more listener, and attaches the list to the container. onResume stamps the
 * time. onPause sends the resume and pause times through the first-ad helper's stats and clears
 * the stamp, so each resume is reported at most once.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaFirstAdHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaResponse.DramaDcStats;
import com.style.widget.viewpager2.Fragment;

public class CardFragment extends Fragment {

    /**
     * True when the fragment was created with the "FragmentV4" tag, which is also passed to the
     * superclass.
     */
    private final boolean useV4;
    private final DramaFeedContainer adInstance;

    private long resumeTime = 0;

    /**
     * Private, so instances come only from create, which picks the tag.
     */
    private CardFragment(String tag, @NonNull DramaFeedContainer adInstance) {
        super(tag, adInstance);
        this.useV4 = "FragmentV4".equals(tag);
        this.adInstance = adInstance;
    }

    public static CardFragment create(@NonNull DramaFeedContainer adInstance, boolean useV4) {
        return useV4 ?  new CardFragment("FragmentV4", adInstance) : new CardFragment("Fragment", adInstance);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 创建列表视图
        CardListView cardListView = new CardListView(adInstance, inflater.getContext());
        cardListView.setListPadding(4, 7, 4, 7);
        cardListView.setItemMargins(6, 0, 6, 0);

        CardListAdapter listAdapter = new CardListAdapter(adInstance);
        cardListView.setAdapter(listAdapter);
        // The container is both the refresh and the load-more listener.
        cardListView.setOnRefreshListener(adInstance);
        cardListView.setOnLoadMoreListener(adInstance);
        adInstance.attachListView(cardListView);

        View rootView = cardListView.getInstance();
        // getInstance may return null. Only a non-null root gets the white background, and a null
        // is returned as it is.
        if (rootView != null) {
            rootView.setBackgroundColor(Color.WHITE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Wall-clock start of the current foreground period; zero means no period is open.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported after the superclass pause, each time the fragment leaves the foreground.
        reportDuration();
    }

    public void clearData() {

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
    }

    /**
     * 上报停留时长
     */
    private void reportDuration() {
        // Skips when no resume was recorded, so a pause without a prior resume sends nothing.
        // Times are sent as decimal millisecond strings; for example, a resume at 1000 and a pause
        // at 4000 send "1000" and "4000".
        if (resumeTime > 0) {
            DramaFirstAdHelper firstAdHelper = adInstance.getFirstAdHelper();
            if (firstAdHelper != null) {
                DramaDcStats dcStats = firstAdHelper.getDcStats();
                if (dcStats != null) {
                    dcStats.reportStay(resumeTime + "", System.currentTimeMillis() + "");
                }
            }
            // Reset even when the helper or stats are missing, so a later pause does not resend an
            // old start time.
            resumeTime = 0;
        }
    }

}
