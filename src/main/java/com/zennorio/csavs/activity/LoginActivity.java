/*
 * Opens the log-in screen in the shared fragment container layout.
 */
package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.LoginFragment;

import org.tormevex.framework.BaseActivity;

/**
 * Log-in: hosts LoginFragment as its root.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Skipped when restoring state, since the fragment manager brings back the earlier root
        // fragment.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fragment_container, LoginFragment.newInstance());
        }
    }
}
