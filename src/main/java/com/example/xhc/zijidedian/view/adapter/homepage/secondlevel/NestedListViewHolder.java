/*
 * Binds a message row made of a time, one banner image and a nested vertical list of option
 * entries shown by ImageTextAdapter. The superclass constructor calls inflateStub first, which
 * fills the view fields from the stub layout. bindItem then fills those views for each message.
 * Tapping the banner opens HomePageShoppingWebViewActivity with the message's first jump url and
 * the page name and image passed in by the adapter.
 */
package com.example.xhc.zijidedian.view.adapter.homepage.secondlevel;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.misc.BottomCornersTransform;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;

public class NestedListViewHolder extends SecondLevelViewHolder {

    /**
     * Set only after the superclass constructor returns, so it is still null while inflateStub
     * runs.
     */
    private Context context;
    /**
     * These fields are assigned inside inflateStub during super(). An initializer on them would
     * reset them to null right after, because field initializers run once super() returns.
     */
    private TextView timeView;
    private ImageView imageView;
    private RecyclerView recyclerView;
    private ImageTextAdapter itemAdapter;

    public NestedListViewHolder(Context context, View itemView, int type) {
        super(itemView, type);
        this.context = context;
    }

    @Override
    protected void inflateStub(int type, ViewStub stub) {
        if (stub == null) { throw new IllegalArgumentException("ViewStub is null..."); }
        stub.setLayoutResource(R.layout.view_stub_image_text_list);
        View inflatedView = stub.inflate();
        timeView = inflatedView.findViewById(R.id.tv_time);
        imageView = inflatedView.findViewById(R.id.image_show);
        recyclerView = inflatedView.findViewById(R.id.recycler_view);
    }

    @Override
    protected void bindItem(final DiscoverSecondLevelMsg msg, final String pageImage, final String pageName) {
        timeView.setText(msg.getTime());
        // Only the first url is shown. With none, the banner keeps what it showed before.
        if (msg.getImageUrls() != null && msg.getImageUrls().size() > 0) {
            String imageUrl = msg.getImageUrls().get(0);
            Glide.with(context).load(imageUrl)
                    .apply(new RequestOptions().transform(new BottomCornersTransform(ToastUtil.dp2px(8.0F))))
                    .into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.getJumpUrls() != null && msg.getJumpUrls().size() > 0) {
                    String url = msg.getJumpUrls().get(0);
                    // An empty url, or no jump urls at all, makes the tap do nothing.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, HomePageShoppingWebViewActivity.class);
                        intent.putExtra("open_sub_web_url", url);
                        // As in the other holders, the name extra carries pageName and the image
                        // extra carries pageImage.
                        intent.putExtra("open_sub_web_name", pageName);
                        intent.putExtra("open_sub_web_describe", msg.getDesc());
                        intent.putExtra("open_sub_web_image", pageImage);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // A fresh adapter and layout manager are built on every bind, so the nested list never
        // carries state over from the message this row showed before.
        itemAdapter = new ImageTextAdapter(this.context);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(itemAdapter);

        // A null options list gives the nested list zero rows.
        itemAdapter.setOptions(msg.getOptions());
    }
}
