/*
 * Lists first-level ReleaseClassifyItem titles, coloring the selected title with colorTypeface41
 * and all others with colorTypeface39. Taps are forwarded as positions to ReleaseClassifyListener.
 * The adapter does not change its own selection on a tap, so the caller must call
 * setSelectedPosition to move the highlight. A null list gives zero rows.
 */
package com.example.xhc.zijidedian.view.adapter.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.activity.nearby.ReleaseClassifyItem;

import java.util.ArrayList;

/**
 * 一级分类adapter
 */
public class ReleaseClassifyAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ReleaseClassifyItem> items;
    private ReleaseClassifyListener listener;

    /**
     * -1 means nothing is highlighted, because no bound position ever equals it.
     */
    private int selectedPosition = -1;

    public ReleaseClassifyAdapter(Context context, ArrayList<ReleaseClassifyItem> items) {
        this.context = context;
        this.items = items;
    }

    public ReleaseClassifyAdapter.ReleaseClassifyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_first_level, null);
        return new ReleaseClassifyHolder(view);
    }

    /**
     * Rebinds every row so that the old highlight is cleared and the new one is drawn.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(ReleaseClassifyListener listener) {
        this.listener = listener;
    }

    /**
     * Reads items.get(position), so items must be non-null whenever rows are bound. getItemCount
     * returning 0 for a null list ensures this.
     */
    public void bindHolder(ReleaseClassifyAdapter.ReleaseClassifyHolder holder, int position) {
        String title = items.get(position).getTitle();
        holder.titleView.setText(title);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports only the position. Any title or item lookup is left to the listener.
                    listener.onItemSelected(position);
                }
            }
        });

        // The color is set in both branches so a recycled row never keeps the highlight color of a
        // row it showed before.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorTypeface41));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorTypeface39));
        }
    }

    /**
     * Replacing the data keeps selectedPosition, so the same index stays highlighted in the new
     * list.
     */
    public void setData(ArrayList<ReleaseClassifyItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. There is no placeholder here.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReleaseClassifyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Holds the title text and the tappable parent layout of a row.
     */
    public class ReleaseClassifyHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RelativeLayout layout;

        public ReleaseClassifyHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.first_level_title);
            layout=itemView.findViewById(R.id.first_level_parent_layout);
        }

    }


    /**
     * Callback for a first-level tap. It receives the position the row was bound with.
     */
    public interface ReleaseClassifyListener {

        void onItemSelected(int position);

    }
}
