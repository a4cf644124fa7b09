package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.model.NotificationModel;

import org.tormevex.framework.BaseActivity;

/**
 * 启动页：以 MainFragment（首页、视频、我的三个标签）为根页面；
 * 启动 Intent 带有通知（EXTRA_NOTIFICATION，NotificationModel）时交给 MainFragment 处理。
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_NOTIFICATION = "notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            NotificationModel notificationModel = (NotificationModel) getIntent().getSerializableExtra(EXTRA_NOTIFICATION);
            loadRootFragment(R.id.fragment_container, MainFragment.newInstance(notificationModel));
        }
    }
}
