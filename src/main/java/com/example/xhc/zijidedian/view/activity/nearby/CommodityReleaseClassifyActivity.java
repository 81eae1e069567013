/*
 * Two-level category picker used when publishing goods. initData asks NearbyModelProxy for the
 * category list, and onReleaseClassifyLoaded turns each entry into a ReleaseClassifyItem shown in
 * the first-level list. Picking a first-level entry shows its labels in the second list and
 * remembers its name. Picking a second-level label returns both names with RESULT_OK and closes
 * the screen. The load callback uses classifyItems and firstLevelAdapter, so initViews must
 * already have created them.
 */
package com.example.xhc.zijidedian.view.activity.nearby;

import android.annotation.TargetApi;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.network.bean.nearby.ReleaseClassify;
import com.example.xhc.zijidedian.nearby.NearbyModel;
import com.example.xhc.zijidedian.nearby.NearbyModelProxy;
import com.example.xhc.zijidedian.view.adapter.nearby.ReleaseClassifyAdapter;
import com.example.xhc.zijidedian.view.adapter.nearby.SubClassifyAdapter;

import java.util.ArrayList;

/**
 * 商家商品发布分类Activity
 */
public class CommodityReleaseClassifyActivity extends BaseActivity implements NearbyModel.ReleaseClassifyListener {

    /**
     * ButterKnife writes these fields directly, so they must stay non-private.
     */
    @BindView(R.id.head_title)
    TextView mTitleView;
    @BindView(R.id.head_right_icon)
    TextView mRightView;
    @BindView(R.id.first_level_recycler_view)
    RecyclerView mFirstLevelRecyclerView;
    @BindView(R.id.second_level_recycler_view)
    RecyclerView mSecondLevelRecyclerView;

    private Logger logger = Logger.getLogger("CommodityReleaseClassifyActivity");

    private ReleaseClassifyAdapter firstLevelAdapter;
    private SubClassifyAdapter secondLevelAdapter;

    private NearbyModelProxy presenter;

    /**
     * This list is shared with firstLevelAdapter. The positions that adapter reports index into
     * this list.
     */
    private ArrayList<ReleaseClassifyItem> classifyItems;

    /**
     * 商品一级分类名称
     */
    private String firstLevelName;

    /**
     * Loaded entries are appended to the existing items, not swapped in, before the adapter is
     * refreshed.
     */
    @Override
    public void onReleaseClassifyLoaded(ArrayList<ReleaseClassify> releaseClassifies) {
        for (ReleaseClassify classify : releaseClassifies) {
            ReleaseClassifyItem classifyItem = new ReleaseClassifyItem(classify.getClassifyId(),
                    classify.getFirstName(), classify.getLabels());
            classifyItems.add(classifyItem);
        }
        firstLevelAdapter.setData(classifyItems);
    }

    @Override
    public void onLoadFailed(String reason) {
        // On failure the reason is shown as a toast, and both lists keep whatever they already
        // held.
        ToastUtil.showToast(this, reason);
    }

    @OnClick(R.id.head_left_icon)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_icon:
                // The back arrow finishes without setResult, so the caller receives no category.
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_commodity_release_classity;
    }

    @Override
    protected void initData() {
        StatusBarUtil.setLightStatusBar(this, true);

        mTitleView.setText(R.string.classify);
        mRightView.setVisibility(View.GONE);

        presenter = new NearbyModelProxy(this);
        presenter.setReleaseClassifyListener(this);

        // The request starts here. Its callback fills the list and adapter set up in initViews.
        presenter.loadReleaseClassify();
    }

    @Override
    protected void initViews() {
        classifyItems = new ArrayList<>();
        firstLevelAdapter = new ReleaseClassifyAdapter(this, classifyItems);
        mFirstLevelRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFirstLevelRecyclerView.setAdapter(firstLevelAdapter);
        firstLevelAdapter.setListener(new ReleaseClassifyAdapter.ReleaseClassifyListener() {
            @Override
            @TargetApi(23)
            public void onItemSelected(int position) {
                // The chosen item's labels become the second-level entries. Its name is stored so
                // the second-level handler can return it.
                ArrayList<String> subClassifyNames = classifyItems.get(position).getLabels();
                firstLevelName = classifyItems.get(position).getFirstName();
                // This marks which first-level entry is currently highlighted.
                firstLevelAdapter.setSelectedPosition(position);
                secondLevelAdapter.setData(subClassifyNames);
            }
        });

        secondLevelAdapter = new SubClassifyAdapter(this);
        mSecondLevelRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSecondLevelRecyclerView.setAdapter(secondLevelAdapter);
        secondLevelAdapter.setListener(new SubClassifyAdapter.SubClassifyListener() {
            @Override
            public void onSubItemSelected(String secondLevelName) {
                Intent i = new Intent();
                // The caller reads the "first_level_name" and "second_level_name" extras. The
                // first name is the most recent first-level pick.
                i.putExtra("first_level_name", firstLevelName);
                i.putExtra("second_level_name", secondLevelName);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }
}
