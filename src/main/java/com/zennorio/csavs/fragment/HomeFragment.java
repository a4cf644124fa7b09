/*
 * Builds the home screen, with a sized banner, a row of ad buttons, the latest news and video
 * lists, pull-to-refresh and a version check. onCreateView inflates the layout, binds the views
 * and calls initUI, which creates the adapters, wires every click listener and posts the version
 * check. onLazyInitView and pull-to-refresh both call loadData, which posts the home request and,
 * on a normal status, fills the banner, lists and grid and stores the result in homeIndexModel and
 * homeAdModelList. The click handlers read those fields by position, so they rely on loadData
 * having filled them. Both requests are tagged with the fragment, so onDestroy cancels them
 * together.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.ListViewNewsAdapter;
import com.zennorio.csavs.adapter.ListViewVideoAdapter;
import com.zennorio.csavs.adapter.RecyclerViewGridButtonListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.constant.DisplayConstant;
import com.zennorio.csavs.decorator.GridDividerItemDecoration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.CheckAppVersion;
import com.zennorio.csavs.model.HomeAdModel;
import com.zennorio.csavs.model.HomeIndexModel;
import com.zennorio.csavs.model.HomeTopModel;
import com.zennorio.csavs.model.NewsModel;
import com.zennorio.csavs.model.VideoModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set to null in onDetach, so the fragment keeps no listener reference once detached.
     */
    private OnFragmentInteractionListener mListener;

    // QMUITopBar按钮
    private QMUIAlphaImageButton topBarRightButton;

    // 幻灯
    @BindView(R.id.banner)
    protected Banner banner;

    // 下拉刷新
    @BindView(R.id.refresh_layout)
    protected RefreshLayout refreshLayout;

    /**
     * Ad button grid; loadData gives it one column per ad, so all ads share one row.
     */
    @BindView(R.id.grid_button_recycler_view)
    protected RecyclerView gridButtonRecyclerView;
    // 宫格按钮区域
    private List<HomeAdModel> homeAdModelList;
    // 宫格按钮区域Adapter
    private RecyclerViewGridButtonListAdapter recyclerViewGridButtonListAdapter;

    /**
     * loadData sets this list's height to the item height times the row count, so every row is
     * laid out at full height inside the scroll view.
     */
    @BindView(R.id.latest_news_list_view)
    protected ListView latestNewsListView;

    @BindView(R.id.latest_video_list_view)
    protected ListView latestVideoListView;

    // 最新新闻列表
    private ListViewNewsAdapter listViewNewsAdapter;

    // 最新视频列表
    private ListViewVideoAdapter listViewVideoAdapter;

    @BindView(R.id.nested_scroll_view)
    protected NestedScrollView nestedScrollView;

    @BindView(R.id.more_news_round_button)
    protected QMUIRoundButton moreNewsRoundButton;

    @BindView(R.id.more_videos_round_button)
    protected QMUIRoundButton moreVideosRoundButton;

    // 此页面首次数据加载失败将显示QMUIEmptyView
    @BindView(R.id.empty_view)
    protected QMUIEmptyView qmuiEmptyView;

    /**
     * Last home data with a normal status. The banner click handler indexes its top list by banner
     * position, which matches because loadData builds the banner images in that same list order.
     */
    private HomeIndexModel homeIndexModel;

    private QMUIDialog qmuiDialog;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all content comes from the network in loadData.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @BindView fields from the inflated view; initUI must run after this because it
        // uses those fields at once.
        ButterKnife.bind(this, view);

        initUI();

        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Home data is requested here, not in onCreateView; loadData needs the adapters that
        // initUI creates.
        super.onLazyInitView(savedInstanceState);

        // 加载首页数据
        loadData();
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

    /**
     * cancelTag(this) drops both the home request and the version check, since both are tagged
     * with this fragment, so their callbacks do not update views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        // 页面销毁时取消网络请求
        OkGo.getInstance().cancelTag(this);

        // 取消弹出的对话框
        if (qmuiDialog!=null) {
            qmuiDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_fragment_home);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Captured once and used by the search button and banner listeners; the other handlers
        // look up the parent again when clicked.
        MainFragment mainFragment = (MainFragment) getParentFragment();

        // Search icon on the right of the top bar, with button id 1; tapping it opens the search
        // list.
        topBarRightButton = topBar.addRightImageButton(R.mipmap.icon_search, 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainFragment.startBrotherFragment(SearchListFragment.newInstance());
            }
        });

        // 根据屏幕宽度, 计算出banner控件高度
        int heightPx = DisplayConstant.HOME_BANNER_FACTOR.multiply(BigDecimal.valueOf(QMUIDisplayHelper.getScreenWidth(getContext()))).intValue();
        // 动态设置banner控件高度
        ViewGroup.LayoutParams layoutParamsBanner = banner.getLayoutParams();
        // Height is the factor times the screen width, truncated by intValue; with a factor of 0.5
        // on a 1080 px wide screen the banner becomes 540 px tall.
        layoutParamsBanner.height = heightPx;
        banner.setLayoutParams(layoutParamsBanner);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position maps straight into the top list of the last loaded data; a new load
                // replaces that list and the banner images together.
                HomeTopModel homeTopModel = homeIndexModel.getTopList().get(position);

                // Type 1 opens the redirect URL in a web view, 2 opens a video, 3 an activity and
                // 4 a specialist by id; any other type does nothing.
                switch (homeTopModel.getType()) {
                    case 1:
                        if (StringUtils.isNotEmpty(homeTopModel.getRedirectUrl())) {
                            mainFragment.startBrotherFragment(WebviewFragment.newInstance(homeTopModel.getTitle(), homeTopModel.getRedirectUrl()));
                        }
                        break;
                    case 2:
                        // 客户端用户未登录账号无权查看
                        if (checkLogin(true, true)) {
                            mainFragment.startBrotherFragment(VideoDetailFragment.newInstance(homeTopModel.getId()));
                        }
                        break;
                    case 3:
                        mainFragment.startBrotherFragment(ActivityDetailFragment.newInstance(homeTopModel.getId()));
                        break;
                    case 4:
                        mainFragment.startBrotherFragment(SpecialistDetailFragment.newInstance(homeTopModel.getId()));
                        break;
                }

            }
        });

        // 宫格按钮区域Adapter
        recyclerViewGridButtonListAdapter = new RecyclerViewGridButtonListAdapter(getContext());
        // The position indexes homeAdModelList, which loadData turns into grid items in the same
        // order; unlike the banner, no empty-URL check is made here.
        recyclerViewGridButtonListAdapter.setOnItemClickListener(new RecyclerViewGridButtonListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                HomeAdModel homeAdModel = homeAdModelList.get(position);

                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.startBrotherFragment(WebviewFragment.newInstance(homeAdModel.getTitle(), homeAdModel.getRedirectUrl()));

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // 最新新闻列表
        listViewNewsAdapter = new ListViewNewsAdapter(getContext(), R.layout.list_view_item_news, new ArrayList<NewsModel>());
        // Both list adapters start empty and are refilled by each successful loadData.
        latestNewsListView.setAdapter(listViewNewsAdapter);

        // 最新视频列表
        listViewVideoAdapter = new ListViewVideoAdapter(getContext(), R.layout.list_view_item_video, new ArrayList<VideoModel>());
        latestVideoListView.setAdapter(listViewVideoAdapter);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads everything; the refresh animation stops in loadData's onFinish, whether
                // the request succeeded or failed.
                loadData();
            }

        });

        // 更多最新资讯
        moreNewsRoundButton.setOnClickListener(view -> {
            ((MainFragment) getParentFragment()).startBrotherFragment(NewsListFragment.newInstance());
        });

        // 更多最新视频
        moreVideosRoundButton.setOnClickListener(view -> {
            ((MainFragment) getParentFragment()).startBrotherFragment(VideoLatestListFragment.newInstance());
        });

        // 最新资讯
        latestNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the item from the adapter's current content, and opens it only if it has a
                // non-empty redirect URL.
                NewsModel newsModel = listViewNewsAdapter.getItem(i);

                MainFragment mainFragment = (MainFragment) getParentFragment();
                if (StringUtils.isNotEmpty(newsModel.getRedirectUrl())) {
                    mainFragment.startBrotherFragment(WebviewFragment.newInstance(newsModel.getTitle(), newsModel.getRedirectUrl()));
                }
            }
        });

        // 最新视频
        latestVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // 客户端用户未登录账号无权查看
                if (checkLogin(true, true)) {
                    VideoModel videoModel = listViewVideoAdapter.getItem(i);

                    MainFragment mainFragment = (MainFragment) getParentFragment();
                    mainFragment.startBrotherFragment(VideoDetailFragment.newInstance(videoModel.getId()));
                }
            }
        });

        // 检查版本
        Map<String, Object> jsonItems = new LinkedHashMap();
        // The body names the platform and the app version hard-coded here; the server answers
        // whether that version is old.
        jsonItems.put("platform", "android");
        jsonItems.put("appVersion", "1.2.5");
        JSONObject json = new JSONObject(jsonItems);
        // Tagged with this fragment so onDestroy cancels it together with the home request.
        OkGo.<BaseResponse<CheckAppVersion>>post(ApiConstant.COMMON_SERVER_VERSION).tag(this)
                .upJson(json)
                .execute(new JsonCallback<BaseResponse<CheckAppVersion>>() {

                    @Override
                    public void onStart(Request<BaseResponse<CheckAppVersion>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CheckAppVersion>> response) {
                        Log.d("home-index-success", "success");

                        // The body wraps the version result; its data says whether the running
                        // version is outdated.
                        BaseResponse<CheckAppVersion> loginResponse = response.body();
                        CheckAppVersion data = loginResponse.getData();
                        // A response without data shows nothing; only an old-version flag shows
                        // the prompt, and on error nothing is shown.
                        if (data != null && data.isAppVersionIsOld()) {
                            // 弹出更新提示框
                            new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .setTitle("版本更新提示")
                                    .setMessage("最新版本开启更多新功能")
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction(0,"去更新", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // The dialog closes first, then a view intent hands
                                            // the fixed update address to whatever app handles it,
                                            // typically a browser.
                                            dialog.dismiss();

                                            // 指定一个响应动作
                                            Intent intent = new Intent();
                                            // 设置该动作的动作名
                                            intent.setAction(Intent.ACTION_VIEW);
                                            // 为该动作设置数据URI
                                            intent.setData(Uri.parse("http://updates.example/app/"));
                                            // 启动系统的浏览器程序
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }
                    }

                    // A failed version check is ignored and shows nothing.
                    @Override
                    public void onError(Response<BaseResponse<CheckAppVersion>> response) {

                    }

                    @Override
                    public void onFinish() {
                        Log.d("home-index-finish", "finish");
                    }
                });

    }

    /**
     * Posts an empty JSON body to the home endpoint and refreshes the page from the reply. It runs
     * on the first lazy init, on pull-to-refresh and from the empty view's retry button.
     */
    private void loadData() {
        // 请求首页数据
        JSONObject json = new JSONObject();

        // Tagged with this fragment, so onDestroy cancels a pending load.
        OkGo.<BaseResponse<HomeIndexModel>>post(ApiConstant.HOME_INDEX).tag(this)
                .upJson(json)
                .execute(new JsonCallback<BaseResponse<HomeIndexModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<HomeIndexModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<HomeIndexModel>> response) {
                        Log.d("home-index-success", "success");

                        BaseResponse<HomeIndexModel> baseResponse = response.body();

                        // 只有状态为正常时, 代表请求成功
                        ResponseStatusEnumeration responseStatusEnumeration = ResponseStatusEnumeration.getElement(baseResponse.getStatus());

                        // Any status other than normal keeps the views' previous content; on the
                        // first load the empty view shows a retry screen instead.
                        if (ResponseStatusEnumeration._正常.equals(responseStatusEnumeration)) {

                                // Stored before the banner is rebuilt, so banner clicks index the
                                // new top list.
                                homeIndexModel = baseResponse.getData();

                                List<HomeTopModel> homeTopModelList = homeIndexModel.getTopList();
                                List<String> urls = new ArrayList<>();
                                List<String> descriptions = new ArrayList<>();
                                // urls and descriptions are built in top-list order, so banner
                                // image i, title i and click position i all refer to the same
                                // entry.
                                for (HomeTopModel homeTopModel : homeTopModelList) {
                                    urls.add(homeTopModel.getImageUrl());
                                    descriptions.add(homeTopModel.getTitle());
                                }

                                // Style and image loader are set again on every load; images are
                                // loaded with Glide from each URL.
                                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE);
                                banner.setImageLoader(new ImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        Glide.with(context).load(path).into(imageView);
                                    }
                                });
                                banner.setImages(urls);
                                banner.setBannerTitles(descriptions);
                                // Starts the banner only after images and titles are set, so it
                                // shows the new entries.
                                banner.start();

                                // 最新新闻列表
                                listViewNewsAdapter.clear();
                                // Clear then addAll replaces the old rows rather than appending to
                                // them.
                                listViewNewsAdapter.addAll(homeIndexModel.getLatestNewsList());

                                // 动态更新listView的高度
                                ViewGroup.LayoutParams layoutParams  = latestNewsListView.getLayoutParams();
                                // For example, 5 news items with a 100 px item height give a list
                                // 500 px tall; an empty list gives height 0.
                                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.list_view_item_news_height) * homeIndexModel.getLatestNewsList().size();
                                latestNewsListView.setLayoutParams(layoutParams);
                                latestNewsListView.setFocusable(false);

                                // 最新视频列表
                                listViewVideoAdapter.clear();
                                listViewVideoAdapter.addAll(homeIndexModel.getLatestVideoList());

                                // 动态更新listView的高度
                                ViewGroup.LayoutParams layoutParams2  = latestVideoListView.getLayoutParams();
                                // Same sizing as the news list, using the video item height times
                                // the video count.
                                layoutParams2.height = getResources().getDimensionPixelSize(R.dimen.list_view_item_video_height) * homeIndexModel.getLatestVideoList().size();
                                latestVideoListView.setLayoutParams(layoutParams2);
                                latestVideoListView.setFocusable(false);

                                // 宫格按钮区域
                                homeAdModelList = homeIndexModel.getAdList();
                                // Cleared before the null and empty check, so a reply without ads
                                // leaves the grid with no items.
                                recyclerViewGridButtonListAdapter.clear();

                                if (homeAdModelList != null && !homeAdModelList.isEmpty()) {
                                    ArrayList<RecyclerViewGridButtonListAdapter.ItemModel> itemModelArrayList = new ArrayList<>();
                                    for (int i = 0, length = homeAdModelList.size(); i < length; i++) {
                                        HomeAdModel homeAdModel = homeAdModelList.get(i);
                                        RecyclerViewGridButtonListAdapter.ItemModel itemModel = new RecyclerViewGridButtonListAdapter.ItemModel(
                                                homeAdModel.getTitle(), homeAdModel.getThumbnailUrl());

                                        itemModelArrayList.add(itemModel);
                                    }
                                    recyclerViewGridButtonListAdapter.addItem(itemModelArrayList);

                                    gridButtonRecyclerView.setAdapter(recyclerViewGridButtonListAdapter);
                                    // One column per ad, so every ad sits in a single row. This
                                    // and the decoration are set on every successful load; the
                                    // previous load's decoration is removed first.
                                    gridButtonRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), homeAdModelList.size()));

                                    // For example, 4 ads give a 4-column grid and a divider
                                    // decoration built for 4 columns.
                                    while (gridButtonRecyclerView.getItemDecorationCount() > 0) {
                                        gridButtonRecyclerView.removeItemDecorationAt(0);
                                    }
                                    gridButtonRecyclerView.addItemDecoration(new GridDividerItemDecoration(getContext(), homeAdModelList.size()));
                                }

                                // Returns to the top so fresh content is shown from the start
                                // after a refresh.
                                nestedScrollView.smoothScrollTo(0, 0);
                                // Hides the empty view on success, including after a retry from
                                // it.
                                qmuiEmptyView.hide();

                        } else if (qmuiEmptyView.isLoading()) {
                            // The retry click puts the empty view back into loading, so a second
                            // failure shows the retry screen again rather than staying silent.
                            showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<HomeIndexModel>> response) {
                        // Turns the request exception into a message for the retry screen or the
                        // toast.
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        // A loading empty view means no data has been shown yet, so the failure
                        // replaces the page with a retry screen; after data exists, only a
                        // 3-second toast appears and the old content stays.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(message, 3000);
                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the pull-to-refresh animation
                        // always stops.
                        Log.d("home-index-finish", "finish");

                        // 刷新状态完成, 主要作用为关闭正在刷新的动画
                        refreshLayout.finishRefresh(true);
                    }
                });
    }

    /**
     * Interface for passing a URI to the host; the fragment never calls it itself.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
