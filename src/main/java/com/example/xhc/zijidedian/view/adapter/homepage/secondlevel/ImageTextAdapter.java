/*
 * Shows a list of option entries, each a round image and a description, and opens
 * HomePageShoppingWebViewActivity with that option's jump url, name, description and image when
 * its row is tapped. setOptions hands in the list and refreshes the view. RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder, which pass straight to createItemViewHolder and
 * bindItemViewHolder. The options field is the only state these methods share, and a null list
 * shows zero rows.
 */
package com.example.xhc.zijidedian.view.adapter.homepage.secondlevel;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.network.bean.nearby.DiscoverMsgResponse;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ImageTextAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the list passed to setOptions by reference. It is null until that call.
     */
    private ArrayList<DiscoverMsgResponse.Options> options;

    public ImageTextAdapter(final Context context) {
        this.context = context;
    }

    public ImageTextAdapter.ImageTextViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_text_list, parent, false);
        return new ImageTextViewHolder(view);
    }

    public void bindItemViewHolder(ImageTextViewHolder viewHolder, int position) {
        // Covers binding before setOptions. With a null list getItemCount is 0, so RecyclerView
        // never binds a row, and this return is reached only by a direct call.
        if (options == null) { return; }
        final DiscoverMsgResponse.Options option = options.get(position);
        String url = option.getImage();
        // An empty or null url skips the load, so a reused row keeps whatever image it last
        // showed.
        if (!TextUtils.isEmpty(url)) { Glide.with(context).load(url).into(viewHolder.avatar); }

        String desc = option.getDesc();
        viewHolder.descText.setText(desc);
        // A new listener is set on every bind and captures this position's option, so a reused row
        // opens the entry it now shows.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomePageShoppingWebViewActivity.class);
                intent.putExtra("open_sub_web_url", option.getJumpUrl());
                intent.putExtra("open_sub_web_name", option.getName());
                intent.putExtra("open_sub_web_describe", option.getDesc());
                intent.putExtra("open_sub_web_image", option.getImage());
                context.startActivity(intent);
            }
        });
    }

    public void setOptions(ArrayList<DiscoverMsgResponse.Options> options) {
        this.options = options;
        // notifyDataSetChanged rebinds every visible row, since no diff against the old list is
        // made.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (options != null) {
            return options.size();
        } else {
            return 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ImageTextViewHolder.
        ImageTextViewHolder viewHolder = (ImageTextViewHolder) holder;
        bindItemViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class ImageTextViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView descText;
        RelativeLayout container;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_image);
            descText = itemView.findViewById(R.id.item_desc);
            container = itemView.findViewById(R.id.parent_layout);
        }
    }
}
