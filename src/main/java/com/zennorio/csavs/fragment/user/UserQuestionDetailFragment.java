/*
 * Shows one question's body page in a BridgeWebView. newInstance stores the QuestionModel in the
 * arguments as a Serializable, and onCreate reads it back. That model has to be in place before
 * getTitle supplies the question's title and initUI loads its body URL. There is no paging or
 * network callback here; the loading indicator is hidden as soon as the page load starts.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennorio.csavs.R;
import com.zennorio.csavs.model.QuestionModel;

import org.tormevex.framework.BaseFragment;

/**
 * 用户-问题详情
 */
public class UserQuestionDetailFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the question and onCreate reads it back.
     */
    static String PARAM_QUESTION_MODEL = "QUESTION_MODEL";

    private QuestionModel questionModel;

    @BindView(R.id.bridge_web_view)
    protected BridgeWebView bridgeWebView;

    private OnFragmentInteractionListener mListener;

    public UserQuestionDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The model must be Serializable to fit in the argument Bundle.
     */
    public static UserQuestionDetailFragment newInstance(QuestionModel questionModel) {
        UserQuestionDetailFragment fragment = new UserQuestionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_QUESTION_MODEL, questionModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // questionModel stays null when no arguments were set, and getTitle and initUI both
        // dereference it.
        if (getArguments() != null) {
            questionModel = (QuestionModel) getArguments().getSerializable(PARAM_QUESTION_MODEL);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_question_detail, container, false);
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
    public String getTitle() {
        return questionModel.getTitle();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        this.setLeftBackButtonEnable(true);
        super.initUI();
        // Hides the empty view straight away, because the web view shows its own content.
        qmuiEmptyView.hide();
        // Settings are applied before loadUrl so they are in effect for the first page load.
        setWebViewSettings(bridgeWebView);
        bridgeWebView.loadUrl(questionModel.getBodyUrl());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
