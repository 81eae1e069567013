/*
 * Shows another shopkeeper's profile header and a paged list of their show posts. initViews reads
 * the access_uid extra, asks ShopkeeperPresenter for page pageNo of the show list and for the
 * profile, and wires pull-to-refresh and load-more to repeat the list request. Results come back
 * through the contract callbacks: showItems turns each returned item into a ShowItem typed by its
 * image count, appends it to items and hands the list to ShowAdapter, while onShopkeeperInfoLoaded
 * fills in the name, signature and images. pageNo is shared state: each successful page advances
 * it, and a refresh resets it to 1 before reloading.
 */
package com.example.xhc.zijidedian.view.activity.otherShopkeeper;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.network.bean.CurrentShopkeeperInfoRequest;
import com.example.xhc.zijidedian.network.bean.OtherShowKeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.view.adapter.show.ShowAdapter;
import com.example.xhc.zijidedian.view.adapter.show.ShowItem;
import com.example.xhc.zijidedian.view.adapter.show.ShowItemType;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 显示其他店主的个人信息及其晒货列表
 */

public class OtherShopKeeperShowActivity
        extends BaseActivity
        implements ShopkeeperContract.ShowListCallback,
        ShopkeeperContract.FollowCallback {
    private Logger logger = Logger.getLogger("OtherShopKeeperShowActivity");
    /**
     * Sent as a string in every list request, so each page asks the server for ten items.
     */
    private static String pageSize = "10";
    /**
     * Starts at 1 and is advanced by showItems after each page arrives, so a load-more always asks
     * for the page after the last one received; onRefresh sets it back to 1.
     */
    private int pageNo = 1;  //  下一次请求的页码

    /**
     * The one list ShowAdapter is given; pages are appended to it and a refresh clears it.
     */
    private ArrayList<ShowItem> items;   //  전부 아이템 리스트
    /**
     * Read from the "access_uid" extra; it is sent as userId in every list request and passed to
     * the profile request.
     */
    private String accessUid;    //  별 사람들 신 분의 유일하 고유값

    private ShopkeeperPresenter presenter;
    private ShowAdapter adapter;


    @BindView(R.id.my_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.my_appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;



    @BindView(R.id.tv_user_name)
    TextView mUserName;    //  다른 사람 신의 name

    @BindView(R.id.tv_autograph)
    TextView mAutograph;   //  다른 사람 신의 autograph

    @BindView(R.id.bg_image)
    ImageView mBackgroundView;

    @BindView(R.id.user_head_image)
    ImageView mHeadImageView;   //  다른 사람 신의 head Image


    /**
     * Chooses the row layout from the image count: null or empty gives NONE, sizes 1 to 3 give
     * ONE_IMAGE, TWO_IMAGES and THREE_IMAGES, and any larger list, e.g. 7 images, gives
     * MORE_IMAGES.
     */
    private int getLayoutType(ArrayList<String> list) {
        int type = ShowItemType.NONE;
        if (list != null) {
            switch (list.size()) {
                case 0:
                    type = ShowItemType.NONE; break;
                case 1:
                    type = ShowItemType.ONE_IMAGE; break;
                case 2:
                    type = ShowItemType.TWO_IMAGES; break;
                case 3:
                    type = ShowItemType.THREE_IMAGES; break;
                default:
                    type = ShowItemType.MORE_IMAGES; break;
            }
        }
        return type;
    }




    //  其他人晒货信息获取成功
    @Override
    public void showItems(OtherShowKeeperShowResponse serverResponse) {     //  显示 show 항목들
        // Advancing before building the rows means the next load-more requests the following page;
        // after the first response pageNo goes from 1 to 2, even when the page holds no items.
        pageNo++;

        ArrayList<ShowItem> tempItem = new ArrayList<>();

        for (OtherShowKeeperShowResponse.ItemData itemData: serverResponse.getData()) {
            ArrayList<String> images = itemData.getImage();

            int viewType = getLayoutType(images);
            String id= itemData.getId();
            String content= itemData.getContent();
            long creatTime = itemData.getCreateTime();

            ShowItem item = new ShowItem(viewType, id, creatTime, content, images);
            tempItem.add(item);
        }


        // Appending keeps earlier pages, so load-more grows the list; after a refresh items was
        // already cleared, so it then holds only page 1.
        items.addAll(tempItem);
        adapter.setData(items);
        // The same callback answers the initial load, a refresh and a load-more, so both the
        // header and the footer are closed, each after a 2000 ms delay.
        mRefreshLayout.finishRefresh(2000);
        mRefreshLayout.finishLoadMore(2000);
    }

    //  显示其他店主的信息
    @Override
    public void onShopkeeperInfoLoaded(ShopkeeperDetailInfoResponse response) {
        if (response != null) {

            ShopkeeperDetailInfoResponse.ShopkeeperInfo info = response.getData();
            String userName = info.getUsername();
            String autograph = info.getAutograph();


            ArrayList<String> imageUrl = info.getSeller_images();
            // Only the first seller image is used; with an empty list url stays empty and the two
            // image views are left untouched.
            String url = "";
            if (imageUrl.size() > 0) {
                url = imageUrl.get(0);
            }


            //  背景与头像使用同一张图片
            if (!TextUtils.isEmpty(url)) {
                // The placeholder is shown in each view until Glide finishes loading the URL.
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.mipmap.default_picture))
                        .into(mBackgroundView);
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.mipmap.default_picture))
                        .into(mHeadImageView);
            }


            mUserName.setText(userName);
            // A null or empty signature falls back to the show_empty_view string.
            if (TextUtils.isEmpty(autograph)) {
                mAutograph.setText(R.string.show_empty_view);
            } else {
                mAutograph.setText(autograph);
            }

        }
    }

    //  其他人信息获取失败
    @Override
    public void onLoadError(String reason) {
        logger.log("MyShopLog:   ==>>  " + "获取别人信息回调失败" + "    reason = " + reason);

        mRefreshLayout.finishRefresh(2000);
        // pageNo is not advanced here, so any later list request asks for the same page again; the
        // footer is closed in its no-more-data state.
        mRefreshLayout.finishLoadMoreWithNoMoreData();

    }

    @Override
    public void onGetShopkeeperInfoFailed(String errorMessage) {   //  用户名称获取错误
        // Both profile text views show the get_error string when the profile request fails.
        mUserName.setText(R.string.get_error);
        mAutograph.setText(R.string.get_error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_shopkeeper_show;
    }

    @Override
    protected void initViews() {

        initStatusBar(this);
        //  根据 AppBarLayout 的偏移改变 toolBar 背景的透明度
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha is the share of the collapse range scrolled: verticalOffset is 0 when
                // expanded and negative while collapsing, so with a range of 400 an offset of -100
                // gives 0.25 and full collapse gives 1, fading colorRed in.
                mToolBar.setBackgroundColor(ToastUtil.getAlphaColor(
                        getResources().getColor(R.color.colorRed),
                        Math.abs(1f * verticalOffset) / appBarLayout.getTotalScrollRange()));
            }
        });

        //  toolBar 返回
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Intent otherShopkeeperIntent  = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is then used in both
        // requests.
        accessUid = otherShopkeeperIntent.getStringExtra("access_uid");

        presenter = new ShopkeeperPresenter(this);

        //  发送 network request
        JSONObject currentNumberToSend = new JSONObject();
        try {
            currentNumberToSend.put("userId",accessUid);
            // pageNo is still 1 here, so this first request asks for page 1.
            currentNumberToSend.put("pageNo",pageNo + "");
            currentNumberToSend.put("pageSize",pageSize);



        }catch (Exception e) {
            e.printStackTrace();
        }
        presenter.loadShowList(currentNumberToSend.toString());

        // Registers this activity to receive show-list and follow results from the presenter.
        presenter.setShowListCallback(this);
        presenter.setFollowCallback(this);
        // Profile request for accessUid; its result arrives in onShopkeeperInfoLoaded or
        // onGetShopkeeperInfoFailed.
        CurrentShopkeeperInfoRequest request = new CurrentShopkeeperInfoRequest("0", accessUid);
        presenter.loadShopkeeperInfo(request);


        mRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        // The Material header draws over the list instead of pushing it down, and its bezier wave
        // is turned off.
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        ((MaterialHeader) mRefreshLayout.getRefreshHeader()).setShowBezierWave(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before clearing so the request below asks for page 1 and showItems refills
                // the emptied list from the top.
                pageNo = 1;   //  从第一页重新加载
                items.clear();
                JSONObject currentNumberToSend = new JSONObject();
                try {
                    currentNumberToSend.put("userId",accessUid);
                    currentNumberToSend.put("pageNo",pageNo +"");
                    currentNumberToSend.put("pageSize",pageSize);



                }catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.loadShowList(currentNumberToSend.toString());

            }

        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the pageNo that showItems already advanced, so this asks for the next
                // unseen page.
                JSONObject currentNumberToSend = new JSONObject();
                try {
                    currentNumberToSend.put("userId",accessUid);
                    currentNumberToSend.put("pageNo",pageNo + "");
                    currentNumberToSend.put("pageSize",pageSize);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.loadShowList(currentNumberToSend.toString());

            }
        });

        // 给 adapter 设置数据并初始化 recyclerView
        items = new ArrayList<>();
        // The adapter gets the presenter as well as the list, and setData in showItems later
        // refreshes it.
        adapter = new ShowAdapter(this, items, presenter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Rows are stacked vertically inside the refresh layout.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Nothing is held that needs releasing here.
     */
    @Override
    protected void releaseResources() {

    }
}
