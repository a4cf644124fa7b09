/*
 * Binds UpdateTrainingFragment's switch, list and layout fields to their views by id, and clears
 * them on unbind. The base binding handles the inherited fields first when binding and last when
 * unbinding.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UpdateTrainingFragment_ViewBinding extends BaseFragment_ViewBinding {

  private UpdateTrainingFragment target;
  
  public UpdateTrainingFragment_ViewBinding(UpdateTrainingFragment target, View source) {
    super(target, source);
    this.target = target;
    
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. Layout changes must therefore keep these ids and types.
    target.trainingSwitch = Utils.findRequiredViewAsType(source, R.id.training_switch, "field 'trainingSwitch'", Switch.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.trainingConstraintLayout = Utils.findRequiredViewAsType(source, R.id.training_constraint_layout, "field 'trainingConstraintLayout'", ConstraintLayout.class);
  }
  
  @Override
  public void unbind() {
    UpdateTrainingFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.trainingSwitch = null;
    target.recyclerView = null;
    target.trainingConstraintLayout = null;

    super.unbind();
  }

}
