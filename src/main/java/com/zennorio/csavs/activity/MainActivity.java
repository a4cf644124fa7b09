package com.zennorio.csavs.activity;

import android.os.Bundle;

import com.zennorio.csavs.R;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.model.NotificationModel;

import org.tormevex.framework.BaseActivity;

/**
 * Launcher: hosts MainFragment (the home, video and user tabs) as its root, handing on the
 * notification (EXTRA_NOTIFICATION, a NotificationModel) that the launch intent carries, if any.
 */
public class MainActivity extends BaseActivity {

    /**
     * Intent extra key. Its value must be a Serializable NotificationModel, because it is read
     * back with getSerializableExtra.
     */
    public static final String EXTRA_NOTIFICATION = "notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Only on first creation; a restored state already holds MainFragment.
        if (savedInstanceState == null) {
            // Null when the launch intent has no notification; MainFragment receives the null as
            // it is.
            NotificationModel notificationModel = (NotificationModel) getIntent().getSerializableExtra(EXTRA_NOTIFICATION);
            loadRootFragment(R.id.fragment_container, MainFragment.newInstance(notificationModel));
        }
    }
}
