/*
 * Shows one activity's details. The factory stores the id in the fragment arguments and onCreate
 * reads it back. When the enter-animation callback fires, loadData posts that id as JSON to the
 * activity-detail endpoint. A normal status fills the title, the publish date, the view count and
 * the web view; any other status or a network error shows a retry view that runs loadData again.
 * Each request is tagged with the fragment so onDestroy can cancel whatever is still in flight.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.ActivityModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class ActivityDetailFragment extends BaseFragment {
    @BindView(R.id.title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.public_time_text_view)
    protected TextView publicTimeTextView;
    @BindView(R.id.view_count_text_view)
    protected TextView viewCountTextView;
    @BindView(R.id.view_count_icon_text_view)
    protected TextView viewCountIconTextView;
    /**
     * Displays the page body at the URL the server returns; setWebViewSettings configures it in
     * initUI, and onDestroy stops any load still running.
     */
    @BindView(R.id.web_view)
    protected WebView webView;

    /**
     * putLong unboxes the Long, so passing a null id throws here rather than later.
     */
    public static ActivityDetailFragment newInstance(Long id) {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until onCreate finds arguments; loadData sends it as the request's only parameter.
     */
    private Long id;

    /**
     * Key shared by newInstance and onCreate; both must use the same string for the id to make the
     * round trip.
     */
    static String PARAM_ID = "PARAM_ID";

    private OnFragmentInteractionListener mListener;

    public ActivityDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the bundle lacks the key, getLong yields 0, so id becomes 0 rather than staying
            // null.
            id = args.getLong(PARAM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_detail, container, false);
        // Binding must come before initUI, which passes webView to setWebViewSettings.
        ButterKnife.bind(this, view);
        initUI();
        // Returns the swipe-back wrapper around the layout instead of the raw inflated view.
        return attachToSwipeBack(view);
    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears it to null.
     */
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
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The first request is issued from this callback, not from onCreateView, so views are
        // already bound when the response arrives.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, including the one started by
        // loadData.
        OkGo.getInstance().cancelTag(this);
        webView.stopLoading();
        super.onDestroy();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "活动详情";
    }

    @Override
    protected void initUI() {
        // The back button is enabled before the base setup runs, and the web view is configured
        // only after super.initUI.
        setLeftBackButtonEnable(true);
        super.initUI();
        setWebViewSettings(webView);
    }

    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", id);
        // The tag links the request to this fragment for cancelTag in onDestroy, and the params
        // map becomes the JSON body, e.g. {"id":42}.
        PostRequest<BaseResponse<ActivityModel>> postRequest = OkGo.<BaseResponse<ActivityModel>>post(ApiConstant.ACTIVITY_DETAIL)
                .tag(this)
                .upJson(new JSONObject(params));
        postRequest
                .execute(new JsonCallback<BaseResponse<ActivityModel>>() {

                    @Override
                    public void onStart(Request<BaseResponse<ActivityModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<ActivityModel>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<ActivityModel> baseResponse = response.body();
                        // data is read before the status check but used only in the normal branch.
                        ActivityModel data = baseResponse.getData();
                        // Only the normal status fills the page; any other status replaces the
                        // spinner with a retry view.
                        ResponseStatusEnumeration status = ResponseStatusEnumeration.getElement(baseResponse.getStatus());
                        if (ResponseStatusEnumeration._正常.equals(status)) {
                            qmuiEmptyView.hide();
                            titleTextView.setText(data.getTitle());
                            // Formats the publish time as a four-digit year, two-digit month and
                            // two-digit day joined by hyphens.
                            publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", data.getPublicTime()));
                            viewCountTextView.setText(String.valueOf(data.getViewCount()));
                            // Applies the base fragment's typeface field to the icon text view
                            // beside the count.
                            viewCountIconTextView.setTypeface(typeface);
                            webView.loadUrl(data.getBodyUrl());
                        } else {
                            // For any status other than normal, the spinner becomes a retry view
                            // with a fixed failure title. A click puts the empty view back into
                            // loading and repeats the same request.
                            showEmptyView(false, "点击重试", "加载失败", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ActivityModel>> response) {
                        String errorMessage = NetworkUtils.exceptionMessage(response.getException());
                        // If the empty view is still loading, nothing has been shown yet, so the
                        // error message replaces the spinner with a retry view. Otherwise the page
                        // stays and a toast with duration argument 3000 reports the error.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", errorMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData();
                                }
                            });
                        } else {
                            toast(errorMessage, 3000);
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.d("home-index-finish", "finish");
                    }
                });
    }

    /**
     * Receives the URI passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
