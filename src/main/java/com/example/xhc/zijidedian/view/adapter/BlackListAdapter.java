/*
 * Shows blacklisted users with avatar and name, and reports a tap on a row's cancel control to a
 * listener with that row's item. The adapter never edits its list itself; it changes only when the
 * caller passes a new one to setData, which redraws all rows.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.adapter.model.BlackListItem;

import java.util.ArrayList;

/**
 * 黑名单列表, 每行一个移出黑名单的按钮
 */
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackHolder> {

    private Context context;
    /**
     * Null until setData; getItemCount then gives zero rows.
     */
    private ArrayList<BlackListItem> items;
    private OnCancelBlackListener listener;

    public BlackListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<BlackListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnCancelBlackListener(OnCancelBlackListener listener) {
        this.listener = listener;
    }

    @Override
    public BlackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlackHolder(LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BlackHolder holder, int position) {
        final BlackListItem item = items.get(position);
        holder.name.setText(item.getUserName());
        Glide.with(context).load(item.getImage())
                .apply(new RequestOptions().placeholder(R.mipmap.default_login_icon).error(R.mipmap.default_login_icon))
                .into(holder.head);
        // Rebinding a recycled holder replaces the old listener, so a tap always reports the item
        // currently shown.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onCancelBlack(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null list counts as empty, so the view can render before data arrives.
        return items != null ? items.size() : 0;
    }

    public interface OnCancelBlackListener {
        void onCancelBlack(BlackListItem item);
    }

    static class BlackHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView cancel;

        BlackHolder(View view) {
            super(view);
            head = view.findViewById(R.id.black_head);
            name = view.findViewById(R.id.black_name);
            cancel = view.findViewById(R.id.black_cancel);
        }
    }
}
