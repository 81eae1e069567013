/*
 * Renders category labels from NearbyClassifyResponse.NearbyClassify as rows whose selected_line
 * indicator is visible only on the row at selectedPosition. Tapping a label reports its name and
 * position to LabelClickListener but does not move the selection itself. The caller decides and
 * then calls setSelectedPosition, which rebinds every row so the indicator moves. There is no
 * placeholder row, so a null list simply yields zero items.
 */
package com.example.xhc.zijidedian.view.adapter.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyClassifyResponse;

import java.util.List;

/**
 * 周边页面label的adapter
 */
public class LabelAdapter extends RecyclerView.Adapter {

    private List<NearbyClassifyResponse.NearbyClassify> labels;
    private Context context;
    private LabelClickListener listener;

    /**
     * Starts at 0, so the first label shows the indicator before setSelectedPosition is ever
     * called.
     */
    private int selectedPosition = 0;

    private Logger logger = Logger.forTag("DiscoverLabelAdapter");

    public LabelAdapter(Context context, List<NearbyClassifyResponse.NearbyClassify> datas) {
        this.context = context;
        this.labels = datas;
    }

    public LabelAdapter.LabelHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_discover_label, null);
        return new LabelHolder(view);
    }

    /**
     * Rebinds every row because both the previously selected row and the newly selected row need
     * their indicator updated.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setLabelClickListener(LabelClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(LabelAdapter.LabelHolder holder, final int position) {
        // Needs labels to be non-null. getItemCount returns 0 for a null list, so this method is
        // not reached in that case.
        holder.labelView.setText(labels.get(position).getName());
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes both the label's name and its position, looked up from the current
                    // list when the tap happens.
                    listener.onLabelClick(labels.get(position).getName(),position);
                }
            }
        });

        // Set on every bind in both directions, VISIBLE or GONE, so a recycled row never keeps a
        // stale indicator.
        holder.selectedLine.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    public void setData(List<NearbyClassifyResponse.NearbyClassify> data) {
        this.labels = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every label row uses the superclass's single default type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LabelHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Holds a row's label text and its selection indicator line.
     */
    public class LabelHolder extends RecyclerView.ViewHolder {

        TextView labelView;
        View selectedLine;

        public LabelHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.item_label);
            selectedLine = itemView.findViewById(R.id.selected_line);
        }

    }


    /**
     * Receives the tapped label's name together with its position.
     */
    public interface LabelClickListener {
        void onLabelClick(String label, int position);
    }
}
