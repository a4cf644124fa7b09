/*
 * Looks up the three text views of one exchange row by id and assigns them into the adapter's
 * fields, so getView can write to them right after binding. unbind releases those references and
 * the target; it must be called at most once, since a second call finds the target null and
 * throws.
 */
package com.zennorio.csavs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennorio.csavs.R;

public class ListViewExchangeVipAdapter_ViewBinding implements Unbinder {
    private ListViewExchangeVipAdapter target;

    @UiThread
    public ListViewExchangeVipAdapter_ViewBinding(ListViewExchangeVipAdapter target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view is not a TextView, with
        // the quoted field name in the message.
        target.exchangeTimeTextView = Utils.findRequiredViewAsType(source, R.id.exchangeTimeTextView, "field 'exchangeTimeTextView'", TextView.class);
        target.exchangeTitleTextView = Utils.findRequiredViewAsType(source, R.id.exchangeTitleTextView, "field 'exchangeTitleTextView'", TextView.class);
        target.exchangeRangeTextView = Utils.findRequiredViewAsType(source, R.id.exchangeRangeTextView, "field 'exchangeRangeTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListViewExchangeVipAdapter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exchangeTimeTextView = null;
        target.exchangeTitleTextView = null;
        target.exchangeRangeTextView = null;
    }
}
