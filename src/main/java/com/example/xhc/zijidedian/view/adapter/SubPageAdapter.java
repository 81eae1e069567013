/*
 * Feeds a ListView with panel rows of image, name and message taken from HomePageInfo beans. The
 * list is fixed at construction because there is no setter, and row taps are left to the
 * ListView's own item listener.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.network.bean.HomePageResponse;

import java.util.ArrayList;

/**
 * 首页面板列表（首页和二级列表共用）：图片、名称、消息，点击由 ListView 处理
 */
public class SubPageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; a null list shows no rows.
     */
    private ArrayList<HomePageResponse.HomePageInfo> mInfos;

    public SubPageAdapter(Context context, ArrayList<HomePageResponse.HomePageInfo> infos) {
        mContext = context;
        mInfos = infos;
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public HomePageResponse.HomePageInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_page, parent, false);
        }
        HomePageResponse.HomePageInfo info = getItem(position);
        ImageView image = convertView.findViewById(R.id.panel_image);
        ((TextView) convertView.findViewById(R.id.panel_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.panel_message)).setText(info.getMessage());
        // The image is loaded only when a URL is present, and the whole string is passed to Glide
        // without any comma split.
        if (!TextUtils.isEmpty(info.getImage())) {
            Glide.with(mContext).load(info.getImage()).into(image);
        }
        return convertView;
    }
}
