/*
 * Feeds DiscoverSecondLevelMsg rows to a RecyclerView. setMessages stores the list with the page
 * image and name, and getItemViewType turns each message's type into a view type.
 * onCreateViewHolder builds the matching SecondLevelViewHolder subclass over the shared base
 * layout, and onBindViewHolder passes the message and the two page values to bindItem.
 */
package com.example.xhc.zijidedian.view.adapter.homepage.secondlevel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;

import java.util.List;

/**
 * Adapter for second-level messages: a message's type from 1 to 4 picks one of four holder
 * classes, and every holder gets the same page image and name.
 */
public class SecondLevelAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<DiscoverSecondLevelMsg> items;
    private Logger logger = Logger.getLogger("HomePageSecondLevelMsgAdapter");
    private Context context;
    private String pageImage;
    /**
     * Both values are replaced only by setMessages, together with the list, so rows bound
     * afterwards use the new values.
     */
    private String pageName;

    public SecondLevelAdapter(final Context context) {
        this.context = context;
    }

    public void setMessages(List<DiscoverSecondLevelMsg> items, String pageImage, String pageName) {
        this.items = items;
        this.pageImage = pageImage;
        this.pageName = pageName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) { return items.size(); }
        else { return 0; }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, which is 0 here, so 100 reaches
        // only direct callers. onCreateViewHolder would map it to the nested list.
        if (items == null || items.size() == 0) { return 100; }
        int type = items.get(position).getType();
        if (type == 1) {
            return 1;
        } else if (type == 2) {
            return 2;
        } else if (type == 3) {
            return 3;
        } else if (type == 4) {
            return 4;
        } else {
            // Any other type falls to the base adapter, which returns 0. For example, a message of
            // type 7 gets view type 0 and so a NestedListViewHolder.
            return super.getItemViewType(position);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null || items.size() == 0) { return; }
        // The cast holds because onCreateViewHolder only builds SecondLevelViewHolder subclasses.
        SecondLevelViewHolder viewHolder = (SecondLevelViewHolder) holder;
        DiscoverSecondLevelMsg msg = items.get(position);
        viewHolder.bindItem(msg, pageImage, pageName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Every type inflates the same base row. Each holder then fills its ViewStub with its own
        // layout.
        View view = inflater.inflate(R.layout.item_base_second_level_msg, parent, false);
        SecondLevelViewHolder holder = null;
        // The numbers follow getItemViewType: 1 is novel text, 2 is text without head, 3 is text
        // with head, 4 and the default view type are the nested list.
        if (viewType == 1) {
            holder = new NovelTextViewHolder(this.context, view, viewType);
        } else if (viewType == 2) {
            holder = new TextNoHeadViewHolder(this.context, view, viewType);
        } else if (viewType == 3) {
            holder = new TextWithHeadViewHolder(this.context, view, viewType);
        } else {
            holder = new NestedListViewHolder(this.context, view, viewType);
        }
        return (VH) holder;
    }
}
