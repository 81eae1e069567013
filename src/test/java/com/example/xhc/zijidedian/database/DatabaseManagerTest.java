/*
 * Replays two app flows against the DaoSession from DatabaseManager and checks what ends up
 * stored. The first saves the same account twice, with two different SavedAccount constructors and
 * release() in between. The second applies receive, the chat bookkeeping done per incoming
 * message, to several user/peer pairs and then sums the unread counts. Each test reads only after
 * calling release, closeSession or close, so the assertions cover what remains after those calls.
 */
package com.example.xhc.zijidedian.database;

import com.example.xhc.zijidedian.database.entity.ChatMessageEvent;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.database.entity.SavedAccount;
import com.example.xhc.zijidedian.database.gen.ChatUserDao;
import com.example.xhc.zijidedian.database.gen.DaoSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @After
    public void tearDown() {
        // Closes the singleton's database after every test, so the next test starts by opening it
        // again.
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void savingTheSameAccountAgainReplacesIt() {
        // LoginFragment.onLoginSuccess 保存, 然后 release()
        DatabaseManager.getInstance().getDaoSession().insertOrReplace(
                new SavedAccount("13800000000", "uid-1", "token-1", "alice", "http://img/1"));
        DatabaseManager.getInstance().release();
        // MainActivity.saveUserInfo 用 13 个参数再存同一用户
        DatabaseManager.getInstance().getDaoSession().insertOrReplace(new SavedAccount("13800000000", "uid-1",
                "token-2", "", "alice2", "F", "http://img/2", "", "Leo", "hi", 0L, 3, 1));
        DatabaseManager.getInstance().closeSession();

        List<SavedAccount> accounts = DatabaseManager.getInstance().getDaoSession().loadAll(SavedAccount.class);
        // Both inserts pass the same first three identifying arguments, so the second
        // insertOrReplace must replace the stored row rather than add one, leaving its image URL
        // and token.
        assertEquals(1, accounts.size());
        assertEquals("http://img/2", accounts.get(0).getImageUrl());
        assertEquals("token-2", accounts.get(0).getAccessToken());
    }

    @Test
    public void unreadCountIsSummedOverTheUsersChatUsers() {
        // Trace: me/peer1 twice and me/peer2 once leave two ChatUser rows for "me" with unread
        // counts 2 and 1, so the sum is 3. The other/peer1 row is filtered out by the UserId
        // condition.
        receive("me", "peer1");
        receive("me", "peer1");
        receive("me", "peer2");
        receive("other", "peer1");
        DatabaseManager.getInstance().close();

        // MainActivity.initData 的查询
        List<ChatUser> chatUsers = DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder()
                .where(ChatUserDao.Properties.UserId.eq("me")).list();
        int count = 0;
        for (ChatUser chatUser : chatUsers) {
            count += chatUser.getUnreadCount();
        }
        assertEquals(2, chatUsers.size());
        assertEquals(3, count);
        // Every receive call inserts one message and then updates its audio path, so all four
        // calls leave a message matching "/a.amr".
        assertEquals(4, DatabaseManager.getInstance().getDaoSession().getChatMessageDao().queryBuilder()
                .where(com.example.xhc.zijidedian.database.gen.ChatMessageEventDao.Properties.AudioPath.eq("/a.amr"))
                .count());
    }

    /** XMPPService 收到一条消息时对数据库做的事 */
    private void receive(String userId, String chatUserId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // unique() throws when more than one row matches, so each (userId, chatUserId) pair must
        // stay a single ChatUser row, which the insert-or-increment below maintains.
        ChatUser unique = session.getChatUserDao().queryBuilder().where(ChatUserDao.Properties.UserId.eq(userId),
                ChatUserDao.Properties.ChatUserId.eq(chatUserId)).unique();
        if (unique == null) {
            ChatUser chatUser = new ChatUser();
            chatUser.setUserId(userId);
            chatUser.setChatUserId(chatUserId);
            chatUser.setUnreadCount(1);
            session.getChatUserDao().insertOrReplace(chatUser);
        } else {
            unique.setUnreadCount(unique.getUnreadCount() + 1);
            session.getChatUserDao().update(unique);
        }
        // The message is inserted first and then updated; update works on the key the insert
        // assigned to this same entity object.
        ChatMessageEvent event = new ChatMessageEvent(userId, chatUserId, "n", chatUserId, chatUserId + "@x", "n",
                "", userId, userId + "@x", "me", "", "http://voice", System.currentTimeMillis(), 2);
        session.getChatMessageDao().insertOrReplace(event);
        event.setAudioPath("/a.amr");
        session.getChatMessageDao().update(event);
    }
}
