/*
 * Hosts the bottom-tab main screen and opens a page when launched from a notification. initUI
 * hides the base top bar and empty view and builds the tabs. It then fills a non-swipeable pager
 * whose pages follow the tab order. The notification given to newInstance is kept in a field and
 * handled in onAttach, which pushes a video or web page over this fragment. startBrotherFragment
 * and starWithPoptBrotherFragment give callers access to this fragment's start and startWithPop.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.MainPagerAdapter;
import com.zennorio.csavs.model.NotificationModel;
import com.zennorio.csavs.utils.IntegerUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;

public class MainFragment extends BaseFragment {

    @BindView(R.id.tab_segment)
    public QMUITabSegment tabSegment;

    @BindView(R.id.view_pager)
    protected QMUIViewPager viewPager;

    private OnFragmentInteractionListener mListener;

    private NotificationModel notificationModel;

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * The notification is held in a plain field, not the arguments bundle. A copy the system
     * recreates through the empty constructor therefore has none and processes nothing.
     */
    public static MainFragment newInstance(NotificationModel notificationModel) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.notificationModel = notificationModel;
        return fragment;
    }

    /**
     * Types are matched by exact string, so a null model or any other type does nothing. A video
     * needs a videoId above zero (0 is ignored) and a passing checkLogin(true). A link needs a
     * non-empty URL and opens WebviewFragment with its title.
     */
    public void processNotification(NotificationModel notificationModel) {
        if (notificationModel != null) {
            if ("视频".equals(notificationModel.getType())) {
                // 如果是视频
                if (IntegerUtils.getInteger(notificationModel.getVideoId()) .intValue() > 0) {
                    // 登录
                    if (checkLogin(true)) {
                        start(VideoDetailFragment.newInstance(notificationModel.getVideoId().longValue()));
                    }
                }
            } else if ("链接".equals(notificationModel.getType())) {
                // 链接
                if (StringUtils.isNotEmpty(notificationModel.getLinkUrl())) {
                    start(WebviewFragment.newInstance(notificationModel.getLinkTitle(), notificationModel.getLinkUrl()));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs on every attach and the field is never cleared, so the same notification is handled
        // again if the fragment re-attaches.
        processNotification(notificationModel);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void initUI() {
        qmuiEmptyView.hide();
        topBar.setVisibility(View.GONE);
        // Tabs are built before the pager is set up, so setupWithViewPager links existing tabs to
        // pages by position.
        initTabs();
        initPage();
    }

    private void initTabs() {
        tabSegment.setDefaultNormalColor(getResources().getColor(R.color.color_tab_text_normal));
        tabSegment.setDefaultSelectedColor(getResources().getColor(R.color.color_tab_text_selected));
        QMUITabSegment.Tab module1 = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_home),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_home_selected),
                getString(R.string.title_tabbar_home), false
        );
        QMUITabSegment.Tab module2 = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_video),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_video_selected),
                getString(R.string.title_tabbar_video), false
        );
        QMUITabSegment.Tab module3 = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_question),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_question_selected),
                getString(R.string.title_tabbar_question), false
        );
        QMUITabSegment.Tab module4 = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_user),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_user_selected),
                getString(R.string.title_tabbar_user), false
        );
        // Three tabs are added in the same order as the three pages in initPage, so tab position n
        // selects page n.
        tabSegment.addTab(module1).addTab(module2).addTab(module4);
    }

    private void initPage() {
        List<SupportFragment> fragmentList = new ArrayList<>();
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(SubjectCategoryFragment.newInstance());
        fragmentList.add(UserFragment.newInstance());

        // The limit of 6 is above the page count, so no page is destroyed when it goes off screen.
        viewPager.setOffscreenPageLimit(6);

        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // With swiping off, pages change only through the tabs.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in initTabs instead of taking titles from the
        // adapter.
        tabSegment.setupWithViewPager(viewPager, false);

    }

    /**
     * 启动指定的Fragment
     * @param to
     */
    public void startBrotherFragment(SupportFragment to) {
        start(to);
    }

    /**
     * 启动指定的Fragment, 并关闭当前的Fragment
     * @param to
     */
    public void starWithPoptBrotherFragment(SupportFragment to) {
        startWithPop(to);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
