/*
 * Shows the session user's fromMyApp choices as a checkable list and posts the chosen one to the
 * server. initUI runs from onCreateView after ButterKnife binding and builds the adapter and the
 * top bar button. Each time the fragment becomes visible, onSupportVisible refills the list from
 * the stored user and sets whether the button is enabled. Pressing the button sends the token and
 * the checked name as JSON, with a loading dialog shown until the request finishes. On success the
 * returned user is saved to the session and the fragment pops back.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewUpdateFromMyAppAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class UpdateFromMyAppFragment extends BaseFragment {

    /**
     * Only read by onButtonPressed; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;
    private Button topBarRightButton;
    private Observable<Boolean> topBarRightButtonEnableObservable;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    /**
     * Created in initUI, so onSupportVisible and the button click depend on initUI having run
     * first.
     */
    private RecyclerViewUpdateFromMyAppAdapter recyclerViewUpdateFromMyAppAdapter;
    /**
     * Loading dialog for the update request; shown on click and dismissed in onFinish or
     * onDestroy.
     */
    private QMUITipDialog qmuiTipDialog;

    public static UpdateFromMyAppFragment newInstance() {
        UpdateFromMyAppFragment fragment = new UpdateFromMyAppFragment();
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
        View view = inflater.inflate(R.layout.fragment_update_from_my_app, container, false);
        // Binding must come before initUI, which uses recyclerView.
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
        return "从哪里知道我们";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Does nothing when no one is logged in, so the list and the button state stay as they
        // were.
        if (SessionUtils.isLogin(getActivity())) {
            UserModel user = SessionUtils.getUser(getActivity());
            List<String> fromMyAppList = user.getFromMyAppList();
            // With a null list the adapter keeps its old rows.
            if (fromMyAppList != null) {
                recyclerViewUpdateFromMyAppAdapter.clear();
                for (String str : fromMyAppList) {
                    // A row starts checked when its text equals the user's saved fromMyApp;
                    // StringUtils.equals counts two nulls as equal and one null as unequal.
                    recyclerViewUpdateFromMyAppAdapter.add(str, StringUtils.equals(str, user.getFromMyApp()));
                }
            }
            // Enabled only when the adapter reports a checked item; for example, if the saved
            // value matches no list entry, nothing is checked and the button stays disabled until
            // the user checks a row.
            topBarRightButton.setEnabled(recyclerViewUpdateFromMyAppAdapter.getCheckedItem() != null);
        }
    }

    @Override
    public void onDestroy() {
        // Requests are tagged with the fragment, so this cancel matches the update request.
        OkGo.getInstance().cancelTag(this);
        if (topBarRightButtonEnableObservable != null) {
            topBarRightButtonEnableObservable.unsubscribeOn(AndroidSchedulers.mainThread());
        }
        // Closes the loading dialog in case the fragment is destroyed while the request is still
        // running.
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        qmuiEmptyView.hide();

        recyclerViewUpdateFromMyAppAdapter = new RecyclerViewUpdateFromMyAppAdapter(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewUpdateFromMyAppAdapter);

        topBarRightButton = topBar.addRightTextButton("完成", 1);
        topBarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();

                // Without a login, no dialog is shown and no request is sent.
                if (checkLogin(true)) {
                    final UserModel user = SessionUtils.getUser(getActivity());

                    // Kept in the field so that onFinish and onDestroy can both dismiss it.
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .create();
                    qmuiTipDialog.show();

                    Map<String, Object> paramsMap = new LinkedHashMap<>();
                    paramsMap.put("usertoken", user.getUsertoken());
                    // Relies on a checked row: the button is only enabled by onSupportVisible when
                    // an item is checked, or by the listener below when a row is checked.
                    paramsMap.put("fromMyApp", recyclerViewUpdateFromMyAppAdapter.getCheckedItem().getName());

                    // The token and the checked name go out as a JSON object body, and the tag
                    // links the request to this fragment for cancelTag in onDestroy.
                    PostRequest<BaseResponse<UserModel>> request = OkGo.<BaseResponse<UserModel>>post(ApiConstant.USER_UPDATE_FROM_MY_APP)
                            .tag(UpdateFromMyAppFragment.this)
                            .upJson(new JSONObject(paramsMap));
                    request.execute(new JsonCallback<BaseResponse<UserModel>>() {
                        @Override
                        public void onStart(Request<BaseResponse<UserModel>, ? extends Request> request) {
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse<UserModel>> response) {
                            BaseResponse<UserModel> baseResponse = response.body();
                            final UserModel user = baseResponse.getData();
                            // On _正常 the returned user replaces the session user and the fragment
                            // pops back; on _未登录 the login screen opens instead.
                            ResponseStatusEnumeration responseStatusEnumeration = ResponseStatusEnumeration.getElement(baseResponse.getStatus());
                            if (ResponseStatusEnumeration._正常.equals(responseStatusEnumeration)) {
                                SessionUtils.save(getActivity(), user);
                                pop();
                            } else if (ResponseStatusEnumeration._未登录.equals(responseStatusEnumeration)) {
                                startLoginFragment();
                            } else {
                                // Any other status shows the server message in a toast with a
                                // duration of 3000 (3 * 1000L).
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3 * 1000L);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<UserModel>> response) {
                            // Failed requests end up here, and NetworkUtils turns the exception
                            // into the toast text.
                            String msg = NetworkUtils.exceptionMessage(response.getException());
                            toast(msg, 3 * 1000L);
                        }

                        @Override
                        public void onFinish() {
                            // Runs after both success and error, so the loading dialog closes
                            // either way.
                            qmuiTipDialog.dismiss();
                        }
                    });
                }
            }
        });

        recyclerViewUpdateFromMyAppAdapter.setOnCheckedItemListener(new RecyclerViewUpdateFromMyAppAdapter.OnCheckedItemListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked, int pos) {
                // Only a check enables the button; unchecking a row leaves it enabled.
                if (checked) {
                    topBarRightButton.setEnabled(checked);
                }
            }
        });
    }

    /**
     * Callback type for the host; onButtonPressed forwards a Uri to it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
