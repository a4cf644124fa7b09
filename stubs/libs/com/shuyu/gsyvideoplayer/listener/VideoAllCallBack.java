package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu:gsyVideoPlayer is not served; no video
 * is decoded, see GSYBaseVideoPlayer): the player events the app listens to. objects[0] is the
 * title and objects[1] the player that sends the event.
 */
public interface VideoAllCallBack {

    /** Playback has started (the stand-in starts at once when start is clicked). */
    void onPrepared(String url, Object... objects);

    /** The player has shown its fullscreen copy, passed as objects[1]. */
    void onEnterFullscreen(String url, Object... objects);

    /** Playback reached the end; the stand-in never sends it (it cannot know the video's length). */
    void onAutoComplete(String url, Object... objects);

    /** Start was clicked while the player had no url. */
    void onClickStartError(String url, Object... objects);

    /** The fullscreen copy (objects[1]) was closed. */
    void onQuitFullscreen(String url, Object... objects);

    /** An empty part of the fullscreen player was tapped. */
    void onClickBlankFullscreen(String url, Object... objects);
}
