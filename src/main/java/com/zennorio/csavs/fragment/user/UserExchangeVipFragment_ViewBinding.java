/*
 * Binds the exchange fragment's five views (list, mobile text, code input, submit button and list
 * heading). Each is looked up by ID in the inflated view and converted to its field's type, and
 * the constructor throws, naming the field, if no view of that type has the ID. unbind clears the
 * stored target and all five fields, so the fragment keeps no view references afterward, and a
 * second unbind throws IllegalStateException.
 */
package com.zennorio.csavs.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennorio.csavs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.tormevex.framework.BaseFragment_ViewBinding;

public class UserExchangeVipFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UserExchangeVipFragment target;

    public UserExchangeVipFragment_ViewBinding(UserExchangeVipFragment target, View source) {
        super(target, source);

        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
        target.dhmEditText = Utils.findRequiredViewAsType(source, R.id.dhmEditText, "field 'dhmEditText'", EditText.class);
        target.submitRoundButton = Utils.findRequiredViewAsType(source, R.id.submitRoundButton, "field 'submitRoundButton'", QMUIRoundButton.class);
        target.exchangeListTitleTextView = Utils.findRequiredViewAsType(source, R.id.exchangeListTitleTextView, "field 'exchangeListTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading the target into a local lets its fields be nulled after the instance field has
        // been cleared.
        UserExchangeVipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.mobileTextView = null;
        target.dhmEditText = null;
        target.submitRoundButton = null;
        target.exchangeListTitleTextView = null;

        super.unbind();
    }
}
