/*
 * Takes a typed name, sends it to the server search and lists the users returned; tapping one
 * opens ShopKeeperActivity for that user. mUsers is shared by the adapter and the click handler,
 * so a position the adapter reports indexes the same list the response fills. Each search replaces
 * the list contents rather than appending to them.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.UserInfoResponse;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperActivity;
import com.example.xhc.zijidedian.view.adapter.nearby.FollowersAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 按用户名搜索店主, 点结果进入他的店铺页
 */
public class SearchActivity extends BaseActivity {

    private EditText mSearchEdit;
    /**
     * The same instance is handed to the adapter in initView; it is never reassigned, only cleared
     * and refilled.
     */
    private ArrayList<UserInfoResponse.UserInfo> mUsers = new ArrayList<>();
    private FollowersAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mSearchEdit = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.search_recycler_view);
        mAdapter = new FollowersAdapter(this, mUsers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new FollowersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchActivity.this, ShopKeeperActivity.class);
                // Passes the clicked entry's getFollowUserId as access_uid, with from_activity set
                // to the value search_result.
                intent.putExtra("access_uid", mUsers.get(position).getFollowUserId());
                intent.putExtra("from_activity", "search_result");
                startActivity(intent);
            }
        });
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means surrounding spaces do not change the query, and input of only
                // spaces counts as empty.
                search(mSearchEdit.getText().toString().trim());
            }
        });
    }

    private void search(String name) {
        // Empty input does nothing: there is no request, the keyboard stays, and the old results
        // remain.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ToastUtil.hideSoftInput(this, mSearchEdit);
        // Falls back to an empty string when no user id is stored, and that empty id is still sent
        // and signed.
        String userId = (String) SpUtil.get(this, "user_id", "");
        RequestBodyBean body = new RequestBodyBean();
        // The typed name travels in the request body's tel field.
        body.setTel(name);
        // The third argument is a signature: UserUtil.encrypt applied to the user id followed by a
        // fixed suffix.
        ApiServiceFacade.searchUserByName(body, userId, UserUtil.encrypt(userId + "YOUR_SIGN_SALT"))
                .compose(this.<String>bindToLifecycle())
                .subscribe(json -> {
                    UserInfoResponse response = new Gson().fromJson(json, UserInfoResponse.class);
                    // Cleared before the code check, so a failed search also empties the shown
                    // list.
                    mUsers.clear();
                    // Only code 0 with non-null data fills the list. Any other code, or code 0
                    // with null data, shows the server message and leaves the list empty.
                    if (response.getCode() == 0 && response.getData() != null) {
                        mUsers.addAll(response.getData());
                    } else {
                        ToastUtil.showToast(this, response.getMsg());
                    }
                    // Hands back the same list so the adapter redraws from it.
                    mAdapter.setData(mUsers);
                }, e -> ToastUtil.showToast(this, R.string.network_exception));
    }
}
