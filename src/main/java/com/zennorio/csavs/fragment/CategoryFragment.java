/*
 * Shows two four-column grids of categories, one for courses and one for videos, and opens a list
 * screen for whichever tile is tapped. onCreateView binds the views, and initUI then builds both
 * adapters with their click handlers. Every time the fragment becomes visible, loadData posts two
 * category-list requests that differ only in their type value, and each response fills its own
 * grid. Both requests are tagged with the fragment so onDestroy can cancel them. Both also report
 * into the one shared empty view, so a failure in either can turn it into a retry prompt that
 * reruns both.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.RecyclerViewCategoryGridButtonListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.CategoryTypeEnumeration;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.model.CategoryListModel;
import com.zennorio.csavs.model.CategoryModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

public class CategoryFragment extends BaseFragment {
	private OnFragmentInteractionListener mListener;
	private QMUIDialog qmuiDialog;
	@BindView(R.id.banner)
	protected Banner banner;
	@BindView(R.id.course_category_recycler_view)
	protected RecyclerView courseCategoryRecyclerView;
	/**
	 * Adapter for the course grid. It is created in initUI and refilled by the first request in
	 * loadData, and its click handler reads items back from it by position.
	 */
	private RecyclerViewCategoryGridButtonListAdapter courseRecyclerViewCategoryGridButtonListAdapter;
	@BindView(R.id.video_category_recycler_view)
	protected RecyclerView videoCategoryRecyclerView;
	/**
	 * Adapter for the video grid. It has the same life cycle as the course adapter, but is filled
	 * by the second request in loadData.
	 */
	private RecyclerViewCategoryGridButtonListAdapter videoRecyclerViewCategoryGridButtonListAdapter;
	public CategoryFragment() {
	}

	/**
	 * Attaches an empty argument bundle, so getArguments() is non-null but holds no keys.
	 */
	public static CategoryFragment newInstance() {
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, container, false);
		// Binding must happen before initUI, which uses the bound recycler views.
		ButterKnife.bind(this, view);
		initUI();
		return view;
	}

	@Override
	public void onLazyInitView(@Nullable Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();

		// Runs on every return to visibility, so both grids are refetched each time. The clear()
		// before addItem in each success handler keeps repeated loads from stacking duplicate
		// tiles.
		loadData();
	}

	@Override
    public void onDestroy() {
    	// Cancels every request tagged with this fragment, which covers both category requests
    	// started by loadData.
    	OkGo.getInstance().cancelTag(this);
		if(null != qmuiDialog){
			qmuiDialog.dismiss();
		}
        super.onDestroy();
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
		return getString(R.string.title_fragment_category);
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	protected void initUI() {
		super.initUI();
		// Assumes this fragment is nested in a MainFragment. The cast is done once here, and both
		// click handlers use the captured reference to open the list screens.
		final MainFragment mainFragment = (MainFragment) getParentFragment();
		courseRecyclerViewCategoryGridButtonListAdapter = new RecyclerViewCategoryGridButtonListAdapter(getContext());
		courseRecyclerViewCategoryGridButtonListAdapter.setOnItemClickListener(new RecyclerViewCategoryGridButtonListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// position indexes the adapter's current items, so the tapped tile's id and name
				// become the arguments of the course list screen.
				RecyclerViewCategoryGridButtonListAdapter.ItemModel itemModel = courseRecyclerViewCategoryGridButtonListAdapter.getItem(position);

				mainFragment.startBrotherFragment(CourseListFragment.newInstance(itemModel.getId(), itemModel.getName()));
			}

			@Override
			public boolean onItemLongClick(View view, int position) {
				return false;
			}
		});

		courseCategoryRecyclerView.setAdapter(courseRecyclerViewCategoryGridButtonListAdapter);
		// Four columns, so ten categories lay out as rows of 4, 4 and 2.
		courseCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));

		videoRecyclerViewCategoryGridButtonListAdapter = new RecyclerViewCategoryGridButtonListAdapter(getContext());
		videoRecyclerViewCategoryGridButtonListAdapter.setOnItemClickListener(new RecyclerViewCategoryGridButtonListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				RecyclerViewCategoryGridButtonListAdapter.ItemModel itemModel = videoRecyclerViewCategoryGridButtonListAdapter.getItem(position);

				// Same flow as the course grid, but it opens the video list and passes a fixed
				// third argument.
				mainFragment.startBrotherFragment(VideoListFragment.newInstance(itemModel.getId(), itemModel.getName(), "在线视频"));
			}

			@Override
			public boolean onItemLongClick(View view, int position) {
				return false;
			}
		});
		videoCategoryRecyclerView.setAdapter(videoRecyclerViewCategoryGridButtonListAdapter);
		videoCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
	}

	private void loadData() {
		// One map serves both requests. new JSONObject(params) copies the entries when each
		// request is built, so overwriting "type" later does not change a body that was already
		// created.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("type", CategoryTypeEnumeration._课程.getIndex());
		OkGo.<BaseResponse<CategoryListModel>>post(ApiConstant.CATEGORY_LIST)
				.tag(this)
				.upJson(new JSONObject(params))
				.execute(new JsonCallback<BaseResponse<CategoryListModel>>() {
					@Override
					public void onStart(Request<BaseResponse<CategoryListModel>, ? extends Request> request) {
						Log.d("home-index-start", "start");
					}
					@Override
					public void onSuccess(Response<BaseResponse<CategoryListModel>> response) {
						Log.d("home-index-success", "success");

						BaseResponse<CategoryListModel> baseResponse = response.body();

						CategoryListModel result = baseResponse.getData();

						// A non-normal status keeps the grid's current items, and a still-loading
						// empty view turns into a retry view.
						if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
							// The empty view is hidden both before and after the grid is rebuilt,
							// so a success from either request clears the loading or retry state.
							qmuiEmptyView.hide();

							// Clearing first means a null result or a null list leaves an empty
							// course grid rather than the previous tiles.
							courseRecyclerViewCategoryGridButtonListAdapter.clear();
							if (null != result && null != result.getList()) {
								List<CategoryModel> categoryModels = result.getList();
								List<RecyclerViewCategoryGridButtonListAdapter.ItemModel> itemModelList = new ArrayList<>();
								// Each CategoryModel maps to one tile carrying its id, name and
								// icon URL, kept in the order the server sent them.
								for (CategoryModel categoryModel : categoryModels) {
									RecyclerViewCategoryGridButtonListAdapter.ItemModel itemModel = new RecyclerViewCategoryGridButtonListAdapter.ItemModel(
											categoryModel.getId(),
											categoryModel.getName(),
											categoryModel.getIconUrl()
									);
									itemModelList.add(itemModel);
								}

								courseRecyclerViewCategoryGridButtonListAdapter.addItem(itemModelList);
							}

							qmuiEmptyView.hide();
						} else if (qmuiEmptyView.isLoading()) {
							showEmptyView(false, "点击重试", null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									qmuiEmptyView.setLoadingShowing(true);
									// Retrying calls the whole of loadData, which reissues both
									// the course and the video request, not only the one that
									// failed.
									loadData();
								}
							});
						}
					}

					@Override
					public void onError(Response<BaseResponse<CategoryListModel>> response) {
						String errorMsg = NetworkUtils.exceptionMessage(response.getException());
						// While the empty view is loading, the error becomes a retry prompt that
						// shows the message; otherwise the same error is only shown as a toast.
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
		// This key is the only thing that differs between the two requests. The first request's
		// body was already copied into its own JSONObject.
		params.put("type", CategoryTypeEnumeration._视频.getIndex());
		OkGo.<BaseResponse<CategoryListModel>>post(ApiConstant.CATEGORY_LIST)
				.tag(this)
				.upJson(new JSONObject(params))
				.execute(new JsonCallback<BaseResponse<CategoryListModel>>() {
					@Override
					public void onStart(Request<BaseResponse<CategoryListModel>, ? extends Request> request) {
						Log.d("home-index-start", "start");
					}
					@Override
					public void onSuccess(Response<BaseResponse<CategoryListModel>> response) {
						Log.d("home-index-success", "success");

						BaseResponse<CategoryListModel> baseResponse = response.body();

						CategoryListModel result = baseResponse.getData();

						// Mirrors the course handler but writes into the video adapter. The two
						// handlers run independently, so either grid can update without the other.
						if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(baseResponse.getStatus()))) {
							qmuiEmptyView.hide();

							videoRecyclerViewCategoryGridButtonListAdapter.clear();
							if (null != result && null != result.getList()) {
								List<CategoryModel> categoryModels = result.getList();
								List<RecyclerViewCategoryGridButtonListAdapter.ItemModel> itemModelList = new ArrayList<>();
								for (CategoryModel categoryModel : categoryModels) {
									RecyclerViewCategoryGridButtonListAdapter.ItemModel itemModel = new RecyclerViewCategoryGridButtonListAdapter.ItemModel(
											categoryModel.getId(),
											categoryModel.getName(),
											categoryModel.getIconUrl()
									);
									itemModelList.add(itemModel);
								}

								videoRecyclerViewCategoryGridButtonListAdapter.addItem(itemModelList);
							}

							qmuiEmptyView.hide();
						} else if (qmuiEmptyView.isLoading()) {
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
					public void onError(Response<BaseResponse<CategoryListModel>> response) {
						String errorMsg = NetworkUtils.exceptionMessage(response.getException());
						// Follows the same rule as the course request: a retry prompt while
						// loading, a toast otherwise, and the retry reloads both grids.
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

	/**
	 * Contract for a host that wants the URI events forwarded by onButtonPressed.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
