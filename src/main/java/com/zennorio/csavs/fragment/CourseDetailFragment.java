/*
 * Shows one course as a web page. The CourseModel given to newInstance travels in the arguments
 * bundle, is read back in onCreate, and supplies both the screen title and the id appended to the
 * course detail page address. That address is loaded into a BridgeWebView set up with the base
 * class web view settings. The base class empty view is hidden once the page reports full
 * progress.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.model.CourseModel;

import org.tormevex.framework.BaseFragment;

public class CourseDetailFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    static String PARAM_COURSE_MODEL = "COURSE_MODEL";

    private CourseModel courseModel;


    public CourseDetailFragment() {
    }

    public static CourseDetailFragment newInstance(CourseModel courseModel) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle args = new Bundle();
        // putSerializable requires CourseModel to be Serializable; onCreate reads the model back
        // under the same key.
        args.putSerializable(PARAM_COURSE_MODEL, courseModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseModel = (CourseModel) getArguments().getSerializable(PARAM_COURSE_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_detail, container, false);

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
        this.mListener = null;
    }

    @Override
    public String getTitle() {

        // Reads courseModel, which onCreate sets only when arguments are present.
        return this.courseModel.getTitle();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @BindView(R.id.bridge_web_view)
    protected BridgeWebView bridgeWebView;

    protected void initUI() {
        this.setLeftBackButtonEnable(true);
        super.initUI();

        // The base class settings are applied before the chrome client is attached and before any
        // page is loaded.
        this.setWebViewSettings(bridgeWebView);
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress value of exactly 100 hides the empty view, so intermediate
                // progress reports leave it showing.
                if (newProgress == 100) {

                    CourseDetailFragment.this.qmuiEmptyView.hide();
                }
            }

        });

        // For example, an id of 42 produces the detail page address followed by ?id=42; the %d
        // pattern needs an integral id.
        String url = String.format("%s?id=%d", ApiConstant.COURSE_HTML_DETAIL, courseModel.getId());
        bridgeWebView.loadUrl(url);

    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
