/*
 * Lists nearby people in a RecyclerView, binding an avatar, name, distance, units, age, sex badge
 * and signature for each entry. When the list is null or empty it still reports one item,
 * getItemViewType gives that position the type 5566, and onCreateViewHolder inflates the
 * empty-state layout for it. onBindViewHolder then returns early for that row. Row taps are passed
 * to an OnPeopleClickListener as the index in the data list.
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
import com.example.xhc.zijidedian.misc.RoundedCornersTransform;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleResponse;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;

import java.util.List;

/**
 * 附近的人列表 (FollowersAdapter 是它的复制)
 */
public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleHolder> {
    private Context context;
    private List<NearbyPeopleResponse.NearbyPeople> people;
    private OnPeopleClickListener listener;
    /**
     * Used only for the message logged when a row is bound with no data.
     */
    private Logger logger = Logger.forTag("DiscoverNearbyPeopleListAdapter");

    public PeopleAdapter(Context context) {
        this.context = context;
    }

    public void setOnPeopleClickListener(OnPeopleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list by reference and rebinds everything; null or an empty list switches to the
     * single empty-state row.
     */
    public void setData(List<NearbyPeopleResponse.NearbyPeople> data) {
        this.people = data;
        notifyDataSetChanged();
    }

    @Override
    public PeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 5566 is the type that getItemViewType returns when there is no data, so this branch
        // builds the empty-state view, and any other type gets a person row.
        if (viewType == 5566) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_empty_nearby_selling_view, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_nearby_people, null);
        }
        return new PeopleHolder(view);
    }

    @Override
    public void onBindViewHolder(PeopleHolder holder, final int position) {
        // The empty-state row is also bound through this method and has no person data behind it.
        // Binding stops before any person field is read.
        if (people == null || people.size() == 0) {
            logger.log("MyShopLog:  ==>>  mData is null...");
            return;
        }
        NearbyPeopleResponse.NearbyPeople person = people.get(position);
        //多张图片时取第一张
        String image = person.getUserImage();
        if (!TextUtils.isEmpty(image)) {
            if (image.contains(",")) {
                // With "a.jpg,b.jpg" only a.jpg is loaded; a string without a comma is used whole.
                image = image.split(",")[0];
            }
            // The default picture shows both while loading and when loading fails, and the corners
            // are rounded by 3 dp converted to pixels.
            com.bumptech.glide.Glide.with(context).load(image)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.mipmap.default_picture)
                            .error(R.mipmap.default_picture)
                            .transform(new RoundedCornersTransform(ToastUtil.dp2px(3.0F))))
                    .into(holder.imageView);
        }
        holder.nameView.setText(person.getUserName());
        // Adding an empty string makes the argument a String whatever the getter returns, so the
        // CharSequence form of setText is used.
        holder.distanceView.setText(person.getDistance() + "");
        holder.unitsView.setText(person.getUnits());
        holder.ageView.setText(person.getAge() + "");
        // 性别: "0" 为女, 否则为男
        if ("0".equals(person.getSex())) {
            holder.sexIcon.setImageResource(R.mipmap.female_white1);
            holder.sexAgeLayout.setBackgroundResource(R.drawable.corners_nearby_sex_woman_btn);
        } else {
            holder.sexIcon.setImageResource(R.mipmap.man_white1);
            holder.sexAgeLayout.setBackgroundResource(R.drawable.corners_nearby_sex_man_btn);
        }
        // The position is captured at bind time, and the listener field is read at click time, so
        // a listener set after binding still receives taps.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPeopleClick(position);
                }
            }
        });
        // Set on every bind, like the other text fields, so a recycled row shows the current
        // person's signature.
        holder.signatureView.setText(person.getAutograph());
    }

    @Override
    public int getItemCount() {
        // Never zero: a null or empty list still gives one row, which holds the empty-state view.
        return people != null && people.size() > 0 ? people.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (people == null || people.size() == 0) ? 5566 : super.getItemViewType(position);
    }

    public class PeopleHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView distanceView;
        TextView unitsView;
        TextView ageView;
        ImageView sexIcon;
        LinearLayout sexAgeLayout;
        RelativeLayout itemLayout;
        TextView signatureView;

        public PeopleHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.people_image);
            nameView = itemView.findViewById(R.id.people_name);
            distanceView = itemView.findViewById(R.id.people_distance);
            unitsView = itemView.findViewById(R.id.people_distance_units);
            ageView = itemView.findViewById(R.id.age_text);
            sexIcon = itemView.findViewById(R.id.sex_icon);
            sexAgeLayout = itemView.findViewById(R.id.ll_sex_age_layout);
            itemLayout = itemView.findViewById(R.id.item_nearby_people_layout);
            signatureView = itemView.findViewById(R.id.people_signature);
        }
    }

    public interface OnPeopleClickListener {
        void onPeopleClick(int position);
    }
}
