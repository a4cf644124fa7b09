package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.LoginFragment;

import org.tormevex.framework.BaseActivity;

/**
 * 登录：以 LoginFragment 为根页面。
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fragment_container, LoginFragment.newInstance());
        }
    }
}
