// Stand-in for the loading SDK's interface of a screen that a proxy activity runs, which can't be
// had here: the activity's callbacks that the screen receives.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.json.JSONObject;

public interface IActivityImpl {

    void setActivity(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onNewIntent(Intent intent);

    boolean onBackPressed();

    boolean onTouchEvent(MotionEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    boolean dispatchKeyEvent(KeyEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void overridePendingTransition(int enterAnim, int exitAnim);

    void setLpBussParam(JSONObject jsonObject);
}
