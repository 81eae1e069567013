/*
 * Binds a list of UserInfoResponse.UserInfo records into RecyclerView rows that show a photo,
 * name, distance with units, interval time, age, a sex badge and a signature. When the list is
 * null or empty, the adapter reports a single row of view type 5566. onCreateViewHolder then
 * inflates the empty-state layout, and onBindViewHolder returns early without touching the
 * holder's views. setData swaps the list and triggers a full rebind. A tap on a row's item layout
 * is passed to the registered OnItemClickListener as the position that row was bound with.
 */
package com.example.xhc.zijidedian.view.adapter.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.misc.RoundedCornersTransform;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.network.bean.UserInfoResponse;

import java.util.List;

/**
 * 附近的人列表
 */
public class FollowersAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing list. It may be null or empty, and either case switches the adapter to its single
     * placeholder row.
     */
    private List<UserInfoResponse.UserInfo> users;

    /**
     * Optional. Click handlers check it for null at click time, so it can be set before or after
     * rows are bound.
     */
    private OnItemClickListener listener;
    private Logger logger = Logger.forTag("DiscoverNearbyPeopleListAdapter");

    public FollowersAdapter(Context context, List<UserInfoResponse.UserInfo> userInfos) {
        this.context = context;
        this.users = userInfos;

    }

    /**
     * Chooses the layout by view type. Type 5566 comes from getItemViewType only when the list is
     * empty and gets the empty-state layout; any other type gets a person row. Both layouts are
     * wrapped in the same FollowersHolder class.
     */
    public FollowersAdapter.FollowersHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 5566) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_empty_nearby_selling_view, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_nearby_people, null);
        }
        return new FollowersHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(FollowersAdapter.FollowersHolder holder, final int position) {
        // This is the empty-state row. getItemCount reports 1 here, so the method is reached with
        // position 0 and must return before users.get(0) is called.
        if (users == null || users.size() == 0) {
            logger.log("MyShopLog:  ==>>  mData is null...");
            return;
        }
        //该条目
        UserInfoResponse.UserInfo userInfos = users.get(position);
        //多张图片时取第一张
        String image = userInfos.getImage();
        // The image field can hold several comma-separated URLs, and only the first is loaded. For
        // example, "a.jpg,b.jpg" becomes "a.jpg".
        if (image.contains(",")){

            String[] split = image.split(",");
            image = split[0];
        }
        // Glide loads only a non-empty URL. It shows default_picture while loading and on error,
        // and rounds the corners by 3dp converted to pixels through ToastUtil.dp2px.
        if (!TextUtils.isEmpty(image)) {
            com.bumptech.glide.Glide.with(context).load(image)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.mipmap.default_picture)
                            .error(R.mipmap.default_picture)
                            .transform(new RoundedCornersTransform(ToastUtil.dp2px(3.0F))))
                    .into(holder.imageView);
        }

        holder.nameView.setText(userInfos.getUserName());
        // The distance number is turned into text by concatenation with "", and its unit goes into
        // a separate view.
        holder.distanceView.setText(userInfos.getDistance() + "");
        holder.unitsView.setText(userInfos.getUnits());
        holder.timeView.setText(userInfos.getIntervalTime());
        holder.ageView.setText(userInfos.getAge() + "");
        // 性别: "0" 为女, 否则为男
        if ("0".equals(userInfos.getSex())) {
            // The icon and the badge background are switched together, so the sex colour and the
            // symbol always match.
            holder.sexIcon.setImageResource(R.mipmap.female_white1);
            holder.sexAgeLayout.setBackgroundResource(R.drawable.corners_nearby_sex_woman_btn);
        } else {
            holder.sexIcon.setImageResource(R.mipmap.man_white1);
            holder.sexAgeLayout.setBackgroundResource(R.drawable.corners_nearby_sex_man_btn);
        }

        // The listener receives the position captured when this row was bound, not a position
        // looked up at click time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // The signature is set after the click wiring, and like every other text field it is
        // overwritten on each bind.
        holder.signatureView.setText(userInfos.getAutograph());
    }

    public void setData(List<UserInfoResponse.UserInfo> data) {
        this.users = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row appears. For example, 0 users
        // gives a count of 1, while 3 users gives 3.
        return users != null && users.size() > 0 ? users.size(): 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 5566 marks the placeholder row. Every person row gets the superclass's default type.
        return (users == null || users.size() == 0) ? 5566 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever produces FollowersHolder instances.
        bindHolder((FollowersAdapter.FollowersHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Caches one row's child views, looked up by id once when the holder is created, so later
     * binds reuse them.
     */
    public class FollowersHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView distanceView;
        TextView unitsView;
        TextView timeView;
        TextView ageView;
        ImageView sexIcon;
        LinearLayout sexAgeLayout;
        RelativeLayout itemLayout;
        TextView signatureView;

        public FollowersHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.people_image);
            nameView = itemView.findViewById(R.id.people_name);
            distanceView = itemView.findViewById(R.id.people_distance);
            unitsView = itemView.findViewById(R.id.people_distance_units);
            timeView = itemView.findViewById(R.id.people_time);
            ageView = itemView.findViewById(R.id.age_text);
            sexIcon = itemView.findViewById(R.id.sex_icon);
            sexAgeLayout = itemView.findViewById(R.id.ll_sex_age_layout);
            itemLayout = itemView.findViewById(R.id.item_nearby_people_layout);
            signatureView = itemView.findViewById(R.id.people_signature);
        }

    }


    /**
     * Callback for row taps. It receives the adapter position the tapped row was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
