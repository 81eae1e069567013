/*
 * Lists the current user's ChatUser rows from the local database, newest first. refresh reloads
 * the shared list, redraws it, and posts "no_unread_msg" when the unread counts add up to zero. It
 * runs on resume, when the tab becomes visible again, and on every ChatMessageEvent. Tapping a row
 * zeroes that row's unread count in the database before opening ChattingActivity. EventBus
 * registration lasts from createView to onDestroyView.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.ChatMessageEvent;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.database.gen.ChatUserDao;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.chat.ChattingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天列表 tab (chat2): 当前用户的会话(XMPPService 写入的 ChatUser: 昵称、头像、时间、未读数).
 * 点一行打开 ChattingActivity 并清除它的未读数; 全部已读时发 PostEvent "no_unread_msg"(主界面隐藏小红点).
 */
public class ChatListFragment extends BaseFragment {

    private ListView mListView;

    /**
     * Final and shared with the adapter, so refresh empties and refills it in place instead of
     * replacing it.
     */
    private final List<ChatUser> mChatUsers = new ArrayList<>();
    private ChatUserAdapter mAdapter;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Registered here, before initView builds the adapter; the null check in refresh covers an
        // event that arrives in between.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_chat_list, null);
    }

    @Override
    protected void initView(View view) {
        mListView = view.findViewById(R.id.chat_user_list_view);
        mAdapter = new ChatUserAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header rows, so the click position indexes mChatUsers
                // directly.
                ChatUser chatUser = mChatUsers.get(position);
                // Saved to the database before leaving the screen, so the count stays zero when
                // the list is next reloaded. The refresh after startActivity redraws the row
                // without its badge and may post "no_unread_msg".
                chatUser.setUnreadCount(0);
                DatabaseManager.getInstance().getDaoSession().getChatUserDao().update(chatUser);
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("chat_user_id", chatUser.getChatUserId());
                intent.putExtra("chat_user_name", chatUser.getNickName());
                intent.putExtra("chat_user_head_image", chatUser.getHeadImage());
                startActivity(intent);
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so that no event reaches refresh once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** XMPPService 收到新消息后刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatMessageEvent event) {
        // The MAIN thread mode means the reload and notifyDataSetChanged run on the UI thread,
        // whichever thread posted the event.
        refresh();
    }

    private void refresh() {
        if (mAdapter == null) {
            return;
        }
        // The saved user id limits the rows to the signed-in account, and ordering Time descending
        // puts the latest conversation first.
        String userId = (String) SpUtil.get(getActivity(), "user_id", "");
        mChatUsers.clear();
        mChatUsers.addAll(DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder()
                .where(ChatUserDao.Properties.UserId.eq(userId))
                .orderDesc(ChatUserDao.Properties.Time).list());
        mAdapter.notifyDataSetChanged();
        // For example, counts of 2, 0 and 1 add up to 3, so nothing is posted. The event is sent
        // only when every count is 0, and then on every such refresh, not just once.
        int unread = 0;
        for (ChatUser chatUser : mChatUsers) {
            unread += chatUser.getUnreadCount();
        }
        if (unread == 0) {
            EventBus.getDefault().post(new PostEvent("no_unread_msg"));
        }
    }

    private class ChatUserAdapter extends BaseAdapter {

        /**
         * One formatter per adapter, used only by getView on the main thread. It shows month, day,
         * hour and minute, with no year.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return mChatUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return mChatUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids do not stay stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when ListView offers one. Every field is reset below, so
            // nothing from the previous conversation carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_user, parent, false);
            }
            ChatUser chatUser = mChatUsers.get(position);
            ((TextView) convertView.findViewById(R.id.chat_user_name)).setText(chatUser.getNickName());
            ((TextView) convertView.findViewById(R.id.chat_user_time)).setText(format.format(new Date(chatUser.getTime())));
            TextView unread = convertView.findViewById(R.id.chat_user_unread);
            unread.setText(String.valueOf(chatUser.getUnreadCount()));
            // The badge is hidden at 0, so only conversations with unread messages show a number.
            unread.setVisibility(chatUser.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            // Glide uses the fragment as its lifecycle owner and shows the default icon until the
            // avatar arrives.
            Glide.with(ChatListFragment.this).load(chatUser.getHeadImage())
                    .apply(RequestOptions.placeholderOf(R.mipmap.default_login_icon))
                    .into((ImageView) convertView.findViewById(R.id.chat_user_head));
            return convertView;
        }
    }
}
