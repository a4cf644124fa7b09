/*
 * Shows one news item: its title, publish date, view count and a body page loaded by URL into a
 * WebView. The id travels in the arguments bundle from newInstance to onCreate, and onCreateView
 * binds the views and configures the WebView through initUI. Loading starts in
 * onEnterAnimationEnd, which posts the id as JSON and fills the views on a normal status.
 * Otherwise the empty view offers a retry that calls loadData again. onDestroy cancels the tagged
 * request and stops the WebView.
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
import com.zennorio.csavs.model.NewsModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class NewsDetailFragment extends BaseFragment {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    static String PARAM_ID = "PARAM_ID";
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.view_count_icon_text_view)
    protected TextView viewCountIconTextView;

    @BindView(R.id.title_text_view)
    protected TextView titleTextView;

    @BindView(R.id.public_time_text_view)
    protected TextView publicTimeTextView;

    @BindView(R.id.view_count_text_view)
    protected TextView viewCountTextView;

    @BindView(R.id.web_view)
    protected WebView webView;

    /**
     * Restored from the arguments; getLong yields 0 if the key is absent.
     */
    private Long id;

    public NewsDetailFragment() {
        // Required empty public constructor
    }

    public static NewsDetailFragment newInstance(Long id) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        // putLong takes a primitive long, so a null id throws when unboxed here.
        args.putLong(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.id = arguments.getLong(PARAM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The request starts only once the enter animation has finished.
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

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        // Stops the WebView's page load along with cancelling the request.
        webView.stopLoading();
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();
        // Runs before any loadUrl call, so the settings apply to the body page.
        setWebViewSettings(webView);
    }

    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", this.id);

        // Tagged with this fragment so that cancelTag in onDestroy can cancel it.
        OkGo.<BaseResponse<NewsModel>>post(com.zennorio.csavs.constant.ApiConstant.NEWS_DETAIL)
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new JsonCallback<BaseResponse<NewsModel>>() {
                    @Override
                    public void onStart(Request<BaseResponse<NewsModel>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<NewsModel>> response) {

                        Log.d("home-index-success", "success");
                        BaseResponse<NewsModel> body = response.body();
                        NewsModel data = body.getData();
                        // Only the normal status fills the views; any other status shows a retry
                        // view reading "加载失败".
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                            NewsDetailFragment.this.qmuiEmptyView.hide();
                            titleTextView.setText(data.getTitle());
                            // Formats the publish time as zero-padded year-month-day.
                            publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", data.getPublicTime()));
                            viewCountTextView.setText(String.valueOf(data.getViewCount()));
                            // Applies the shared typeface from the base class to the view-count
                            // icon text.
                            viewCountIconTextView.setTypeface(typeface);
                            webView.loadUrl(data.getBodyUrl());
                        } else {
                            showEmptyView(false, "点击重试", "加载失败", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The loading state is shown again before retrying, which also
                                    // sends a later error back to the empty-view path.
                                    qmuiEmptyView.setLoadingShowing(true);
                                    NewsDetailFragment.this.loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<NewsModel>> response) {
                        String message = NetworkUtils.exceptionMessage(response.getException());

                        // The empty view's loading state is set on first load and again after each
                        // retry tap. While it shows, an error becomes a retry view carrying the
                        // message; otherwise the message appears as a 3000 ms toast.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    NewsDetailFragment.this.loadData();
                                }
                            });
                        } else {
                            NewsDetailFragment.this.toast(message, 3000);
                        }



                    }

                    @Override
                    public void onFinish() {
                        Log.d("home-index-finish", "finish");
                    }
                });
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
        return "资讯详情";
    }
}
