/*
 * ButterKnife view binding for ItemView. The constructor finds each annotated child by id in the
 * source view and assigns it to the target's fields, and unbind sets those fields back to null.
 */
package com.zennorio.csavs.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class ItemView_ViewBinding implements Unbinder {
  private ItemView target;

  @UiThread
  public ItemView_ViewBinding(ItemView target) {
    // The one-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public ItemView_ViewBinding(ItemView target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the quoted field if the id is absent or the
    // view has the wrong type.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'containerLayout'", ConstraintLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_view_name_text_view, "field 'nameTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.item_view_value_text_view, "field 'valueTextView'", TextView.class);
    target.rightIconTextView = Utils.findRequiredViewAsType(source, R.id.item_view_right_icon_text_view, "field 'rightIconTextView'", TextView.class);
    // The divider is kept as a plain View, so no type check is needed.
    target.bottomDivider = Utils.findRequiredView(source, R.id.item_view_bottom_divider, "field 'bottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemView target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind hits the check above.
    this.target = null;

    target.containerLayout = null;
    target.nameTextView = null;
    target.valueTextView = null;
    target.rightIconTextView = null;
    target.bottomDivider = null;
  }
}
