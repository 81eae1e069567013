/*
 * Binds a message row with one image, a title, an optional description and a time, and makes the
 * whole row open HomePageShoppingWebViewActivity. inflateStub, called from the superclass
 * constructor, fills the view fields from the stub layout. bindItem then sets those views and a
 * new click listener for each message. The page image and name from the adapter are passed on only
 * as extras.
 */
package com.example.xhc.zijidedian.view.adapter.homepage.secondlevel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;

import java.util.List;

public class TextNoHeadViewHolder extends SecondLevelViewHolder {

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView timeView;
    private LinearLayout container;
    /**
     * Still null while inflateStub runs, since it is assigned after super() returns. The view
     * fields carry no initializers, which would wipe what inflateStub set.
     */
    private Context context;

    public TextNoHeadViewHolder(Context context, View itemView, int type) {
        super(itemView, type);
        this.context = context;
    }

    @Override
    protected void inflateStub(int type, ViewStub stub) {
        if (stub == null) { throw new IllegalArgumentException("ViewStub is null...");}
        stub.setLayoutResource(R.layout.view_stub_image_text_no_head);
        View inflatedView = stub.inflate();
        imageView = inflatedView.findViewById(R.id.msg_image);
        titleView = inflatedView.findViewById(R.id.msg_title);
        descView = inflatedView.findViewById(R.id.msg_desc);
        timeView = inflatedView.findViewById(R.id.tv_time);
        container = inflatedView.findViewById(R.id.parent_layout);
    }

    @Override
    protected void bindItem(final DiscoverSecondLevelMsg msg, final String pageImage, final String pageName) {

        // Only the first entry is shown. With none, the image view is not touched.
        List<String> imageUrls = msg.getImageUrls();
        String imageUrl = imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : null;
        if (!TextUtils.isEmpty(imageUrl)) { Glide.with(context).load(imageUrl).into(imageView); }

        String title = msg.getTitle();
        String desc = msg.getDesc();
        // Set even when null, so a reused row drops its old title.
        titleView.setText(title);
        // Both branches set visibility, so a row hidden for one message shows again when reused
        // for a message with a description.
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        }
        timeView.setText(msg.getTime());

        // Replaced on every bind, so the tap always uses the message currently shown.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no jump urls the tap shows the data-error toast. Otherwise the first jump
                // url is opened.
                if (msg.getJumpUrls() != null && msg.getJumpUrls().size() > 0) {
                    String url = msg.getJumpUrls().get(0);
                    Intent intent = new Intent(context, HomePageShoppingWebViewActivity.class);
                    intent.putExtra("open_sub_web_url", url);
                    // Extras use the same keys as the other holders: the name key carries pageName
                    // and the image key carries pageImage.
                    intent.putExtra("open_sub_web_name", pageName);
                    // The description goes through unchanged, even when it was empty and hidden
                    // above.
                    intent.putExtra("open_sub_web_describe", msg.getDesc());
                    intent.putExtra("open_sub_web_image", pageImage);
                    context.startActivity(intent);
                } else { ToastUtil.showToast(context, R.string.background_data_error); }
            }
        });
    }
}
