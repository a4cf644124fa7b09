/*
 * Opens registration in the shared fragment container layout as a standalone screen.
 */
package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.RegistrationNewFragment;

import org.tormevex.framework.BaseActivity;

/**
 * Registration: hosts RegistrationNewFragment as its root.
 */
public class RegistrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            // true marks the fragment as root, so it shows a close button instead of back, and
            // that button finishes this activity.
            loadRootFragment(R.id.fragment_container, RegistrationNewFragment.newInstance(true));
        }
    }
}
