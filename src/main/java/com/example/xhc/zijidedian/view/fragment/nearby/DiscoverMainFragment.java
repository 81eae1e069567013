/*
 * Hosts the three nearby pages in a MyViewPager: selling at index 0, people at 1 and dynamic at 2.
 * Taps on the tab layouts restyle the tabs through selectTab and move the pager to the matching
 * index. The two release icons start publishing screens. The dynamic release screen is opened with
 * request code 200, and on result code 100 an EventBus event asks the nearby dynamic page to
 * refresh.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.view.adapter.nearby.NearbyPagerAdapter;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.activity.mySelfShopkeeper.ShowReleaseActivity;
import com.example.xhc.zijidedian.view.activity.nearby.NearbyReleaseCommodityActivity;
import com.example.xhc.zijidedian.view.weight.discover.DiscoverTypefaceTextView;
import com.example.xhc.zijidedian.view.weight.viewpager.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *    发现首页面
 */

public class DiscoverMainFragment extends BaseFragment {

    private Logger logger = Logger.getLogger(DiscoverMainFragment.class.getSimpleName());
    private MainActivity mainActivity;

    @BindView(R.id.selling_nearby)
    DiscoverTypefaceTextView mSellingNearbyTextView;
    @BindView(R.id.people_nearby)
    DiscoverTypefaceTextView mPeopleNearbyTextView;
    @BindView(R.id.dynamic_nearby)
    DiscoverTypefaceTextView mDynamicNearbyTextView;

    @BindView(R.id.selling_point)
    View mSellingPointView;
    @BindView(R.id.people_point)
    View mPeoplePointView;
    @BindView(R.id.dynamic_point)
    View mDynamicPointView;

    @BindView(R.id.iv_dynamic_release)
    ImageView mDynamicReleaseImageView;
    @BindView(R.id.iv_selling_release)
    ImageView mSellingReleaseImageView;

    @BindView(R.id.discover_main_frame_layout)
    MyViewPager mMyViewPager;
    /**
     * The list order fixes the index used by onClick and selectTab: 0 selling, 1 people, 2
     * dynamic.
     */
    private List<Fragment> fragments;
    private NearbyPagerAdapter pagerAdapter;
    private int selectedIndex = 0;

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_discover ,null);
    }

    @Override
    protected void initView(View view) {
        mainActivity = (MainActivity) getActivity();
        //viewpager的初始化
        initPages();
        //长按去发布纯文本页面
        mDynamicReleaseImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the plain-text form, with "isPlaintext" set to true. A normal
                // tap on the same icon opens it with false.
                Intent intent = new Intent(getActivity() , ShowReleaseActivity.class);
                intent.putExtra("isPlaintext" , true);
                startActivityForResult(intent , 200);
                // Returning true consumes the long press, so the normal click on the same icon
                // does not fire as well.
                return true;
            }
        });
    }

    /**
     *   viewpager的初始化
     * 1.初始化Fragment的集合
     * 2.新建Fragment对象
     * 3.将Fragment对象添加进集合
     * 4.往viewpager里添加适配器
     */
    private void initPages() {
        fragments = new ArrayList<>();
        Fragment mSellingFragment = new NearbySellingFragment2();
        Fragment mPeopleNearbyFragment = new NearbyPeopleFragment();
        Fragment mDynamicNearbyFragment = new NearbyDynamicFragment();
        fragments.add(mSellingFragment);
        fragments.add(mPeopleNearbyFragment);
        fragments.add(mDynamicNearbyFragment);

        // The adapter is built on the host activity's FragmentManager and gets the three pages in
        // list order.
        pagerAdapter = new NearbyPagerAdapter(mainActivity.getSupportFragmentManager(), mainActivity, fragments);
        mMyViewPager.setAdapter(pagerAdapter);
    }

    @OnClick({R.id.selling_nearby_layout, R.id.people_nearby_layout, R.id.dynamic_nearby_layout, R.id.iv_selling_release, R.id.iv_dynamic_release})
    public void onClick(View v) {
        Intent mIntent = null;
        // The tab cases restyle first and then move the pager, with the same index on both calls.
        // The two release cases only start screens and leave the tab state alone.
        switch (v.getId()) {
            case R.id.selling_nearby_layout:
                selectTab(0);
                mMyViewPager.setCurrentItem(0);
                break;
            case R.id.people_nearby_layout:
                selectTab(1);
                mMyViewPager.setCurrentItem(1);
                break;
            case R.id.dynamic_nearby_layout:
                selectTab(2);
                mMyViewPager.setCurrentItem(2);
                break;
            case R.id.iv_selling_release://去发布闲置商品页面
                mIntent = new Intent(getActivity(), NearbyReleaseCommodityActivity.class);
                startActivity(mIntent);
                break;
            case R.id.iv_dynamic_release://去发布生活圈页面
                mIntent = new Intent(getActivity(), ShowReleaseActivity.class);
                mIntent.putExtra("isPlaintext", false);
                // Uses request code 200, the same as the long-press path, so both publishing
                // routes reach the same check in onActivityResult.
                startActivityForResult(mIntent, 200);
                break;
        }
    }


    /**
     *   顶部状态栏和指示点变化
     * 1.首先将被选中的按钮设为选中样式，下面的指示点显示
     * 2.再将剩余按钮设为普通样式，下面的指示点隐藏
     * @param index 哪个Fragment
     */
    private void selectTab(int index) {
        // selectTab is private and called only from onClick, so until a tab is tapped the tab
        // styles and icons are whatever the layout sets.
        switch (index) {
            case 0:
                //1.首先将被选中的按钮设为选中样式，下面的指示点显示
                mSellingNearbyTextView.setSelectedStyle();
                mSellingPointView.setVisibility(View.VISIBLE);
                //2.再将剩余按钮设为普通样式，下面的指示点隐藏
                mPeopleNearbyTextView.setNormalStyle();
                mPeoplePointView.setVisibility(View.GONE);
                mDynamicNearbyTextView.setNormalStyle();
                mDynamicPointView.setVisibility(View.GONE);
                //3.当前页面为哪一个就显示哪个Fragment的发布图标
                mDynamicReleaseImageView.setVisibility(View.GONE);
                mSellingReleaseImageView.setVisibility(View.VISIBLE);
                // Returns early so the shared last line, which hides the selling release icon,
                // does not undo the VISIBLE set just above.
                return;
            case 1:
                mSellingNearbyTextView.setNormalStyle();
                mSellingPointView.setVisibility(View.GONE);
                mPeopleNearbyTextView.setSelectedStyle();
                mPeoplePointView.setVisibility(View.VISIBLE);
                mDynamicNearbyTextView.setNormalStyle();
                mDynamicPointView.setVisibility(View.GONE);
                mDynamicReleaseImageView.setVisibility(View.GONE);
                // The people tab shows neither release icon: the dynamic icon is hidden here, and
                // the selling icon is hidden by the line after the switch.
                break;
            case 2:
                mSellingNearbyTextView.setNormalStyle();
                mSellingPointView.setVisibility(View.GONE);

                mPeopleNearbyTextView.setNormalStyle();
                mPeoplePointView.setVisibility(View.GONE);

                mDynamicNearbyTextView.setSelectedStyle();
                mDynamicPointView.setVisibility(View.VISIBLE);
                mDynamicReleaseImageView.setVisibility(View.VISIBLE);
                break;
            // An index outside 0 to 2 returns before anything is changed, which leaves the current
            // styles as they were.
            default:
                return;
        }
        // Reached only from cases 1 and 2, and hides the selling release icon for both.
        mSellingReleaseImageView.setVisibility(View.GONE);
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Never consumes a key, so the back key and all other keys go on to the activity.
        return false;
    }

    /**
     * 发布后通知附近动态页面刷新数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. For example, request 200 with any result code other than 100
        // posts nothing.
        if (requestCode == 200 && resultCode == 100) {
            // Refreshes only through the default EventBus, so the dynamic page must be registered
            // there to react to "refresh_nearby_dynamic".
            org.greenrobot.eventbus.EventBus.getDefault().post(new PostEvent("refresh_nearby_dynamic"));
        }
    }

}
