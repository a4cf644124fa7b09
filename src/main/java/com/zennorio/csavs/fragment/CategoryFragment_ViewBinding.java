/*
 * Looks up the three views this fragment needs in the inflated layout and stores them in its
 * fields, after the base binding has done its own share. unbind nulls those fields again.
 * findRequiredViewAsType throws when an id is missing or the view has another type. A second
 * unbind throws because target has already been cleared.
 */
package com.zennorio.csavs.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.youth.banner.Banner;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class CategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.courseCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_category_recycler_view, "field 'courseCategoryRecyclerView'", RecyclerView.class);
    target.videoCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_category_recycler_view, "field 'videoCategoryRecyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseCategoryRecyclerView = null;
    target.videoCategoryRecyclerView = null;
    target.banner = null;

    // Runs after this class's fields are cleared, so the base binding is released last.
    super.unbind();
  }
}
