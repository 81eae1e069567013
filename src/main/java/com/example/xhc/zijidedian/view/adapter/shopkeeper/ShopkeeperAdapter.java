/*
 * Drives the RecyclerView for the current user's own posts. An optional header row appears only
 * while setNewMessage has supplied a message with a positive count, and it moves every post down
 * one row. Bound positions are therefore turned into indexes into showList and the parallel
 * commentLists before use. Each post row works out its liked state by checking whether the stored
 * user id is among its likers. It then sends like, unlike and comment-box requests to the
 * DynamicPresenter, and the delete button goes to OnReplyClickListener. Tapping a comment notifies
 * OnCommentClickListener and opens a reply to that comment's author.
 */
package com.example.xhc.zijidedian.view.adapter.shopkeeper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.network.bean.OwnShopkeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.ShowNewMsgResponse;
import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;
import com.example.xhc.zijidedian.network.bean.nearby.Like;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicPresenter;
import com.example.xhc.zijidedian.util.DateUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.mySelfShopkeeper.ShowNewMessageActivity;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentItem;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentReplyInfo;

import java.util.ArrayList;

/**
 * 自己的晒货列表: 有新消息时第一行是新消息提示 (点开 ShowNewMessageActivity), 其余每行一条晒货,
 * 带点赞, 评论, 回复和删除。回调里的 position 是晒货在 showList 里的下标。
 */
public class ShopkeeperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_NEW_MSG = 1;
    private static final int TYPE_SHOW = 2;

    private Context context;
    private ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showList;
    private ArrayList<ArrayList<CommentItem>> commentLists;
    private DynamicPresenter presenter;
    /**
     * Null or a zero count hides the header. setNewMessage refreshes everything because the row
     * count and every post's position change.
     */
    private ShowNewMsgResponse.ShowNewMsg newMessage;
    private OnCommentClickListener commentClickListener;
    private OnReplyClickListener replyClickListener;

    public ShopkeeperAdapter(Context context, ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showList,
                             DynamicPresenter presenter) {
        this.context = context;
        this.showList = showList;
        this.presenter = presenter;
    }

    public void setData(ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showList,
                        ArrayList<ArrayList<CommentItem>> commentLists) {
        this.showList = showList;
        this.commentLists = commentLists;
        notifyDataSetChanged();
    }

    public ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> getShowList() {
        return showList;
    }

    public ArrayList<ArrayList<CommentItem>> getCommentLists() {
        return commentLists;
    }

    public void setNewMessage(ShowNewMsgResponse.ShowNewMsg newMessage) {
        this.newMessage = newMessage;
        notifyDataSetChanged();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.replyClickListener = listener;
    }

    /**
     * Returns 1 or 0, and it is the only source of the offset between adapter positions and
     * showList indexes.
     */
    private int headerCount() {
        return newMessage != null && newMessage.getCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_NEW_MSG : TYPE_SHOW;
    }

    @Override
    public int getItemCount() {
        // A message count of 3 with 5 posts gives 6 rows; a null post list with a message gives
        // the header alone.
        return headerCount() + (showList != null ? showList.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_NEW_MSG) {
            return new MsgHolder(inflater.inflate(R.layout.item_show_new_msg, parent, false));
        }
        return new ShowHolder(inflater.inflate(R.layout.item_own_show, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are told apart by holder class. Such a holder exists only when headerCount
        // is 1, so newMessage is non-null here.
        if (holder instanceof MsgHolder) {
            MsgHolder msgHolder = (MsgHolder) holder;
            // The unread count is formatted into the show_new_msg_count string resource.
            msgHolder.count.setText(context.getString(R.string.show_new_msg_count, newMessage.getCount()));
            Glide.with(context).load(newMessage.getImage()).into(msgHolder.image);
            msgHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the new-message screen with no extras.
                    context.startActivity(new Intent(context, ShowNewMessageActivity.class));
                }
            });
            return;
        }
        // With a header, adapter position 1 maps to index 0; without one the two are equal. The
        // presenter and the listeners receive this index, not the adapter position.
        final int index = position - headerCount();
        final OwnShopkeeperShowResponse.ShopKeeperShowInfo show = showList.get(index);
        ShowHolder showHolder = (ShowHolder) holder;
        showHolder.content.setText(show.getContent());
        showHolder.time.setText(DateUtil.formatDate(show.getCreateTime()));
        ArrayList<String> images = show.getImage();
        // Only the first photo is shown, and the image view is hidden when the post has none.
        showHolder.image.setVisibility(images != null && images.size() > 0 ? View.VISIBLE : View.GONE);
        if (images != null && images.size() > 0) {
            Glide.with(context).load(images.get(0)).into(showHolder.image);
        }

        // The current user's id, read from preferences under user_id; it is used only to decide
        // whether this user has liked the post.
        final String userId = (String) SpUtil.get(context, "user_id", "");
        boolean liked = false;
        StringBuilder likeNames = new StringBuilder();
        if (show.getLikeVos() != null) {
            for (Like like : show.getLikeVos()) {
                // Becomes true once any liker matches and stays true. Names are joined with ", ",
                // so A and B give "A, B".
                liked |= userId.equals(like.getUserId());
                likeNames.append(likeNames.length() > 0 ? ", " : "").append(like.getUserName());
            }
        }
        // Copied into a final local so the click handler can capture it; taps act on the state at
        // bind time until the row is bound again.
        final boolean praised = liked;
        showHolder.likes.setText(likeNames);
        showHolder.likes.setVisibility(likeNames.length() > 0 ? View.VISIBLE : View.GONE);
        // The label offers undo when the user has already liked the post, and praise otherwise.
        showHolder.like.setText(praised ? R.string.show_undo_praise : R.string.show_praise);
        showHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praised) {
                    presenter.undoPraise(show.getId(), index);
                } else {
                    presenter.praise(show.getId(), index);
                }
            }
        });
        showHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment input for this post with the post id in both id slots and no
                // target user.
                presenter.updateCommentVisibility(View.VISIBLE,
                        new CommentReplyInfo(show.getId(), show.getId(), index, 1, null));
            }
        });
        // The delete button reports the post id and index through OnReplyClickListener; nothing is
        // removed from the lists here.
        showHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onReplyClick(show.getId(), index);
                }
            }
        });

        // Old comment rows are removed because holders are recycled between posts.
        showHolder.comments.removeAllViews();
        // If the list is missing or too short there are no comment rows, and returning ends
        // binding since the comment loop is the last step.
        ArrayList<CommentItem> comments = commentLists != null && index < commentLists.size() ? commentLists.get(index) : null;
        if (comments == null) {
            return;
        }
        for (CommentItem item : comments) {
            final CommentUser user = item.getUser();
            TextView line = new TextView(context);
            // A comment without an author shows an empty name instead of failing.
            String name = user != null ? user.getUserName() : "";
            if (item.getReplyUser() != null) {
                // The reply marker comes from the show_reply string resource, followed by the
                // target's name.
                name += context.getString(R.string.show_reply) + item.getReplyUser().getUserName();
            }
            line.setText(name + ": " + item.getContent());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点一条评论就回复它的作者
                    if (commentClickListener != null) {
                        commentClickListener.onCommentClick(user, index);
                    }
                    // The reply box opens only when the author has a non-empty id; the listener
                    // above is notified either way.
                    if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                        presenter.updateCommentVisibility(View.VISIBLE,
                                new CommentReplyInfo(user.getUserid(), show.getId(), index, 2, user));
                    }
                }
            });
            showHolder.comments.addView(line);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(CommentUser commentUser, int index);
    }

    public interface OnReplyClickListener {
        void onReplyClick(String entityId, int position);
    }

    static class MsgHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView count;

        MsgHolder(View view) {
            super(view);
            image = view.findViewById(R.id.new_msg_image);
            count = view.findViewById(R.id.new_msg_count);
        }
    }

    /**
     * The comments container starts empty and is filled with TextViews created at bind time.
     */
    static class ShowHolder extends RecyclerView.ViewHolder {
        TextView content, time, likes, like, comment, delete;
        ImageView image;
        LinearLayout comments;

        ShowHolder(View view) {
            super(view);
            content = view.findViewById(R.id.show_content);
            time = view.findViewById(R.id.show_time);
            image = view.findViewById(R.id.show_image);
            likes = view.findViewById(R.id.show_likes);
            like = view.findViewById(R.id.show_like);
            comment = view.findViewById(R.id.show_comment);
            delete = view.findViewById(R.id.show_delete);
            comments = view.findViewById(R.id.show_comments);
        }
    }
}
