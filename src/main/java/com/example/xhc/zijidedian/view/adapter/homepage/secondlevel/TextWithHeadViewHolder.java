/*
 * Fills a row from one message and installs its click handling. inflateStub runs inside the
 * superclass constructor and looks up the six views. bindItem then sets the three texts, loads the
 * rounded message image from the first image url and the rounded user image from the adapter's
 * page image, and installs a click listener for each message. The click hands the first jump url,
 * page name, description and page image to HomePageShoppingWebViewActivity.
 */
package com.example.xhc.zijidedian.view.adapter.homepage.secondlevel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.misc.RoundedCornersTransform;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;

/**
 * Holder for type 3: a message image and a second image loaded from pageImage, with title,
 * description and time. Tapping the row opens a web page.
 */
public class TextWithHeadViewHolder extends SecondLevelViewHolder {

    private TextView timeView;
    private TextView titleView;
    private TextView describeView;
    private ImageView userImage;
    private ImageView msgImage;
    private RelativeLayout container;
    /**
     * Assigned only after super() returns, so it is null during inflateStub. The view fields have
     * no initializers, because those would run after super() and clear what inflateStub stored.
     */
    private Context context;

    public TextWithHeadViewHolder(Context context, View itemView, int type) {
        super(itemView, type);
        this.context = context;
    }

    @Override
    protected void inflateStub(int type, ViewStub stub) {
        if (stub == null) { throw new IllegalArgumentException("ViewStub is null...");}
        stub.setLayoutResource(R.layout.view_stub_image_text_with_head);
        View inflatedView = stub.inflate();
        timeView = inflatedView.findViewById(R.id.tv_time);
        titleView = inflatedView.findViewById(R.id.msg_title);
        describeView = inflatedView.findViewById(R.id.msg_describe);
        userImage = inflatedView.findViewById(R.id.iv_user_image);
        msgImage = inflatedView.findViewById(R.id.msg_image);
        container = inflatedView.findViewById(R.id.parent_layout);
    }

    @Override
    protected void bindItem(final DiscoverSecondLevelMsg msg, final String pageImage, final String pageName) {

        // The three texts are set unconditionally, so a reused row never keeps an earlier
        // message's text. Null values show as empty.
        timeView.setText(msg.getTime());
        titleView.setText(msg.getTitle());
        describeView.setText(msg.getDesc());

        // With no image urls, msgImage keeps whatever it showed before, since no load or clear is
        // made.
        if (msg.getImageUrls() != null && msg.getImageUrls().size() > 0) {
            // Both images use default_picture as placeholder and on error, with corners of 3 dp
            // converted to pixels by ToastUtil.dp2px.
            Glide.with(context).load(msg.getImageUrls().get(0))
                    .apply(new RequestOptions().placeholder(R.mipmap.default_picture).error(R.mipmap.default_picture)
                            .transform(new RoundedCornersTransform(ToastUtil.dp2px(3.0F))))
                    .into(msgImage);
        }
        // pageImage is used as the url of the user image. When it is empty, userImage is left
        // unchanged.
        if (!TextUtils.isEmpty(pageImage)) {
            Glide.with(context).load(pageImage)
                    .apply(new RequestOptions().placeholder(R.mipmap.default_picture).error(R.mipmap.default_picture)
                            .transform(new RoundedCornersTransform(ToastUtil.dp2px(3.0F))))
                    .into(userImage);
        }
        // Set anew on every bind, so the captured msg, pageName and pageImage always match the row
        // now shown.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no jump urls the tap shows the data-error toast. Otherwise the first jump
                // url is opened.
                if (msg.getJumpUrls() != null && msg.getJumpUrls().size() > 0) {
                    String url = msg.getJumpUrls().get(0);
                    Intent intent = new Intent(context, HomePageShoppingWebViewActivity.class);
                    intent.putExtra("open_sub_web_url", url);
                    intent.putExtra("open_sub_web_name", pageName);
                    // The describe extra takes the description as is. Unlike the novel text
                    // holder, there is no title fallback here.
                    intent.putExtra("open_sub_web_describe", msg.getDesc());
                    intent.putExtra("open_sub_web_image", pageImage);
                    context.startActivity(intent);
                } else { ToastUtil.showToast(context, R.string.background_data_error); }
            }
        });
    }
}
