package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.RegistrationNewFragment;

import org.tormevex.framework.BaseActivity;

/**
 * 注册：以 RegistrationNewFragment 为根页面。
 */
public class RegistrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fragment_container, RegistrationNewFragment.newInstance(true));
        }
    }
}
