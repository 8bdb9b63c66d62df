/*
 * A dialog fragment that keeps the title and video id it is shown with, builds a two-button alert
 * from them, and reports showing, the positive choice and dismissal to one listener.
 */
package com.baidu.mobads.container.nativecpu.feed.drama.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether to unlock a locked episode by watching a reward video.
 */
public class UnlockDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface Listener {
        void onShown(UnlockDialog dialog);

        void onUnlock(String videoId);

        void onDismissed(UnlockDialog dialog);
    }

    /**
     * With no listener the dialog still works but reports nothing.
     */
    private Listener listener;
    private String title;
    private String videoId;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog at once, titled with the episode's title.
     */
    public void show(FragmentManager manager, String title, String videoId) {
        // The fields must be set before show, because onCreateDialog reads the title when the
        // dialog is built.
        this.title = title;
        this.videoId = videoId;
        show(manager, "unlock");
        manager.executePendingTransactions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage("观看广告即可解锁本集")
                .setPositiveButton("解锁", this)
                .setNegativeButton("关闭", this)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so onShown can be reported more than once
        // for one dialog.
        if (listener != null) {
            listener.onShown(this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button only closes the dialog; closing is reported through onDismiss, not
        // here.
        if (which == DialogInterface.BUTTON_POSITIVE && listener != null) {
            listener.onUnlock(videoId);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed(this);
        }
    }
}
