/*
 * Shows the logged-in user's mobile number, a form for submitting an exchange code, and the list
 * of records returned by the USER_DHM_LIST endpoint. initUI wires everything: it creates an empty
 * adapter, fills in the mobile number and loads the list when a session exists, and attaches the
 * submit handler. A submit posts the token and the typed code to USER_DHM_SAVE while a loading tip
 * dialog shows. On success it calls updateUserInfo and, once the user confirms the result dialog,
 * reloads the list through loadData. Both requests are tagged with the fragment, so onDestroy can
 * cancel them and close any open tip dialog.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.ListViewExchangeVipAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.DhmModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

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

public class UserExchangeVipFragment extends BaseFragment {

    @BindView(R.id.list_view)
    protected ListView listView;
    @BindView(R.id.mobileTextView)
    protected TextView mobileTextView;
    @BindView(R.id.dhmEditText)
    protected EditText dhmEditText;
    @BindView(R.id.submitRoundButton)
    protected QMUIRoundButton submitRoundButton;
    @BindView(R.id.exchangeListTitleTextView)
    protected TextView exchangeListTitleTextView;


    /**
     * Loading dialog for the submit request; it is replaced on each submit and dismissed in
     * onFinish and in onDestroy.
     */
    private QMUITipDialog qmuiTipDialog;

    /**
     * Backs listView; loadData clears and refills it from each successful reply.
     */
    private ListViewExchangeVipAdapter listViewExchangeVipAdapter;

    public UserExchangeVipFragment() {
        // Required empty public constructor
    }

    public static UserExchangeVipFragment newInstance() {
        UserExchangeVipFragment fragment = new UserExchangeVipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "兑换码";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_exchange_vip, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return attachToSwipeBack(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Cancels the list and save requests tagged with this fragment when it is destroyed.
        OkGo.getInstance().cancelTag(this);
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        // The adapter starts with an empty data set and stays empty until the first successful
        // list reply.
        listViewExchangeVipAdapter = new ListViewExchangeVipAdapter(this.getContext(), R.layout.list_view_item_exchange_vip, new ArrayList<>());
        listView.setAdapter(listViewExchangeVipAdapter);

        // With no session, neither the mobile number nor the list is loaded. The submit button is
        // still wired below and checks login again on each click.
        if (checkLogin(true)) {

            UserModel userModel = SessionUtils.getUser(this.getActivity());
            mobileTextView.setText(userModel.getMobile());
            this.loadData(userModel);

        }

        // 提交兑换码
        submitRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is rechecked on every click, and the session user is read again each time,
                // so the token sent is the current one.
                if (checkLogin(true)) {
                    UserModel userModel = SessionUtils.getUser(UserExchangeVipFragment.this.getActivity());

                    // A new loading dialog is created for each click and stored in the shared
                    // field, which onFinish dismisses.
                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                    qmuiTipDialog.show();
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("usertoken", userModel.getUsertoken());
                    // The typed text is sent unchanged; whether it is accepted is decided by the
                    // status in the reply.
                    p.put("exchangeCode", dhmEditText.getText().toString());
                    ((PostRequest) ((PostRequest) OkGo.<BaseResponse<DhmModel>>post(ApiConstant.USER_DHM_SAVE)
                            .tag(UserExchangeVipFragment.this))
                            .upJson(new JSONObject(p)))
                            .execute(new JsonCallback<BaseResponse<DhmModel>>() {
                                @Override
                                public void onStart(Request<BaseResponse<DhmModel>, ? extends Request> request) {
                                }

                                @Override
                                public void onSuccess(Response<BaseResponse<DhmModel>> response) {
                                    BaseResponse<DhmModel> baseResponse = response.body();
                                    // On _正常 the user info is refreshed through updateUserInfo and
                                    // a result dialog is shown. The list is reloaded only when its
                                    // button is pressed, using the userModel captured at click
                                    // time.
                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        updateUserInfo();
                                        new QMUIDialog.MessageDialogBuilder(getActivity())
                                                .setTitle("兑换成功")
                                                .addAction("确定", (dialog, index) -> {
                                                    loadData(userModel);
                                                    dialog.dismiss();
                                                })
                                                .show();
                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                        // On _未登録 the login screen is opened. Any other status
                                        // shows the server message, and a null message is joined
                                        // to an empty string.
                                        UserExchangeVipFragment.this.startLoginFragment();
                                    } else {
                                        UserExchangeVipFragment.this.toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                                    }
                                }

                                @Override
                                public void onError(Response<BaseResponse<DhmModel>> response) {
                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                    UserExchangeVipFragment.this.toast(message, 3000L);
                                }

                                @Override
                                public void onFinish() {
                                    // Runs after both success and error, so the loading dialog is
                                    // closed whatever the outcome.
                                    qmuiTipDialog.dismiss();
                                }
                            });

                }
            }
        });

    }

    /**
     * Posts the optional token to the list endpoint; a null userModel sends an empty JSON object.
     * On success the adapter is cleared and refilled. On error the fragment either offers a retry
     * on the empty view or shows a toast.
     */
    private void loadData(UserModel userModel) {
        Map<String, Object> p = new LinkedHashMap<>();
        if (userModel != null) {
            p.put("usertoken", userModel.getUsertoken());
        }
        ((PostRequest) ((PostRequest) OkGo.<BaseResponse<List<DhmModel>>>post(ApiConstant.USER_DHM_LIST)
                .tag(this))
                .upJson(new JSONObject(p)))
                .execute(new JsonCallback<BaseResponse<List<DhmModel>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<DhmModel>>, ? extends Request> request) {
                        Log.d("home-index-start", "start");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<DhmModel>>> response) {
                        Log.d("home-index-success", "success");
                        BaseResponse<List<DhmModel>> baseResponse = response.body();
                        List<DhmModel> data = null;
                        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            data = baseResponse.getData();
                            // Clearing first means each reload replaces the rows rather than
                            // adding to them.
                            listViewExchangeVipAdapter.clear();
                            if (data.isEmpty()) {
                                // An empty list only changes the heading text, and the rows stay
                                // cleared.
                                exchangeListTitleTextView.setText("暂无兑换记录");
                            } else {
                                listViewExchangeVipAdapter.addAll(data);
                                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                                // The height is set to the list_view_item_news_height dimension
                                // times the row count. For example, 3 records at 120 pixels give
                                // 360 pixels, so every row is laid out at once instead of being
                                // scrolled inside the ListView.
                                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.list_view_item_news_height) * listViewExchangeVipAdapter.getCount();
                                listView.setLayoutParams(layoutParams);
                                listView.setFocusable(false);
                                qmuiEmptyView.hide();
                            }
                        } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                            // On _未登録 this fragment is popped before the login screen opens,
                            // unlike the submit handler, which keeps it on the stack.
                            pop();
                            UserExchangeVipFragment.this.startLoginFragment();
                        } else {
                            UserExchangeVipFragment.this.toast(StringUtils.join(baseResponse.getMessage(), ""), 3000L);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<List<DhmModel>>> response) {
                        String message = NetworkUtils.exceptionMessage(response.getException());
                        // Same retry pattern as above: while the empty view still shows loading,
                        // it becomes a retry button that restarts loading with the same userModel;
                        // otherwise the error is toasted.
                        if (qmuiEmptyView.isLoading()) {
                            showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qmuiEmptyView.setLoadingShowing(true);
                                    loadData(userModel);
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
     * Left empty, so nothing is done here when the enter animation ends.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

}
