/*
 * Looks up the eight views VideoDetailFragment uses by id and assigns them to its fields: the
 * video player, four text views for title, publication time, view count and its icon, the web
 * view, the round button and the scrolling text view. Each lookup throws if the view is missing
 * from source or has a different type, and the quoted field name is the one used in that error.
 * unbind nulls all eight fields and then calls the base unbind. A second call to unbind throws
 * because target is cleared on the first.
 */
package com.zennorio.csavs.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import anylife.scrolltextview.ScrollTextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class VideoDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VideoDetailFragment target;

  public VideoDetailFragment_ViewBinding(VideoDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.publicTimeTextView = Utils.findRequiredViewAsType(source, R.id.public_time_text_view, "field 'publicTimeTextView'", TextView.class);
    target.viewCountTextView = Utils.findRequiredViewAsType(source, R.id.view_count_text_view, "field 'viewCountTextView'", TextView.class);
    target.viewCountIconTextView = Utils.findRequiredViewAsType(source, R.id.view_count_icon_text_view, "field 'viewCountIconTextView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.joinVipButton = Utils.findRequiredViewAsType(source, R.id.join_vip_button, "field 'joinVipButton'", QMUIRoundButton.class);
    target.copyrightScrollTextView = Utils.findRequiredViewAsType(source, R.id.copyrightScrollTextView, "field 'copyrightScrollTextView'", ScrollTextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailFragment target = this.target;
    // The null check makes repeated unbinding fail loudly rather than clearing a fragment's fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.titleTextView = null;
    target.publicTimeTextView = null;
    target.viewCountTextView = null;
    target.viewCountIconTextView = null;
    target.webView = null;
    target.joinVipButton = null;
    target.copyrightScrollTextView = null;

    super.unbind();
  }
}
