/*
 * Shows a web page in a WebView under a top bar whose title comes from the arguments. newInstance
 * stores the title and URL, onCreate reads them, and onCreateView binds the WebView and runs
 * initUI to load the page. A back press walks the WebView history before the fragment itself pops.
 * A hidden close button in the top bar pops the fragment directly.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.tormevex.framework.BaseFragment;

/**
 * Use the {@link WebviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebviewFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate; both values stay null when no arguments
     * were supplied.
     */
    static String PARAM_TITLE = "PARAM_TITLE";
    static String PARAM_URL = "PARAM_URL";

    @BindView(R.id.web_view)
    protected WebView webView;

    private Button topBarCloseButton;
    private OnFragmentInteractionListener mListener;

    private String title;
    private String url;

    public WebviewFragment() {
    }

    public static WebviewFragment newInstance(String title, String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.title = args.getString(PARAM_TITLE);
            this.url = args.getString(PARAM_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, v);
        initUI();
        return this.attachToSwipeBack(v);
    }

    /**
     * Back navigation steps through the page history first: while the WebView can go back, it goes
     * back one page and returns false to block the pop. It returns true only at the first page.
     */
    @Override
    protected boolean isEnablePop() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSubTitle() {
        return null;
    }


    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        super.initUI();

        // Adds a "✕" text button with id 2 to the right side of the top bar; it starts invisible.
        topBarCloseButton = topBar.addRightTextButton("✕", 2);
        topBarCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topBarCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        topBarCloseButton.setVisibility(View.INVISIBLE);
        qmuiEmptyView.hide();

        setWebViewSettings(webView);

        webView.loadUrl(this.url);
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());

        // canGoBack is evaluated once, right after loadUrl, and the value is delivered
        // synchronously. The close button is therefore shown only if history already exists at
        // that moment.
        Observable.just(webView.canGoBack())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean != null && aBoolean) {
                            topBarCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Forwards the URI to mListener and does nothing while it is null.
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
    public void onDestroy() {
        // Stops any page load in progress before the fragment is destroyed.
        webView.stopLoading();

        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
