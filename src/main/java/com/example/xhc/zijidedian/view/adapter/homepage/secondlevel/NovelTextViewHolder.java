package com.example.xhc.zijidedian.view.adapter.homepage.secondlevel;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.misc.RoundedCornersTransform;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;

/**
 * Holder for type 1: HTML content whose links open in the in-app web page, plus a time and a user
 * image loaded from pageImage.
 */
public class NovelTextViewHolder extends SecondLevelViewHolder {

    private TextView timeView;
    private TextView novelText;
    private ImageView userImage;
    private Logger logger = Logger.getLogger("NovelTextViewHolder");
    private Context context;

    public NovelTextViewHolder(Context context, View itemView, int type) {
        super(itemView, type);
        this.context = context;
    }

    @Override
    protected void inflateStub(int type, ViewStub stub) {
        if (stub == null) { throw new IllegalArgumentException("ViewStub is null...");}
        stub.setLayoutResource(R.layout.view_stub_novel_text);
        View inflatedView = stub.inflate();
        timeView = inflatedView.findViewById(R.id.tv_time);
        novelText = inflatedView.findViewById(R.id.tv_novel_text);
        userImage = inflatedView.findViewById(R.id.iv_user_image);
    }

    @Override
    protected void bindItem(final DiscoverSecondLevelMsg msg, final String pageImage, final String pageName) {
        // pageImage is used as the url of the user image. When it is empty, userImage is left
        // unchanged.
        if (!TextUtils.isEmpty(pageImage)) {
            Glide.with(context).load(pageImage)
                    .apply(new RequestOptions().placeholder(R.mipmap.default_picture).error(R.mipmap.default_picture)
                            .transform(new RoundedCornersTransform(ToastUtil.dp2px(3.0F))))
                    .into(userImage);
        }
        timeView.setText(msg.getTime());

        String htmlText = msg.getContent();
        // Empty content clears the text, so a recycled row does not keep an earlier message.
        if (!TextUtils.isEmpty(htmlText)) {
            Spanned html = Html.fromHtml(htmlText);
            // Spanned has no setSpan, so the links are swapped on a mutable builder copy.
            SpannableStringBuilder ssb = new SpannableStringBuilder(html);
            // The link spans are collected once, before the loop, so the ClickableSpans added
            // inside it are not picked up again.
            URLSpan spans[] = ssb.getSpans(0, html.length(), URLSpan.class);
            // Replace each link with a span that opens it in the in-app web page
            for (final URLSpan span : spans) {
                // The bounds are read before removeSpan. After removal the builder reports -1 for
                // this span.
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                ClickableSpan myclick = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, HomePageShoppingWebViewActivity.class);
                        intent.putExtra("open_sub_web_url", span.getURL());
                        intent.putExtra("open_sub_web_name", pageName);
                        // Falls back to pageName when the message has no title.
                        intent.putExtra("open_sub_web_describe", TextUtils.isEmpty(msg.getTitle()) ? pageName : msg.getTitle());
                        intent.putExtra("open_sub_web_image", pageImage);
                        context.startActivity(intent);
                    }
                };
                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not extend the link.
                ssb.setSpan(myclick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // URLSpan is itself clickable. Removing it leaves only the in-app handler to
                // receive the tap.
                ssb.removeSpan(span);
            }
            novelText.setText(ssb);
            novelText.setLinksClickable(true);
            // LinkMovementMethod routes touches to the ClickableSpans. Without it the links are
            // drawn but do not respond.
            novelText.setMovementMethod(LinkMovementMethod.getInstance());
        } else { novelText.setText(""); }
    }
}
