package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.user.UserAuditionFragment;

import org.tormevex.framework.BaseActivity;

/**
 * 实名审核：以 UserAuditionFragment 为根页面。
 */
public class AuditionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fragment_container, UserAuditionFragment.newInstance());
        }
    }
}
