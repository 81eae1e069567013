/*
 * Base for the second-level row holders. The constructor finds the row's ViewStub and lets the
 * subclass inflate it, and the adapter later calls bindItem for each message.
 */
package com.example.xhc.zijidedian.view.adapter.homepage.secondlevel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;

public abstract class SecondLevelViewHolder extends RecyclerView.ViewHolder {

    private int viewType;

    public SecondLevelViewHolder(View itemView, int type) {
        super(itemView);
        this.viewType = type;
        ViewStub stub = itemView.findViewById(R.id.view_stub);
        // This runs before the subclass constructor body, so subclass fields set there are still
        // unset.
        inflateStub(type, stub);
    }

    protected abstract void inflateStub(int type, ViewStub stub);

    protected abstract void bindItem(DiscoverSecondLevelMsg msg, String pageImage, String pageName);
}
