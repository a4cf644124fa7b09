/*
 * Shows the logged-in user's shipping addresses in a RecyclerView and lets the user pick, edit,
 * remove or add one. Each time the fragment becomes visible with a session, loadData posts the
 * user token to the list endpoint and fills the adapter; without a session it hides the empty view
 * and asks for login. In select mode, which newInstance stores in the arguments and onCreate reads
 * back, tapping a row hands that address back to the previous fragment and pops. Removing first
 * asks for confirmation, then posts the address id. The row is dropped only when the server
 * answers with the `_正常` status.
 */
package com.zennorio.csavs.fragment.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewShippingAddressListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.ShippingAddressListModel;
import com.zennorio.csavs.model.ShippingAddressModel;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class ShippingAddressListFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes the select-mode flag under and onCreate reads it back
     * from.
     */
    static String PARAM_SELECT_MODE = "SELECT_MODE";


    /**
     * Notified by onButtonPressed only when not null; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    private RecyclerViewShippingAddressListAdapter recyclerViewShippingAddressListAdapter;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;


    /**
     * Holds the most recent confirm dialog, either the login prompt or the delete confirmation, so
     * onDestroy can dismiss it; each new dialog replaces the reference.
     */
    private QMUIDialog qmuiDialog;
    /**
     * Loading indicator for a delete request; the request's onFinish dismisses it, and onDestroy
     * dismisses it again if the fragment goes away first.
     */
    private QMUITipDialog qmuiTipDialog;
    /**
     * When true, a row tap returns the address to the caller; when false, a row tap does nothing.
     * It stays false if no arguments were set.
     */
    private boolean selectMode;

    /**
     * The flag travels in the arguments Bundle rather than a field so it is still there when
     * Android recreates the fragment and onCreate runs again.
     */
    public static ShippingAddressListFragment newInstance(boolean selectMode) {
        ShippingAddressListFragment fragment = new ShippingAddressListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_SELECT_MODE, selectMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ShippingAddressListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the no-argument constructor is used on its own,
        // selectMode keeps its default of false.
        if (getArguments() != null) {
            selectMode = getArguments().getBoolean(PARAM_SELECT_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipping_address, container, false);
        // Binding has to come before initUI, because initUI uses recyclerView right away.
        ButterKnife.bind(this, view);
        initUI();
        // Returns the layout as wrapped by BaseFragment's attachToSwipeBack rather than the raw
        // inflated view.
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
    public void onSupportVisible() {
        // Runs on every return to visibility, so the list is fetched again after coming back from
        // the edit or create screen.
        super.onSupportVisible();
        if (SessionUtils.isLogin(getActivity())) {
            // Posting loadData defers it until after the current visibility callback has finished,
            // instead of starting the request inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }else{
            // The empty view is hidden before the login prompt so no loading state stays on screen
            // behind it.
            qmuiEmptyView.hide();
            qmuiDialog = confirmLogin();
        }
    }


    @Override
    public void onDestroy() {
        // Both the list request and the remove request are tagged with this fragment, so this one
        // call cancels either of them before their callbacks reach a destroyed view.
        OkGo.getInstance().cancelTag(this);
        if(qmuiDialog != null){
            qmuiDialog.dismiss();
        }
        if(qmuiTipDialog != null){
            qmuiTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        // A new adapter is made each time the view is built and starts empty; loadData fills it
        // later.
        recyclerViewShippingAddressListAdapter = new RecyclerViewShippingAddressListAdapter(getContext());
        recyclerViewShippingAddressListAdapter.setOnItemClickListener(new RecyclerViewShippingAddressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside select mode a row tap is ignored, and editing goes through the edit
                // button instead.
                if (selectMode) {
                    Bundle result = new Bundle();
                    // The caller receives the tapped ShippingAddressModel under the key "address"
                    // with result code 100, and then this fragment is popped.
                    result.putSerializable("address", recyclerViewShippingAddressListAdapter.getItem(position));
                    setFragmentResult(100, result);
                    pop();
                }
            }

            @Override
            public void onEditButtonClick(View view, int position) {
                ShippingAddressModel shippingAddressModel = recyclerViewShippingAddressListAdapter.getItem(position);
                // Opens the edit screen for the tapped address; onSupportVisible reloads the list
                // when the user comes back.
                start(UpdateShippingAddressFragment.newInstance(shippingAddressModel));
            }

            @Override
            public void onRemoveButtonClick(View view, int position) {
                // Declared final so the nested dialog and network callbacks can read its id.
                final ShippingAddressModel shippingAddressModel = recyclerViewShippingAddressListAdapter.getItem(position);
                qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle(null)
                        .setMessage("确定删除吗？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // The user token is read from the session only after
                                // checkLogin(true) has passed.
                                if (checkLogin(true)) {
                                    qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
                                    qmuiTipDialog.show();

                                    UserModel user = SessionUtils.getUser(getActivity());
                                    // 常规参数
                                    Map<String, Object> params = new LinkedHashMap<>();
                                    params.put("usertoken", user.getUsertoken());
                                    params.put("id", shippingAddressModel.getId());
                                    // The tag is ShippingAddressListFragment.this because a plain
                                    // this here would be the anonymous listener, and onDestroy
                                    // cancels requests by the fragment tag.
                                    OkGo.<BaseResponse>post(ApiConstant.USER_SHIPPING_ADDRESS_REMOVE)
                                            .tag(ShippingAddressListFragment.this)
                                            .upJson(new JSONObject(params))
                                            .execute(new JsonCallback<BaseResponse>() {

                                                @Override
                                                public void onStart(Request<BaseResponse, ? extends Request> request) {
                                                    Log.d("home-index-start", "start");
                                                }

                                                @Override
                                                public void onSuccess(Response<BaseResponse> response) {
                                                    Log.d("home-index-success", "success");
                                                    BaseResponse baseResponse = response.body();
                                                    // Only the `_正常` status removes the row, at the
                                                    // position captured when the button was clicked.
                                                    // `_未登录` opens the login screen, and any other
                                                    // status shows the server message and leaves the
                                                    // list as it is.
                                                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        recyclerViewShippingAddressListAdapter.removeItem(position);
                                                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                                        startLoginFragment();
                                                    } else {
                                                        toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                                                    }
                                                }

                                                @Override
                                                public void onError(Response<BaseResponse> response) {
                                                    // On a network or parse failure the exception is
                                                    // turned into text by NetworkUtils and shown, and
                                                    // the row stays in the list.
                                                    String message = NetworkUtils.exceptionMessage(response.getException());
                                                    toast(message, 3000);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // onFinish runs after either success or error, so
                                                    // the loading tip is closed on both paths.
                                                    qmuiTipDialog.dismiss();
                                                }

                                            });
                                }
                            }
                        })
                        .show();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewShippingAddressListAdapter);

        // The "新建" button opens the edit screen with null instead of an existing address.
        Button btn = topBar.addRightTextButton("新建", 1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                if (checkLogin(true)) {
                    start(UpdateShippingAddressFragment.newInstance(null));
                }
            }
        });
    }

    /**
     * Fetches the address list for the session user. It checks login again because the retry
     * button in onError also calls it.
     */
    private void loadData() {
        if (checkLogin(true)) {
            UserModel user = SessionUtils.getUser(getActivity());
            // 常规参数
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("usertoken", user.getUsertoken());
            OkGo.<BaseResponse<ShippingAddressListModel>>post(ApiConstant.USER_SHIPPING_ADDRESS_LIST)
                    .tag(this)
                    .upJson(new JSONObject(params))
                    .execute(new JsonCallback<BaseResponse<ShippingAddressListModel>>() {

                        @Override
                        public void onStart(Request<BaseResponse<ShippingAddressListModel>, ? extends Request> request) {
                            Log.d("home-index-start", "start");
                        }

                        @Override
                        public void onSuccess(Response<BaseResponse<ShippingAddressListModel>> response) {
                            Log.d("home-index-success", "success");
                            BaseResponse<ShippingAddressListModel> baseResponse = response.body();
                            ShippingAddressListModel shippingAddressListModel = baseResponse.getData();
                            if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                // A null list counts as zero items. With zero items the empty view
                                // is shown. With, say, 3 items, the adapter gets the list and the
                                // empty view is hidden.
                                int count = shippingAddressListModel.getList() != null ? shippingAddressListModel.getList().size() : 0;
                                if (count == 0) {
                                    showEmptyView();
                                } else {
                                    recyclerViewShippingAddressListAdapter.setItem(shippingAddressListModel.getList());
                                    qmuiEmptyView.hide();
                                }
                            } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
                                // For the `_未登录` status, both the login confirmation and an empty
                                // view whose button opens login are shown.
                                confirmLogin();
                                showEmptyView(false, "当前用户未登录", "当前用户长时间未操作，去登录？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startLoginFragment();
                                    }
                                });
                            } else {
                                toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
                            }

                        }

                        @Override
                        public void onError(Response<BaseResponse<ShippingAddressListModel>> response) {
                            String message = NetworkUtils.exceptionMessage(response.getException());
                            // While the empty view is still loading, meaning nothing has been
                            // shown yet, a failure turns it into a retry view. Otherwise the
                            // current list stays and only a toast appears.
                            if (qmuiEmptyView.isLoading()) {
                                showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Retry puts the empty view back into its loading state
                                        // first, so a second failure lands in the retry branch
                                        // again.
                                        qmuiEmptyView.setLoadingShowing(true);
                                        loadData();
                                    }
                                });
                            } else {
                                toast(message, 3000);
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.d("home-index-finish", "finish");
                        }

                    });

        }
    }

    @Override
    public String getSubTitle() {
        // This screen has no subtitle.
        return null;
    }

    @Override
    public String getTitle() {
        return "收货地址";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
