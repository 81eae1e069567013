/*
 * Shows the stored messages of one panel in a vertical list. When the panel has a shop address, it
 * also offers a header button that opens that address in HomePageShoppingWebViewActivity. All the
 * work happens in initView. It reads the panel extras and wires the shop button from them. It then
 * queries the local database by panel id and hands the result to SecondLevelAdapter together with
 * the panel image and name. initData does nothing, so the list is filled once when the activity is
 * created and is not refreshed afterwards.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.database.gen.DiscoverSecondLevelMsgDao;
import com.example.xhc.zijidedian.view.adapter.homepage.secondlevel.SecondLevelAdapter;

import java.util.List;

/**
 * @Description 第2级信息专题页面
 */

public class HomePageSecondLevelMsgActivity extends BaseActivity {
    private Logger log = Logger.getLogger("HomePageSecondLevelMsgActivity");

    @BindView(R.id.head_left_icon)
    ImageView mLeftView;
    @BindView(R.id.head_title)
    TextView mHeadView;
    @BindView(R.id.head_right_icon)
    ImageView mRightView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private SecondLevelAdapter msgAdapter;
    private String pannelId, pannelImage, pannelName,pannelMessage, shopAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_second_level_msg;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setLightMode(this, true);

        mHeadView.setText(R.string.discover);

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pannelId = getIntent().getStringExtra("pannel_id");
        pannelImage = getIntent().getStringExtra("pannel_image");
        pannelName = getIntent().getStringExtra("pannel_name");
        pannelMessage = getIntent().getStringExtra("pannel_message");
        shopAddress = getIntent().getStringExtra("shop_address");
        // Both the id and the image are required. When either is missing the method stops here,
        // after the header and back button are set up but before the adapter is attached, so the
        // list stays empty.
        if (TextUtils.isEmpty(pannelId) || TextUtils.isEmpty(pannelImage)) {
            log.e("MyShopLog: pannelId or mPannelImage is null...");
            return;
        }

        // The shop button depends only on shop_address. An empty or absent address hides it, and
        // its click listener is then never set.
        if (TextUtils.isEmpty(shopAddress)) {
            mRightView.setVisibility(View.GONE);
        } else {
            mRightView.setVisibility(View.VISIBLE);
            mRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//购物
                    Intent intent = new Intent(HomePageSecondLevelMsgActivity.this,
                            HomePageShoppingWebViewActivity.class);
                    // No open_sub_web_title extra is sent, so the web view's header title falls
                    // back to the panel name passed here.
                    intent.putExtra("open_sub_web_url", shopAddress);
                    intent.putExtra("open_sub_web_name", pannelName);
                    intent.putExtra("open_sub_web_describe", pannelMessage);
                    intent.putExtra("open_sub_web_image", pannelImage);
                    startActivity(intent);
                }
            });
        }

        msgAdapter = new SecondLevelAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(msgAdapter);

        // 操作数据库，查询第2级用户的消息信息
        List<DiscoverSecondLevelMsg> secondMsg =
                DatabaseManager.getInstance().getDaoSession().getDiscoverSecondLevelMsgDao().queryBuilder()
                        .where(DiscoverSecondLevelMsgDao.Properties.PannelId.eq(pannelId)).list();

        // The query result is passed to the adapter even when it is empty, together with the panel
        // image and name used to render each entry.
        if (secondMsg != null) {
            msgAdapter.setMessages(secondMsg, pannelImage, pannelName);
            int messageSize = secondMsg.size();
            // Positions are zero-based, so with 5 messages the list scrolls to position 4, the
            // last entry. An empty list skips the scroll, which would otherwise ask for position
            // -1.
            if (messageSize > 0) {// 滚到最后位置
                mRecyclerView.scrollToPosition(messageSize - 1);
            }
        }
    }

    @Override
    protected void initData() {

    }

}
