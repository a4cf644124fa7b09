/*
 * Opens the audit screen: one fragment container whose root is the audit fragment.
 */
package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.user.UserAuditionFragment;

import org.tormevex.framework.BaseActivity;

/**
 * Real-name audit: hosts UserAuditionFragment as its root.
 */
public class AuditionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Only on a first start; after recreation the restored fragment is reused instead of
        // stacking a second one.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fragment_container, UserAuditionFragment.newInstance());
        }
    }
}
