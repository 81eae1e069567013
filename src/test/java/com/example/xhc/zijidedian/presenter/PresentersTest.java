package com.example.xhc.zijidedian.presenter;

import android.content.Context;
import android.os.Looper;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.mvp.account.login.LoginContract;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.FollowersPageRequest;
import com.example.xhc.zijidedian.network.bean.OwnShopkeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.PageRequest;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.network.bean.ShowKeeperShowReleaseRequest;
import com.example.xhc.zijidedian.network.bean.ShowNewMsgResponse;
import com.example.xhc.zijidedian.network.bean.UserInfoResponse;
import com.example.xhc.zijidedian.presenter.account.chat.ChatListeners;
import com.example.xhc.zijidedian.presenter.account.chat.ChatPresenter;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicActionView;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicPresenter;
import com.example.xhc.zijidedian.util.CryptoUtils;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.adapter.model.BlackListItem;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentReplyInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 按页面的调用方式走 presenter, 对着本机的替代服务器
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private AppServer server;
    private String demoUserId;
    private Context context;
    private View view;

    @Before
    public void setUp() {
        server = AppServer.start(0);
        // The first element of the array returned by seedDemo is taken as the demo user's id.
        demoUserId = server.seedDemo()[0];
        System.setProperty("zjdd.server", server.baseUrl());
        // The property must be set before initServices builds the services.
        ApiServiceFacade.initServices();
        context = ZJDDApplication.getContext();
        view = new View();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() {
        // Only user_id is written; no token or other profile key is stored.
        SpUtil.put(context, "user_id", demoUserId);
    }

    @Test
    public void loginThenUserInfo() throws Exception {
        ChatPresenter presenter = new ChatPresenter(view);
        presenter.attachView((LoginContract.LoginView) view);
        // The presenter receives the password already passed through CryptoUtils.encrypt.
        presenter.login("13800000000", CryptoUtils.encrypt("", "123456"));
        ResultReturn login = view.await("onLoginSuccess");
        // A successful login must leave the demo user's id and the server-side username in SpUtil.
        assertEquals(demoUserId, SpUtil.get(context, "user_id", ""));
        assertEquals(login.getData().getUsername(), SpUtil.get(context, "user_nick_name", ""));

        presenter.setUserInfoView(view);
        presenter.getUserInfo();
        ResultReturn info = view.await("saveUserInfo");
        assertEquals("13800000000", info.getData().getTel());
    }

    @Test
    public void connectWithoutSignInReportsLoginError() {
        ChatPresenter presenter = new ChatPresenter(view);
        // connect runs without signIn and before either view is set; the error is looked for only
        // once await runs the main looper, after both views are attached.
        presenter.connect();
        presenter.setUserInfoView(view);
        presenter.setChatLoginListener(view);
        assertEquals(context.getString(R.string.login_error), view.await("showErrorMessage"));
    }

    @Test
    public void followThenUnfollow() {
        signIn();
        ShopkeeperPresenter presenter = new ShopkeeperPresenter(view);
        presenter.setView(view);
        presenter.setFollowCallback(view);
        // Reading get(0) before any follow relies on the seeded demo user already following
        // someone.
        String target = followers(presenter).get(0).getFollowUserId();

        // follow and unfollow take their request as a JSON string, built here by concatenating the
        // target id into it.
        presenter.unfollow("{\"followUserId\":\"" + target + "\"}");
        assertEquals(true, view.await("onUnfollowResult"));
        // An empty list after a single unfollow means the demo user followed exactly this one user
        // at the start.
        assertTrue(followers(presenter).isEmpty());

        presenter.follow("{\"followUserId\":\"" + target + "\"}");
        assertEquals(true, view.await("onFollowResult"));
        assertEquals(target, followers(presenter).get(0).getFollowUserId());
    }

    private ArrayList<UserInfoResponse.UserInfo> followers(ShopkeeperPresenter presenter) {
        // Each call awaits onFollowersLoaded, so a failure callback or a missing reply fails the
        // test instead of returning.
        presenter.loadFollowers(new FollowersPageRequest("1", "10", "113.915494", "22.506689"));
        return view.await("onFollowersLoaded");
    }

    @Test
    public void addThenCancelBlacklistEntry() {
        signIn();
        ShopkeeperPresenter presenter = new ShopkeeperPresenter(view);
        presenter.setView(view);
        presenter.setPullBlackCallback(view);
        presenter.setGetBlackCallback(view);
        presenter.setCancelBlackCallback(view);
        // The user to blacklist is taken from the follow list, so the test needs no other seeded
        // id.
        String target = followers(presenter).get(0).getFollowUserId();

        presenter.pullBlack("{\"userId\":\"" + target + "\"}");
        view.await("onPullBlackSuccess");
        // The blacklist is read back after each change rather than relying on the success callback
        // alone.
        presenter.getBlackList(new PageRequest("1", "10"));
        ArrayList<BlackListItem> items = view.await("onGetBlackListSuccess");
        assertEquals(target, items.get(0).getUserId());

        presenter.cancelPullBlack("{\"userId\":\"" + target + "\"}");
        view.await("onCancelBlackSuccess");
        presenter.getBlackList(new PageRequest("1", "10"));
        // After the cancel the same read must be empty, so the seeded data holds no blacklist
        // entries of its own.
        assertTrue(((ArrayList<?>) view.await("onGetBlackListSuccess")).isEmpty());
    }

    @Test
    public void publishShowWithImage() throws Exception {
        signIn();
        File image = new File(context.getCacheDir(), "show.png");
        FileOutputStream out = new FileOutputStream(image);
        // Writes a tiny eight-byte file to act as the image to upload.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        ShopkeeperPresenter presenter = new ShopkeeperPresenter(view);
        // The cast picks the ShowReleaseView overload of attachView out of the many interfaces
        // View implements.
        presenter.attachView((ShopkeeperContract.ShowReleaseView) view);
        presenter.setDynamicPraiseView(view);

        presenter.publishShow(context, new ShowKeeperShowReleaseRequest(113.9, 22.5, paths, "新到的货"), false);
        view.await("onReleaseSuccess");
        // The new show is expected first in the own-show list, with its content as sent.
        OwnShopkeeperShowResponse.ShopKeeperShowInfo show = ownShows(presenter).get(0);
        assertEquals("新到的货", show.getContent());
        // The local path must have been replaced by a URL under the server's files/ path, which
        // shows the image was uploaded.
        assertTrue(show.getImage().get(0).startsWith(server.baseUrl() + "files/"));
    }

    private ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> ownShows(ShopkeeperPresenter presenter) {
        presenter.getOwnShowInfo(new PageRequest("1", "10"));
        return view.await("onGetOwnShowInfoSuccess");
    }

    @Test
    public void addComment() throws Exception {
        signIn();
        ShopkeeperPresenter shows = new ShopkeeperPresenter(view);
        shows.setDynamicPraiseView(view);
        // Comments on the first of the demo user's own shows, using its id as both the entity id
        // and the show id.
        String showId = ownShows(shows).get(0).getId();
        CommentReplyInfo target = new CommentReplyInfo(showId, showId, 0, 1, null);
        JSONObject params = new JSONObject();
        params.put("entityId", showId);
        params.put("showId", showId);
        params.put("content", "还在卖吗");

        new DynamicPresenter(view).addComment(params.toString(), "还在卖吗", target);
        assertEquals("还在卖吗", view.await("onCommentAdded"));
        // Index 1 means the seeded show already had one comment and the new one was appended after
        // it.
        assertEquals("还在卖吗", ownShows(shows).get(0).getCommentVos().get(1).getContent());
    }

    /**
     * 页面的替身: 记下每个回调的名字和第一个参数
     */
    static class View implements BaseView, LoginContract.LoginView, ChatListeners.UserInfoView,
            ChatListeners.ChatLoginListener, ShopkeeperContract.FollowersView, ShopkeeperContract.FollowCallback,
            ShopkeeperContract.PullBlackCallback, ShopkeeperContract.GetBlackCallback,
            ShopkeeperContract.CancelBlackCallback, ShopkeeperContract.ShowReleaseView,
            ShopkeeperContract.DynamicPraiseView, DynamicActionView {
        /**
         * Each entry is {name, argument}; await removes the entry it returns, so the same callback
         * can be awaited again later.
         */
        private final ArrayList<Object[]> calls = new ArrayList<>();

        private void on(String name, Object arg) {
            calls.add(new Object[]{name, arg});
        }

        /**
         * 跑主线程消息直到 name 被回调 (最多10秒), 返回它的参数
         */
        @SuppressWarnings("unchecked")
        <T> T await(String name) {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // Entries before the match are scanned in order; one whose name contains Fail
                // fails the test at once, while other unmatched entries stay for later awaits.
                for (Object[] call : calls) {
                    if (call[0].equals(name)) {
                        // Removing during the loop is fine because the method returns right after.
                        calls.remove(call);
                        return (T) call[1];
                    }
                    assertTrue("unexpected " + call[0] + ": " + call[1], !String.valueOf(call[0]).contains("Fail"));
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // After 10 s without the callback, the message reports how many unconsumed calls
            // remain.
            throw new AssertionError("no " + name + " in " + calls.size() + " calls");
        }

        public void showLoading() {
        }

        public void hideLoading() {
        }

        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return null;
        }

        public void showNetError() {
        }

        public void onLoginSuccess(ResultReturn r) {
            on("onLoginSuccess", r);
        }

        public void showMessage(String message) {
            // Recorded under a name containing Fail, so any showMessage seen during await fails
            // the test.
            on("showMessageFailed", message);
        }

        public void saveUserInfo(ResultReturn r) {
            on("saveUserInfo", r);
        }

        public void onUserInfoFailed(String msg) {
            on("onUserInfoFailed", msg);
        }

        public void onChatLoginStarted() {
        }

        public void showErrorMessage(String error) {
            on("showErrorMessage", error);
        }

        public void onReconnect(ResultReturn r) {
        }

        public void onFollowersLoaded(ArrayList<UserInfoResponse.UserInfo> list) {
            on("onFollowersLoaded", list);
        }

        public void onFollowersFailed(String reason) {
            on("onFollowersFailed", reason);
        }

        public void onShopkeeperInfoLoaded(ShopkeeperDetailInfoResponse response) {
        }

        public void onFollowResult(boolean success, String errorMsg) {
            // Only success is kept and errorMsg is dropped, so tests await a plain true or false.
            on("onFollowResult", success);
        }

        public void onUnfollowResult(boolean success, String errorMsg) {
            on("onUnfollowResult", success);
        }

        public void onPullBlackSuccess() {
            on("onPullBlackSuccess", null);
        }

        public void onPullBlackFailed(String reason) {
            on("onPullBlackFailed", reason);
        }

        public void onGetBlackListSuccess(ArrayList<BlackListItem> items) {
            on("onGetBlackListSuccess", items);
        }

        public void onGetBlackListFailed(String msg) {
            on("onGetBlackListFailed", msg);
        }

        public void onCancelBlackSuccess() {
            on("onCancelBlackSuccess", null);
        }

        public void onCancelBlackFailed(String msg) {
            on("onCancelBlackFailed", msg);
        }

        public void onReleaseSuccess(String msg) {
            on("onReleaseSuccess", msg);
        }

        public void onReleaseFailed(String reason) {
            on("onReleaseFailed", reason);
        }

        public void onGetOwnShowInfoSuccess(ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showInfos) {
            on("onGetOwnShowInfoSuccess", showInfos);
        }

        public void onGetOwnShowInfoFailed(String reason) {
            on("onGetOwnShowInfoFailed", reason);
        }

        public void updateCommentVisibility(int visibility, CommentReplyInfo replyInfo) {
        }

        public void onCommentAdded(String commentContent, CommentReplyInfo replyInfo) {
            on("onCommentAdded", commentContent);
        }

        public void onShowNewMsg(ShowNewMsgResponse response) {
        }

        public void onDeleteShowSuccess(String showId, int position) {
        }

        public void onPraiseSuccess(String showId, int position) {
        }

        public void onUndoPraiseSuccess(String showId, int position) {
        }
    }
}
