/*
 * Builds the points shop home screen: a row of three grid buttons for point balance, earning rules
 * and exchange history, above two product lists in a ViewPager tied to a TabLayout. initUI creates
 * the button adapter and the pages once when the view is built. onSupportVisible refreshes the
 * balance button from the session user each time the screen becomes visible, or calls confirmLogin
 * when nobody is logged in. The click listener picks what to open by button position, so the item
 * order in initUI and the switch cases must stay in step.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zennorio.csavs.R;
import com.zennorio.csavs.adapter.PointShopPagerAdapter;
import com.zennorio.csavs.adapter.RecyclerViewPointShopGridButtonListAdapter;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.decorator.GridDividerItemDecoration;
import com.zennorio.csavs.enmuration.PointShopListTypeEnumeration;
import com.zennorio.csavs.fragment.user.UserPointExchangeListFragment;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Arrays;

import me.yokeyword.fragmentation.SupportFragment;

import org.tormevex.framework.BaseFragment;

/**
 * 积分商城
 */
@SuppressWarnings({"RedundantSuppression", "unused"})
public class PointShopFragment extends BaseFragment {
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.grid_button_recycler_view) protected RecyclerView gridButtonRecyclerView;
    @BindView(R.id.tab_layout) protected TabLayout tabLayout;
    @BindView(R.id.view_pager) protected ViewPager viewPager;

    private PointShopPagerAdapter pointShopPagerAdapter;
    // Created in initUI. onSupportVisible reads item 0 of this adapter, which depends on initUI
    // having already run.
    private RecyclerViewPointShopGridButtonListAdapter recyclerViewPointShopGridButtonListAdapter;

    /**
     * 默认构造函数
     *
     * @return 类
     */
    public static PointShopFragment newInstance() {
        PointShopFragment fragment = new PointShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 默认构造函数
     */
    public PointShopFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are fetched but not used; newInstance puts nothing in them.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_shop, container, false);
        ButterKnife.bind(this, view);
        this.initUI();
        return this.attachToSwipeBack(view);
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
        super.onSupportVisible();

        if (SessionUtils.isLogin(getActivity())) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            // Item 0 is the balance button added in initUI. A user with 1200 points gets label2
            // "1200", and notifyDataSetChanged redraws the grid.
            recyclerViewPointShopGridButtonListAdapter.getItem(0).setLabel2(String.valueOf(userModel.getPoint()));
            recyclerViewPointShopGridButtonListAdapter.notifyDataSetChanged();
        } else {
            // Without a login, the balance keeps its current label and the base class's
            // confirmLogin is called instead.
            this.confirmLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this fragment before it is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        qmuiEmptyView.hide();

        // 网格按钮列表
        recyclerViewPointShopGridButtonListAdapter = new RecyclerViewPointShopGridButtonListAdapter(
                getContext());

        // The order of the items fixes their positions: 0 is the balance (label "0" until
        // onSupportVisible fills it), 1 is the earning rules and 2 is the exchange history.
        recyclerViewPointShopGridButtonListAdapter
                .addItem(Arrays.asList(new RecyclerViewPointShopGridButtonListAdapter
                        .ItemModel("积分",  "0", getResources().getString(R.string.fa_money_bill_alt)),
                        new RecyclerViewPointShopGridButtonListAdapter
                                .ItemModel("积分获取规则", "", getResources().getString(R.string.fa_info_circle)),
                        new RecyclerViewPointShopGridButtonListAdapter
                                .ItemModel("兑换记录", "", getResources().getString(R.string.fa_history))));
        recyclerViewPointShopGridButtonListAdapter.setOnItemClickListener(new
                                                                                  RecyclerViewPointShopGridButtonListAdapter.OnItemClickListener() {
                                                                              @Override
                                                                              public void onItemClick(View view, int position) {
                                                                                  // Position 0, the balance button, has no case, so
                                                                                  // tapping it does nothing.
                                                                                  switch (position) {
                                                                                      // Opens the rules page from the SHOPPING_RULE
                                                                                      // address in a web view titled 积分获取规则.
                                                                                      case 1:
                                                                                          // 积分获取规则
                                                                                          start(WebviewFragment.newInstance
                                                                                                  ("积分获取规则", ApiConstant.SHOPPING_RULE));
                                                                                          break;
                                                                                      // Opens the user's exchange history.
                                                                                      case 2:
                                                                                          // 兑换记录
                                                                                          start(UserPointExchangeListFragment.newInstance());
                                                                                      default:
                                                                                          break;
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public boolean onItemLongClick(View view, int position) {
                                                                                  // Returning false leaves long clicks unconsumed.
                                                                                  return false;
                                                                              }
                                                                          });
        // A span count of 3 matches the three items, so they fill one row. Both item decorations
        // below are given the same span count.
        gridButtonRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gridButtonRecyclerView.setAdapter(recyclerViewPointShopGridButtonListAdapter);
        gridButtonRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 5, false));
        gridButtonRecyclerView.addItemDecoration(new GridDividerItemDecoration(getContext(), 3));

        // viewPager用于放置fragment
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // 全部与可用两个列表
        fragments.add(PointShopListFragment.newInstance(PointShopListTypeEnumeration._全部.getIndex
                ().intValue()));
        // The page order sets the tab order: index 0 lists all products and index 1 the available
        // ones.
        fragments.add(PointShopListFragment.newInstance(PointShopListTypeEnumeration._可用.getIndex
                ().intValue()));

        // 创建ViewPager适配器
        PointShopPagerAdapter pointShopPagerAdapter = new PointShopPagerAdapter(getChildFragmentManager(),
                fragments);
        // 给ViewPager设置适配器
        this.viewPager.setAdapter(pointShopPagerAdapter);
        // TabLayout 指示器
        tabLayout.addTab(tabLayout.newTab());
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the two tabs added
        // here are replaced and the tab titles come from PointShopPagerAdapter.
        tabLayout.addTab(tabLayout.newTab());
        // 使用 TabLayout 和 ViewPager 相关联
        tabLayout.setupWithViewPager(viewPager, false);

    }

    /*
     * 跳转兄弟界面
     * */
    public void startBrotherFragment(SupportFragment supportFragment) {
        // Public wrapper over start, letting code that holds this fragment push a screen onto its
        // stack.
        start(supportFragment);
    }



    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "积分商城";
    }

    // Callback a host can implement to receive the uri passed to onButtonPressed.
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
