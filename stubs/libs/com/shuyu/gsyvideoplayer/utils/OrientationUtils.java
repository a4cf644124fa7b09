package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu:gsyVideoPlayer is not served; no video
 * is decoded, see GSYBaseVideoPlayer): turns the activity to landscape and back on request. The
 * rotation that follows the device's orientation sensor is not rebuilt (there is no sensor), so
 * setEnable only keeps its flag. An activity that must not be recreated on rotation needs
 * android:configChanges="orientation|screenSize|keyboardHidden" in the manifest.
 */
public class OrientationUtils {

    private final Activity activity;
    private boolean enable = true;
    private boolean landscape;

    /**
     * The player argument is ignored in this stub; the library's OrientationUtils keeps it.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Turns to landscape, or back to portrait when already turned. */
    public void resolveByClick() {
        landscape = !landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Turns back to portrait if turned to landscape. */
    public void backToProtVideo() {
        if (landscape) {
            landscape = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
