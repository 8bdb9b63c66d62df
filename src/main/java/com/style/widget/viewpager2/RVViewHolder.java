package com.style.widget.viewpager2;

import android.view.View;

import com.baidu.mobads.container.adrequest.AdContainer;

/**
 * Holds the view of one list item.
 */
public class RVViewHolder {
    public final View itemView;

    public RVViewHolder(AdContainer adInstance, View itemView) {
        // The container argument is not kept.
        this.itemView = itemView;
    }
}
