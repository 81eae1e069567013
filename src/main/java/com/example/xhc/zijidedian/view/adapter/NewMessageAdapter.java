/*
 * Shows new like and comment messages for shared posts, with the sender's avatar, name, content
 * and time on each row. It only displays: rows have no click handling, and setData replaces the
 * whole list and redraws.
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
import com.example.xhc.zijidedian.network.bean.ShowNewMessageListResponse;

import java.util.ArrayList;

/**
 * 晒货的新消息 (点赞和评论)
 */
public class NewMessageAdapter extends RecyclerView.Adapter<NewMessageAdapter.MessageHolder> {

    private Context context;
    /**
     * Null until setData; getItemCount treats that as empty.
     */
    private ArrayList<ShowNewMessageListResponse.ShowNewMessageList> messages;

    public NewMessageAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ShowNewMessageListResponse.ShowNewMessageList> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_new_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        // The message fields are shown exactly as received, with no formatting of the time text.
        ShowNewMessageListResponse.ShowNewMessageList message = messages.get(position);
        holder.name.setText(message.getUserName());
        holder.content.setText(message.getContent());
        holder.time.setText(message.getCreateTime());
        // The default icon covers both loading and failed loads, and a recycled row drops its
        // previous avatar load when the new one starts.
        Glide.with(context).load(message.getUserImage())
                .apply(new RequestOptions().placeholder(R.mipmap.default_login_icon).error(R.mipmap.default_login_icon))
                .into(holder.head);
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setData so the list can be shown early.
        return messages != null ? messages.size() : 0;
    }

    /**
     * Views are looked up once per holder and reused on every rebind.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        TextView time;

        MessageHolder(View view) {
            super(view);
            head = view.findViewById(R.id.msg_head);
            name = view.findViewById(R.id.msg_name);
            content = view.findViewById(R.id.msg_content);
            time = view.findViewById(R.id.msg_time);
        }
    }
}
