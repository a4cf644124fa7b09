package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoProgressListener (com.shuyu:gsyVideoPlayer is not served;
 * no video is decoded, see GSYBaseVideoPlayer): called on the main thread about once a second
 * while playing. The stand-in does not know the video's length, so progress, secProgress and
 * duration are 0; currentPosition is in milliseconds.
 */
public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
