/*
 * Lists the logged-in user's video download tasks in a swipe list. Swiping a row reveals one
 * right-side item, which removes that task. Tapping a row opens the video player for VIP users and
 * the join-VIP screen for everyone else. The adapter field is shared state: it stays null until
 * loadData passes the login check, onSupportVisible loads only while it is null, and onDestroy
 * unregisters it only when it is set. The login dialog is kept so onDestroy can dismiss it.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewUserVideoDownloadListAdapter;
import com.zennorio.csavs.enmuration.UserVideoDownloadTaskStatusEnumeration;
import com.zennorio.csavs.fragment.VideoPlayerFragment;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.model.UserVideoDownloadModel;
import com.zennorio.csavs.utils.DownloadVideoUtils;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadTask;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.tormevex.framework.BaseFragment;

public class UserVideoDownloadListFragment extends BaseFragment {

    @BindView(R.id.userVideoDownloadSwipeRecyclerView)
    protected SwipeRecyclerView userVideoDownloadSwipeRecyclerView;
    /**
     * Null until loadData gets past checkLogin. Once set, it means the list has been built, so
     * onSupportVisible does not build it again.
     */
    protected RecyclerViewUserVideoDownloadListAdapter recyclerViewUserVideoDownloadListAdapter;

    private OnFragmentInteractionListener mListener;
    /**
     * Holds the dialog returned by confirmLogin so that onDestroy can dismiss it if it is still
     * open.
     */
    private QMUIDialog qmuiDialog;

    public UserVideoDownloadListFragment() {
        // Required empty public constructor
    }

    public static UserVideoDownloadListFragment newInstance() {
        UserVideoDownloadListFragment fragment = new UserVideoDownloadListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_video_download_list, container, false);
        // Binding must come before initUI, because loadData in initUI uses the bound
        // SwipeRecyclerView.
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A logged-out user gets the login prompt with the empty view hidden. A logged-in user
        // gets a load only if an earlier load was skipped and left the adapter null.
        if (!SessionUtils.isLogin(getActivity())) {
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        } else if (recyclerViewUserVideoDownloadListAdapter == null) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        if (qmuiDialog != null) {
            qmuiDialog.dismiss();
        }
        // the adapter only exists once the list was loaded for a logged-in user
        if (recyclerViewUserVideoDownloadListAdapter != null) {
            recyclerViewUserVideoDownloadListAdapter.unRegister();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        // Loads as soon as the view is built. When this sets the adapter, the first
        // onSupportVisible finds it non-null and does not load a second time.
        loadData();
    }

    private void loadData() {
        if (checkLogin(true)) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            qmuiEmptyView.hide();
            userVideoDownloadSwipeRecyclerView.setSwipeItemMenuEnabled(true);
            // The creator adds exactly one item to the right menu of every row, so that item is
            // always at right-menu position 0.
            userVideoDownloadSwipeRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackgroundColor(getResources().getColor(R.color.color_red))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.itemRightDeleteButtonHeight))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            });
            userVideoDownloadSwipeRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                    // Closes the swiped row before acting on it, so the menu does not stay open
                    // over a row that is about to vanish.
                    menuBridge.closeMenu();
                    int direction = menuBridge.getDirection();
                    int position = menuBridge.getPosition();
                    if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                        // Right-menu position 0 is the single item added by the creator above.
                        if (position == 0) {
                            DownloadTask task = recyclerViewUserVideoDownloadListAdapter.getItem(adapterPosition);
                            if (task != null) {
                                // With true, OkServer also deletes the downloaded file, not just
                                // the task record.
                                task.remove(true);
                                // The adapter reloads its items so the removed row disappears.
                                recyclerViewUserVideoDownloadListAdapter.refresh();
                            }
                        }
                    }
                    // Checked after every menu click, so removing the last task switches the
                    // screen to the empty view.
                    if (recyclerViewUserVideoDownloadListAdapter.getCount() == 0) {
                        showEmptyView(false, "暂时没有缓存的视频", "", null);
                    }
                }
            });
            // The adapter gets a tag prefix built from the user's id, plus the status constant
            // shown.
            recyclerViewUserVideoDownloadListAdapter = new RecyclerViewUserVideoDownloadListAdapter(getContext(), DownloadVideoUtils.getPrefixTag(userModel.getId()), UserVideoDownloadTaskStatusEnumeration._全部);
            userVideoDownloadSwipeRecyclerView.setAdapter(recyclerViewUserVideoDownloadListAdapter);
            // A user with no tasks sees the empty view right away instead of a blank list.
            if (recyclerViewUserVideoDownloadListAdapter.getCount() == 0) {
                showEmptyView(false, "暂时没有缓存的视频", "", null);
            }
            recyclerViewUserVideoDownloadListAdapter.setOnItemClickListener(new RecyclerViewUserVideoDownloadListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    DownloadTask task = recyclerViewUserVideoDownloadListAdapter.getItem(index);
                    // Tasks whose progress has no model in extra1 ignore taps, because navigation
                    // only happens when the cast value is non-null.
                    UserVideoDownloadModel userVideoDownloadModel = (UserVideoDownloadModel) task.progress.extra1;
                    if (userVideoDownloadModel != null) {
                        if (SessionUtils.isVipUser(getActivity())) {
                            // The player is opened with the task's progress tag, not with a video
                            // id.
                            UserVideoDownloadListFragment.this.start(VideoPlayerFragment.newInstance(task.progress.tag));
                        } else {
                            UserVideoDownloadListFragment.this.start(JoinVipFragment.newInstance());
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, int index) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
        }
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "我的缓存";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
