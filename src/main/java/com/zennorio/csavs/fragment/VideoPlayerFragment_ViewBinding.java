/*
 * ButterKnife binding for VideoPlayerFragment: the constructor looks up the player and the
 * watermark view in the inflated layout and assigns them to the fragment's fields, and unbind
 * clears them again.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import anylife.scrolltextview.ScrollTextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class VideoPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
    private VideoPlayerFragment target;

    public VideoPlayerFragment_ViewBinding(VideoPlayerFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // so a layout mismatch fails at bind time.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
        target.copyrightScrollTextView = Utils.findRequiredViewAsType(source, R.id.copyrightScrollTextView, "field 'copyrightScrollTextView'", ScrollTextView.class);
    }

    @Override
    public void unbind() {
        VideoPlayerFragment target = this.target;
        // A second unbind throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.copyrightScrollTextView  = null;

        super.unbind();
    }
}
