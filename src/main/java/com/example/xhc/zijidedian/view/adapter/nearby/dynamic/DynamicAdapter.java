/*
 * Renders nearby posts in a RecyclerView: the author's avatar and summary line, the text, up to
 * three photos, a like button, the likers' names and the comment thread. Comment threads live in a
 * separate list of lists indexed by the same position as the posts, so setData has to supply both
 * together. Like, unlike and opening the comment box go straight to the DynamicPresenter with the
 * post id and the list position. Tapping a comment also notifies OnCommentClickListener.
 * getDynamics and getCommentLists return the live lists, not copies.
 */
package com.example.xhc.zijidedian.view.adapter.nearby.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;
import com.example.xhc.zijidedian.network.bean.nearby.Like;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyDynamicResponse;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicPresenter;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentItem;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentReplyInfo;

import java.util.ArrayList;

/**
 * 附近动态列表: 点赞, 评论和回复都交给 DynamicPresenter
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicHolder> {
    private Context mContext;
    private ArrayList<NearbyDynamicResponse.NearbyDynamic> mDynamics;
    /**
     * Parallel to mDynamics: element i holds the comments of post i. If this list is null or
     * shorter, the posts it does not cover show no comments.
     */
    private ArrayList<ArrayList<CommentItem>> mCommentLists;
    private DynamicPresenter mPresenter;
    private OnCommentClickListener mCommentClickListener;
    private OnDynamicItemListener mDynamicItemListener;
    private OnCommentActionListener mCommentActionListener;

    /**
     * The constructor sets only the posts; comments stay null until setData is called.
     */
    public DynamicAdapter(Context context, ArrayList<NearbyDynamicResponse.NearbyDynamic> dynamics, DynamicPresenter presenter) {
        mContext = context;
        mDynamics = dynamics;
        mPresenter = presenter;
    }

    public void setData(ArrayList<NearbyDynamicResponse.NearbyDynamic> dynamics, ArrayList<ArrayList<CommentItem>> commentLists) {
        mDynamics = dynamics;
        mCommentLists = commentLists;
        notifyDataSetChanged();
    }

    public ArrayList<ArrayList<CommentItem>> getCommentLists() {
        return mCommentLists;
    }

    public ArrayList<NearbyDynamicResponse.NearbyDynamic> getDynamics() {
        return mDynamics;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        mCommentClickListener = listener;
    }

    public void setOnDynamicItemListener(OnDynamicItemListener listener) {
        mDynamicItemListener = listener;
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        mCommentActionListener = listener;
    }

    @Override
    public DynamicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_nearby_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(DynamicHolder holder, final int position) {
        final NearbyDynamicResponse.NearbyDynamic dynamic = mDynamics.get(position);
        String image = dynamic.getUserImage();
        if (!TextUtils.isEmpty(image)) {
            // Only the first of several comma-separated avatar URLs is loaded.
            com.bumptech.glide.Glide.with(mContext).load(image.split(",")[0]).into(holder.userImage);
        }
        holder.userName.setText(dynamic.getUserName());
        // 性别 "0" 为女
        holder.userInfo.setText(("0".equals(dynamic.getSex()) ? "♀ " : "♂ ") + dynamic.getAge() + "  "
                + dynamic.getDistance() + dynamic.getUnits() + "  " + dynamic.getIntervalTime());
        holder.content.setText(dynamic.getContent());
        // Hidden when empty, so a post without text takes no space for it.
        holder.content.setVisibility(TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);

        // Rows are recycled, so photo views added for an earlier post are removed before this
        // post's photos are added.
        holder.images.removeAllViews();
        if (dynamic.getImage() != null) {
            // Each photo is a square 96 dp wide in pixels, with a 4 dp right margin.
            int size = ToastUtil.dp2px(96.0F);
            // At most three photos are shown; a post with five shows its first three.
            for (int i = 0; i < dynamic.getImage().size() && i < 3; i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = ToastUtil.dp2px(4.0F);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.images.addView(imageView, params);
                com.bumptech.glide.Glide.with(mContext).load(dynamic.getImage().get(i)).into(imageView);
            }
        }

        // isLiked: 2 已赞, 1 未赞
        final boolean liked = dynamic.getIsLiked() == 2;
        // The label and the click handler both use the liked state read at bind time, so the row
        // must be bound again after a change before the next tap can do the opposite action.
        holder.like.setText(liked ? "已赞" : "赞");
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liked) {
                    // The circle id and this row's position go to the presenter; the position is
                    // the bind-time one.
                    mPresenter.undoPraise(dynamic.getCircleId(), position);
                } else {
                    mPresenter.praise(dynamic.getCircleId(), position);
                }
            }
        });
        // 评论动态: entityId 和 showId 都是动态 id
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment input for this post with no user as target.
                mPresenter.updateCommentVisibility(View.VISIBLE,
                        new CommentReplyInfo(dynamic.getCircleId(), dynamic.getCircleId(), position, 1, null));
            }
        });

        StringBuilder names = new StringBuilder();
        if (dynamic.getLikeVos() != null) {
            for (Like like : dynamic.getLikeVos()) {
                // The first name gets a heart prefix and later ones a comma: likers A and B give
                // "♥ A, B".
                names.append(names.length() > 0 ? ", " : "♥ ").append(like.getUserName());
            }
        }
        holder.likeNames.setText(names);
        // The names line is hidden when nobody has liked the post.
        holder.likeNames.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);

        // Cleared for the same recycling reason as the photos.
        holder.comments.removeAllViews();
        // A missing or too-short comment list gives no comment rows instead of an index error.
        ArrayList<CommentItem> items = mCommentLists != null && position < mCommentLists.size() ? mCommentLists.get(position) : null;
        if (items != null) {
            for (final CommentItem item : items) {
                TextView row = new TextView(mContext);
                // Each row reads "author: text", or "author 回复 target: text" when the comment has
                // a reply target.
                row.setText(item.getUser().getUserName()
                        + (item.getReplyUser() != null ? " 回复 " + item.getReplyUser().getUserName() : "")
                        + ": " + item.getContent());
                // 点一条评论即回复它的作者: entityId 是被回复的人
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The optional listener is told first; then the presenter opens the input
                        // aimed at this comment's author.
                        if (mCommentClickListener != null) {
                            mCommentClickListener.onCommentClick(item.getUser(), position);
                        }
                        mPresenter.updateCommentVisibility(View.VISIBLE,
                                new CommentReplyInfo(item.getUser().getUserid(), dynamic.getCircleId(), position, 2, item.getUser()));
                    }
                });
                holder.comments.addView(row);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null post list gives zero rows.
        return mDynamics == null ? 0 : mDynamics.size();
    }

    /**
     * The photo and comment containers start empty and are filled with views created in
     * onBindViewHolder.
     */
    class DynamicHolder extends RecyclerView.ViewHolder {
        ImageView userImage;
        TextView userName;
        TextView userInfo;
        TextView content;
        LinearLayout images;
        TextView like;
        TextView comment;
        TextView likeNames;
        LinearLayout comments;

        DynamicHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.dynamic_user_image);
            userName = itemView.findViewById(R.id.dynamic_user_name);
            userInfo = itemView.findViewById(R.id.dynamic_user_info);
            content = itemView.findViewById(R.id.dynamic_content);
            images = itemView.findViewById(R.id.dynamic_images);
            like = itemView.findViewById(R.id.dynamic_like);
            comment = itemView.findViewById(R.id.dynamic_comment);
            likeNames = itemView.findViewById(R.id.dynamic_like_names);
            comments = itemView.findViewById(R.id.dynamic_comments);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(CommentUser user, int position);
    }

    /**
     * 调用方传入空实现
     */
    public interface OnDynamicItemListener {
    }

    public interface OnCommentActionListener {
        void onCancel();

        void onComment();
    }
}
