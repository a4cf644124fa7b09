/*
 * Shows one specialist's detail page. The id passed to newInstance is stored in the arguments,
 * read back in onCreate, and posted as JSON to the detail endpoint once the enter animation ends.
 * A successful response with the normal status fills the bound header views, loads the thumbnail
 * with Glide and the body URL in the web view, and enables the top-bar button, which opens
 * CreateQuestionFragment with the loaded name and sale point. Failures turn a still-loading empty
 * view into a tap-to-retry view that calls loadData again, or else show a toast. Requests are
 * tagged with the fragment so onDestroy can cancel any still in flight.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.SpecialistModel;
import com.zennorio.csavs.utils.SessionUtils;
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

public class SpecialistDetailFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the specialist id and onCreate reads it back.
     */
    static String PARAM_ID = "PARAM_ID";

    @BindView(R.id.list_view_item_specialist_thumbnail_image_view)
    public ImageView thumbnailImageView;
    @BindView(R.id.list_view_item_specialist_name_text_view)
    public TextView nameTextView;
    @BindView(R.id.list_view_item_specialist_company_text_view)
    public TextView companyTextView;
    @BindView(R.id.list_view_item_specialist_region_text_view)
    public TextView regionTextView;
    @BindView(R.id.list_view_item_specialist_public_time_text_view)
    protected TextView publicTimeTextView;
    @BindView(R.id.list_view_item_specialist_view_count_icon_text_view)
    protected TextView viewCountIconTextView;
    @BindView(R.id.list_view_item_specialist_view_count_text_view)
    protected TextView viewCountTextView;
    @BindView(R.id.web_view)
    protected WebView webView;

    private OnFragmentInteractionListener mListener;

    /**
     * Specialist id from the arguments. It stays null if no arguments were set, and it is sent
     * as-is in every request.
     */
    private Long id;
    /**
     * Last loaded detail, read by the question button's click handler when it builds
     * CreateQuestionFragment.
     */
    private SpecialistModel specialistModel;
    /**
     * Created in initUI and also used by onSupportVisible, so initUI (run from onCreateView) must
     * come before the fragment becomes visible.
     */
    private Button topBarRightButton;

    public SpecialistDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The Long is unboxed by putLong and stored under PARAM_ID for onCreate to read.
     */
    public static SpecialistDetailFragment newInstance(Long id) {
        SpecialistDetailFragment fragment = new SpecialistDetailFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getLong yields 0 if the key is absent from an otherwise present bundle.
            id = args.getLong(PARAM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_specialist_detail, container, false);
        ButterKnife.bind(this, view);
        initUI();
        // The inflated view is returned wrapped by attachToSwipeBack from the base fragment.
        return attachToSwipeBack(view);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Loading waits for the enter transition to finish rather than starting in onCreateView.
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
        // Cancels every OkGo request tagged with this fragment, which covers the detail request
        // and its retries.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // For logged-in users the question button is shown only to veterinary accounts. When not
        // logged in, its visibility is left as it was.
        if (SessionUtils.isLogin(getActivity())) {
            topBarRightButton.setVisibility(SessionUtils.isVeterinary(getActivity()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        // topBar, used below, is only touched after super.initUI has run.
        super.initUI();

        topBarRightButton = topBar.addRightTextButton("提问", 1);
        // Stays disabled until onSuccess has shown a non-null model, which the click handler
        // dereferences.
        topBarRightButton.setEnabled(false);

        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap by a user who fails checkLogin(true), or who is not veterinary, does
                // nothing further.
                if (!checkLogin(true)) {
                    return;
                }
                if (!SessionUtils.isVeterinary(getActivity())) {
                    return;
                }

                // Passes the specialist id plus the loaded real name and sale point to the
                // question screen.
                start(CreateQuestionFragment.newInstance(id,
                        specialistModel.getRealname(), specialistModel.getSalePoint()));
            }
        });

        setWebViewSettings(webView);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "专家详情";
    }

    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("id", id);

        // Tagging with this fragment ties the request to the cancelTag call in onDestroy.
        PostRequest postRequest = OkGo.<BaseResponse<SpecialistModel>>post(ApiConstant.SPECIALIST_DETAIL).tag(this);
        // The params map becomes the JSON body, for example {"id":42} for id 42.
        postRequest.upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<SpecialistModel>>() {
            @Override
            public void onStart(Request<BaseResponse<SpecialistModel>, ? extends Request> request) {
                Log.d("home-index-start", "start");
            }

            @Override
            public void onSuccess(Response<BaseResponse<SpecialistModel>> response) {
                Log.d("home-index-success", "success");

                BaseResponse<SpecialistModel> body = response.body();
                // Stored before the status check, so the field holds whatever data came back even
                // when the status is not normal.
                specialistModel = body.getData();

                // Any status other than normal turns a still-loading empty view into a retry view.
                if (ResponseStatusEnumeration._正常.equals(
                        ResponseStatusEnumeration.getElement(body.getStatus()))) {
                    if (specialistModel != null) {
                        nameTextView.setText(specialistModel.getRealname());
                        companyTextView.setText(specialistModel.getCompany());
                        regionTextView.setText(specialistModel.getRegion());
                        // Only the date part of the public time is shown, as four-digit year,
                        // month and day.
                        publicTimeTextView.setText(DateFormat.format("yyyy-MM-dd", specialistModel.getPublicTime()));
                        viewCountTextView.setText(String.valueOf(specialistModel.getViewCount()));
                        // The icon view takes the shared typeface field from the base fragment.
                        viewCountIconTextView.setTypeface(typeface);

                        Glide.with(getContext())
                                .load(specialistModel.getHeaderImageUrl())
                                .into(thumbnailImageView);

                        webView.loadUrl(specialistModel.getBodyUrl());

                        topBarRightButton.setEnabled(true);
                    }

                    // Runs on a normal status even when data is null, in which case the views keep
                    // their layout defaults and the button stays disabled.
                    qmuiEmptyView.hide();
                } else if (qmuiEmptyView.isLoading()) {
                    // No message detail is given here. Tapping puts the empty view back into
                    // loading and repeats the same request.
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
            public void onError(Response<BaseResponse<SpecialistModel>> response) {
                // NetworkUtils turns the exception into a message. It becomes the retry view's
                // detail while the empty view is still loading, otherwise it is toasted over the
                // existing content.
                String message = NetworkUtils.exceptionMessage(response.getException());
                if (qmuiEmptyView.isLoading()) {
                    showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            qmuiEmptyView.setLoadingShowing(true);
                            loadData();
                        }
                    });
                } else {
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
     * Contract that onButtonPressed forwards a Uri to whenever mListener is non-null.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
