package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * STAND-IN for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer is not served):
 * the player view the app puts in its layouts. It decodes and renders no video; all it does is in
 * GSYBaseVideoPlayer. Its fullscreen copy is again a StandardGSYVideoPlayer.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GSYBaseVideoPlayer newFullscreenPlayer(Context context) {
        return new StandardGSYVideoPlayer(context);
    }
}
