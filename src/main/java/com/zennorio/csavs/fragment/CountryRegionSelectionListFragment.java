/*
 * Lists countries and regions from a single post request and hands back the one the user taps.
 * initUI builds the list and starts the load once per created view. A tap posts the chosen
 * CountryRegionModel on the default EventBus and pops this screen, so the caller receives its
 * result through an event subscription rather than a return value. The response handler fills the
 * list on success and sends the user to login on the _未登录 status. Any other status is reported as
 * a message.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewCountryRegionListAdapter;
import com.zennorio.csavs.adapter.RecyclerViewUserVideoViewProgressListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.CountryRegionModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;

public class CountryRegionSelectionListFragment extends BaseFragment {
	private QMUIDialog qmuiDialog;
	@BindView(R.id.refresh_layout)
	protected RefreshLayout refreshLayout;
	@BindView(R.id.recycler_view)
	protected RecyclerView recyclerView;
	private RecyclerViewCountryRegionListAdapter recyclerViewCountryRegionListAdapter;
	public CountryRegionSelectionListFragment() {
	}
	/**
	 * Attaches an empty argument bundle, since the fragment reads no parameters.
	 */
	public static CountryRegionSelectionListFragment newInstance() {
		CountryRegionSelectionListFragment fragment = new CountryRegionSelectionListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_country_region_selection_list, container, false);
		ButterKnife.bind(this, view);
		initUI();
		// Uses the wrapper from attachToSwipeBack as the fragment's root, not the inflated layout
		// itself.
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
	public String getTitle() {
		return "选择国家和地区";
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	protected void initUI() {
		setLeftBackButtonEnable(true);
		super.initUI();
		recyclerViewCountryRegionListAdapter = new RecyclerViewCountryRegionListAdapter(getContext());
		recyclerViewCountryRegionListAdapter.setOnItemClickListener(new RecyclerViewUserVideoViewProgressListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				CountryRegionModel countryRegionModel = recyclerViewCountryRegionListAdapter.getItem(position);
				// The whole model is the event, so any subscriber for CountryRegionModel receives
				// it. pop() then closes this screen.
				EventBus.getDefault().post(countryRegionModel);
				pop();
			}
			@Override
			public boolean onItemLongClick(View view, int position) {
				return false;
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(recyclerViewCountryRegionListAdapter);
		// Data is loaded only here, so the list is fetched once per created view, not on each
		// return to visibility.
		loadData();
	}

	private void loadData() {
		// No body is sent, so the endpoint alone determines the list. Tagging with this fragment
		// groups the request for cancellation by tag.
		OkGo.<BaseResponse<List<CountryRegionModel>>>post(ApiConstant.COMMON_COUNTRY_REGION_LIST)
				.tag(this)
				.execute(new JsonCallback<BaseResponse<List<CountryRegionModel>>>() {
					@Override
					public void onStart(Request<BaseResponse<List<CountryRegionModel>>, ? extends Request> request) {
						Log.d("home-index-start", "start");
					}
					@Override
					public void onSuccess(Response<BaseResponse<List<CountryRegionModel>>> response) {
						Log.d("home-index-success", "success");

						BaseResponse<List<CountryRegionModel>> baseResponse = response.body();

						List<CountryRegionModel> result = baseResponse.getData();

						if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {

							// A null or empty list shows the bare empty view and returns before
							// the refresh layout or the list is touched.
							if (null == result || result.size() == 0) {
								showEmptyView();
								return;
							}

							// The whole result is handed over at once, because the request carries
							// no paging parameters.
							recyclerViewCountryRegionListAdapter.setItem(result);

							refreshLayout.finishRefresh(true);

							recyclerView.setFocusable(false);

							// The third argument reports no more data when the adapter's count
							// equals the number of rows just received. For example, 30 rows with a
							// count of 30 stops further load-more for this list.
							refreshLayout.finishLoadMore(0, true, result.size() == recyclerViewCountryRegionListAdapter.getCount());

							qmuiEmptyView.hide();
						} else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
							// _未登录 leaves the list as it is and opens the login screen instead.
							startLoginFragment();
						} else {
							// Any other status keeps the current list and shows the server message
							// in a toast.
							toast(StringUtils.join(baseResponse.getMessage(), ""), 3000);
						}
					}

					@Override
					public void onError(Response<BaseResponse<List<CountryRegionModel>>> response) {
						String errorMsg = NetworkUtils.exceptionMessage(response.getException());
						// While the empty view is loading, the error becomes a retry prompt that
						// shows the message and calls loadData again; otherwise it is only shown
						// as a toast.
						if (qmuiEmptyView.isLoading()) {
							showEmptyView(false, "点击重试", errorMsg, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									qmuiEmptyView.setLoadingShowing(true);
									loadData();
								}
							});
						} else {
							toast(errorMsg, 3000);
						}
					}

					@Override
					public void onFinish() {
						Log.d("home-index-finish", "finish");
					}
				});
	}
}
