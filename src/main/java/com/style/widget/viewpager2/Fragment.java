/*
 * Pairs a plain object with a framework fragment so a container can hand the host a real fragment
 * while keeping its own lifecycle methods. The HostFragment forwards attach, create, view
 * creation, resume, pause and detach to the same-named owner methods and turns its destroy into
 * destroyAd(); each default here does nothing, and onCreateView returns null.
 */
package com.style.widget.viewpager2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.container.adrequest.AdContainer;

/**
 * A fragment that a container hands to the host app. The host adds getInstance(), a real
 * framework fragment, to its activity, and that fragment drives these callbacks.
 */
public class Fragment {
    /**
     * Made with the object and linked to it in the constructor, so getInstance() returns the same
     * fragment every time.
     */
    private final HostFragment instance = new HostFragment();

    public Fragment(String tag, AdContainer adInstance) {
        instance.owner = this;
    }

    public android.app.Fragment getInstance() {
        return instance;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDetach() {
    }

    public void destroyAd() {
    }

    /**
     * The framework fragment. Made again by the framework it has no owner and shows nothing.
     */
    public static class HostFragment extends android.app.Fragment {
        /**
         * Set only in the outer constructor, so each forward below checks it for null.
         */
        Fragment owner;

        @Override
        public void onAttach(Context context) {
            // The framework call runs first in each forward, as Fragment requires super calls, so
            // the owner sees a fragment already in the new state.
            super.onAttach(context);
            if (owner != null) {
                owner.onAttach(context);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner != null) {
                owner.onCreate(savedInstanceState);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner != null ? owner.onCreateView(inflater, container, savedInstanceState) : null;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (owner != null) {
                owner.onResume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (owner != null) {
                owner.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (owner != null) {
                // Destroy is forwarded as destroyAd(), so the owner's cleanup runs when the
                // framework destroys the fragment, before detach.
                owner.destroyAd();
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (owner != null) {
                owner.onDetach();
            }
        }
    }
}
