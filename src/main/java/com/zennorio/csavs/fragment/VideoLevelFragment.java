/*
 * Shows the video levels from the server in a list and opens the video list of the level that is
 * tapped. onCreateView binds the views and builds an empty adapter. The first request is sent from
 * onLazyInitView. The callbacks of loadData either append the returned levels and stretch the list
 * to fit them, or switch the inherited empty view to a tap-to-retry state. Requests carry the
 * fragment as their OkGo tag, and onDestroy cancels that tag. A tapped row opens only after the
 * login check passes, and it opens through the parent fragment, which must be a MainFragment.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.ListViewVideoLevelAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.SubjectCategoryListModel;
import com.zennorio.csavs.model.SubjectCategoryModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

/**
 * Shows the list of video levels; picking one opens its video list.
 */
public class VideoLevelFragment extends BaseFragment {

    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach; while it is null, onButtonPressed does nothing.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Created empty in initUI and grows with each successful load; the click handler reads rows
     * back from it by position.
     */
    private ListViewVideoLevelAdapter listViewVideoLevelAdapter;

    @BindView(R.id.list_view)
    protected ListView listView;

    public VideoLevelFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment VideoLevelFragment.
     */
    public static VideoLevelFragment newInstance() {
        VideoLevelFragment fragment = new VideoLevelFragment();
        // The arguments are an empty Bundle because this fragment takes no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_level, container, false);
        // Binding has to come before initUI, which uses listView; otherwise that field would still
        // be null.
        ButterKnife.bind(this, view);

        initUI();

        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Loading is deferred to the lazy-init callback rather than onCreateView; by then initUI
        // has created the adapter that the success callback fills.
        loadData();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Cancels the requests that loadData tagged with this fragment before the fragment is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_fragment_video);
    }

    @Override
    protected void initUI() {
        super.initUI();

        listViewVideoLevelAdapter = new ListViewVideoLevelAdapter(getContext(), new ArrayList<>());

        listView.setAdapter(listViewVideoLevelAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 检查登录
                if (checkLogin(true, true)) {
                    // The row at the clicked position is a SubjectCategoryModel added by loadData.
                    // Its id and name become the arguments of VideoListFragment, and the fixed
                    // third argument becomes the first half of that fragment's title.
                    // getParentFragment() must be a MainFragment, or the cast throws.
                    SubjectCategoryModel videoLevelModel = (SubjectCategoryModel) listViewVideoLevelAdapter.getItem(position);

                    // 在主页上跳转
                    ((MainFragment) getParentFragment()).startBrotherFragment(VideoListFragment.newInstance(videoLevelModel.getId(), videoLevelModel.getName(), "在线视频"));
                }
            }
        });
    }

    private void loadData() {
        // The map is left empty, so the request body is an empty JSON object.
        LinkedHashMap jsonMap = new LinkedHashMap();

        // Tagged with this fragment so that onDestroy can cancel it.
        PostRequest postRequest = OkGo.<BaseResponse<SubjectCategoryListModel>>post(ApiConstant.VIDEO_LIST_VIDEO_LEVEL).tag(this);
        postRequest.<BaseResponse<SubjectCategoryListModel>>upJson(new JSONObject(jsonMap)).execute(new JsonCallback<BaseResponse<SubjectCategoryListModel>>() {
            @Override
            public void onStart(Request<BaseResponse<SubjectCategoryListModel>, ? extends Request> request) {
                Log.d("home-index-start", "start");
            }

            @Override
            public void onSuccess(Response<BaseResponse<SubjectCategoryListModel>> response) {
                Log.d("home-index-success", "success");

                BaseResponse<SubjectCategoryListModel> baseResponse = response.body();

                // getData is read before the status is checked, but only the normal-status branch
                // uses it.
                SubjectCategoryListModel videoLevelListModel = baseResponse.getData();

                // Rows are added and the empty view hidden only for a normal status; any other
                // status leaves the list as it was and turns a loading view into a retry view.
                if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                    qmuiEmptyView.hide();

                    List<SubjectCategoryModel> videoLevelModelList = videoLevelListModel.getList();

                    // 加入适配器
                    listViewVideoLevelAdapter.addAll(videoLevelModelList);

                    // Makes the list exactly as tall as its rows: 4 levels at 60 px each give 240
                    // px. The count includes rows from earlier loads, because addAll appends.
                    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.list_view_item_video_level_height) * listViewVideoLevelAdapter.getCount();
                    listView.setLayoutParams(layoutParams);
                    listView.setFocusable(false);
                } else if (qmuiEmptyView.isLoading()) {
                    // The retry listener puts the view back into loading before calling loadData
                    // again, so a second failure still finds isLoading true and shows the retry
                    // view again.
                    showEmptyView(false, "点击重试", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qmuiEmptyView.setLoadingShowing(true);
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onError(Response<BaseResponse<SubjectCategoryListModel>> response) {
                // Turns the request's exception into the message shown either under the retry
                // label or in a toast.
                String message = NetworkUtils.exceptionMessage(response.getException());

                // 显示空视图
                if (qmuiEmptyView.isLoading()) {
                    // Same retry flow as for a non-normal status, but this time carrying the
                    // network message.
                    showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            qmuiEmptyView.setLoadingShowing(true);

                            loadData();
                        }
                    });
                } else {
                    // 显示toast
                    toast(message, 3000L);
                }
            }

            @Override
            public void onFinish() {
                Log.d("home-index-finish", "finish");
            }
        });

    }

    /**
     * Implemented by a hosting activity that wants to receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onButtonPressed with the Uri it was given, only when a listener is attached.
         */
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public String getSubTitle() {
        return null;
    }
}
