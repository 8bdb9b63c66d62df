/*
 * Wraps a platform ProgressDialog with a fixed loading message in a DialogFragment, so it is shown
 * through a FragmentManager.
 */
package com.baidu.mobads.container.nativecpu.feed.drama.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Shown while an unlock ad is being fetched.
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        return dialog;
    }
}
