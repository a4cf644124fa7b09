/*
 * Runs a question search screen. The user types a keyword and presses the keyboard's search
 * action, which posts the keyword as JSON to the search endpoint. Matching entries fill the list,
 * and tapping an entry that has a body URL opens it in a web view fragment. A loading tip dialog
 * is shown on submit and dismissed when the request finishes. Every post is tagged with the
 * fragment, so onDestroy can cancel whatever is still pending.
 */
package com.zennorio.csavs.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewFQASearchListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.FQAModel;
import com.zennorio.csavs.model.FQASearchListModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class FqaSearchListFragment extends BaseFragment {
  @BindView(R.id.searchEditText) protected EditText searchEditText;
  @BindView(R.id.recycler_view) protected RecyclerView recyclerView;
  private RecyclerViewFQASearchListAdapter recyclerViewFQASearchListAdapter;
  private QMUITipDialog qmuiTipDialog;
  
  public static FqaSearchListFragment newInstance() {
    FqaSearchListFragment fragment = new FqaSearchListFragment();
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
  public void onDestroy() {
    // Cancels each request tagged with this fragment, which is how search tags its posts, then
    // dismisses the tip dialog if a search ever created one.
    OkGo.getInstance().cancelTag(this);
    if (qmuiTipDialog != null) {
      qmuiTipDialog.dismiss();
    }
    super.onDestroy();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_fqa_search_list, container, false);
    // Binding must come before initUI, because initUI reads searchEditText and recyclerView.
    ButterKnife.bind(this, view);
    initUI();
    return attachToSwipeBack(view);
  }
  
  @Override
  protected void initUI() {
    setLeftBackButtonEnable(true);
    super.initUI();
    // The empty view starts hidden; onError checks whether it is loading to choose between a retry
    // screen and a toast.
    qmuiEmptyView.hide();
    recyclerViewFQASearchListAdapter = new RecyclerViewFQASearchListAdapter(getContext());
    recyclerView.setAdapter(recyclerViewFQASearchListAdapter);
    recyclerViewFQASearchListAdapter.setOnItemClickListener(new RecyclerViewFQASearchListAdapter.OnItemClickListener() {
      @Override
      public boolean onItemLongClick(View view, int position) {
        return false;
      }
      
      @Override
      public void onItemClick(View view, int position) {
        FQAModel model = recyclerViewFQASearchListAdapter.getItem(position);
        // Tapping an entry with an empty body URL does nothing.
        if (StringUtils.isNotEmpty(model.getBodyUrl())) {
          start(WebviewFragment.newInstance(model.getTitle(), model.getBodyUrl()));
        }
      }
    });
    searchEditText.setOnEditorActionListener((v, actionId, event) -> {
      // Only the keyboard's search action starts a query, and only when the text is non-empty;
      // returning false leaves the event to default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        if (StringUtils.isNotEmpty(v.getText())) {
          // A new dialog is built on each submit and stored in the field, so onFinish and
          // onDestroy dismiss the latest one.
          qmuiTipDialog = new QMUITipDialog.Builder(getContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create();
          qmuiTipDialog.show();
          search(String.valueOf(v.getText()));
        }
      }
      return false;
    });
  }
  
  private void search(String keyword) {
    Map<String, String> params = new LinkedHashMap<>();
    params.put("keyword", keyword);
    // The body is a JSON object such as {"keyword":"wifi"}, and tag(this) ties the request to the
    // cancelTag call in onDestroy.
    OkGo.<BaseResponse<FQASearchListModel>>post(ApiConstant.QUESTION_SEARCH).tag(this).upJson(new JSONObject(params)).execute(new JsonCallback<BaseResponse<FQASearchListModel>>() {
      @Override
      public void onStart(Request<BaseResponse<FQASearchListModel>, ? extends Request> request) {
        Log.d("home-index-start", "start");
      }
      
      @Override
      public void onSuccess(Response<BaseResponse<FQASearchListModel>> response) {
        Log.d("home-index-success", "success");
        final BaseResponse<FQASearchListModel> body = response.body();
        FQASearchListModel data = body.getData();
        //正常
        if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
          if (data.getTotal() == 0) {
            toast("搜索结果不存在，请重新输入搜索的内容", 1500L);
          } else {
            recyclerViewFQASearchListAdapter.setItem(data.getList());
          }
        }
      }
      
      @Override
      public void onError(Response<BaseResponse<FQASearchListModel>> response) {
        final String messages = NetworkUtils.exceptionMessage(response.getException());
        // If the empty view is loading, the error becomes a retry screen whose click shows loading
        // again and calls search with the same keyword. Otherwise the error message is shown as a
        // toast.
        if (qmuiEmptyView.isLoading()) {
          showEmptyView(false, "点击重试", messages, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              qmuiEmptyView.setLoadingShowing(true);
              search(keyword);
            }
          });
        } else {
          toast(messages, 3_000L);
        }
      }
      
      @Override
      public void onFinish() {
        // OkGo calls this after either onSuccess or onError, so the loading dialog closes
        // whichever way the request ends.
        qmuiTipDialog.dismiss();
      }
    });
  }
  
  @Override
  public String getSubTitle() {
    return null;
  }
  
  @Override
  public String getTitle() {
    return "问题搜索";
  }
}
