/*
 * Lists second-level category titles as plain strings and highlights the tapped one. Unlike
 * ReleaseClassifyAdapter, a tap both moves the highlight itself through setSelectedPosition and
 * passes the title, not the position, to SubClassifyListener. setData clears the selection to -1
 * before swapping the list, so a new set of titles starts with nothing highlighted. A null list
 * gives zero rows.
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
import com.example.xhc.zijidedian.util.Logger;

import java.util.ArrayList;

/**
 * 子分类adapter
 */
public class SubClassifyAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData is called. getItemCount treats null as zero rows, so binding never reads
     * a null list.
     */
    private ArrayList<String> items;
    private Context context;
    private SubClassifyListener listener;

    /**
     * -1 means no title is highlighted, because no bound position equals it.
     */
    private int selectedPosition = -1;

    private Logger logger = Logger.forTag("ClassifySecondLevelAdapter");

    public SubClassifyAdapter(Context context) {
        this.context = context;
    }

    public SubClassifyAdapter.SubClassifyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_second_level, null);
        return new SubClassifyHolder(view);
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one is drawn.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(SubClassifyListener listener) {
        this.listener = listener;
    }

    public void bindHolder(SubClassifyAdapter.SubClassifyHolder holder, final int position) {
        // Captured as final so the click handler passes the title shown at bind time.
        final String title = items.get(position);
        holder.titleView.setText(title);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener is called, so the adapter's state
                // already reflects the tap when the listener runs.
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onSubItemSelected(title);
                }
            }
        });

        // Both branches set a color so a recycled row never keeps another row's highlight.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorTypeface41));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorTypeface39));
        }
    }

    public void setData(ArrayList<String> data) {
        // Cleared first so an index from the previous list does not highlight an unrelated title
        // in the new one.
        this.selectedPosition = -1;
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
        bindHolder((SubClassifyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Holds the title text and the tappable parent layout of a row.
     */
    public class SubClassifyHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RelativeLayout layout;

        public SubClassifyHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.second_level_title);
            layout = itemView.findViewById(R.id.second_level_parent_layout);
        }

    }


    /**
     * Receives the tapped title string rather than a position.
     */
    public interface SubClassifyListener {

        void onSubItemSelected(String title);

    }
}
