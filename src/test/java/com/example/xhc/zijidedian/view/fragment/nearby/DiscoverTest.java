/*
 * Drives the discover screens (nearby goods, nearby people, the dynamic feed with likes, comments
 * and replies, and search) plus some adapter edge cases under Robolectric, against an AppServer
 * that is started once per class and seeded with a demo user. Before each test, signInAndLocate
 * clears the LocationHelper singleton, re-initialises ApiServiceFacade, stores the demo user id,
 * grants location permissions and plants a GPS fix at the server's default coordinates. Tests
 * check server state through firstShow and post, which call the HTTP endpoints directly with the
 * same access_uid header. Results are awaited with waitFor, which alternates 200 ms of simulated
 * main-looper time with short real sleeps.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyDynamicResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbySelling;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.adapter.nearby.StaggeredGoodsAdapter;
import com.example.xhc.zijidedian.view.adapter.nearby.dynamic.DynamicAdapter;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.activity.main.SearchActivity;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 发现页对着本机替代服务器: 附近商品, 附近的人, 动态的点赞和评论
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Shared across tests. emptyRefreshClearsPeopleRows swaps both this and userId for its own
     * server and restores them afterwards.
     */
    private static AppServer server;
    private static String userId;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        // Only the user id from seedDemo is kept; this class stores no token.
        userId = server.seedDemo()[0];
        System.setProperty("zjdd.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signInAndLocate() throws Exception {
        // LocationHelper 是静态单例, 别的测试留下的那个拿着旧的 LocationManager
        java.lang.reflect.Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The application is cast so that its shadow can grant runtime permissions.
        Application app = (Application) ZJDDApplication.getContext().getApplicationContext();
        // This runs per test after zjdd.server points at the current server. That includes the
        // private server that emptyRefreshClearsPeopleRows swaps in before calling this method
        // again.
        ApiServiceFacade.initServices();
        SpUtil.put(app, "user_id", userId);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(AppServer.DEFAULT_LNG);
        here.setLatitude(AppServer.DEFAULT_LAT);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider is enabled and given a last known fix, so a location is available without
        // waiting for updates.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void sellingPageShowsSeededGoods() throws Exception {
        NearbySellingFragment2 fragment = new NearbySellingFragment2();
        View root = host(fragment);
        final RecyclerView goods = root.findViewById(R.id.goods_recycler_view);
        final RecyclerView labels = root.findViewById(R.id.label_recycler_view);
        // && stops at the first false check. getItemViewType(0) is therefore only consulted once
        // labels exist, and at least one goods row must be laid out before the texts are read.
        waitFor(() -> labels.getAdapter().getItemCount() > 0 && goods.getAdapter().getItemViewType(0) != 5566
                && goods.getChildCount() > 0);
        // texts joins every TextView in the list with newlines, so (?s) lets . cross them. Any one
        // of the seeded product names passes.
        assertTrue(texts(goods).matches("(?s).*(耳机|连衣裙|笔记本|耳环|小说|蜡烛).*"));
        // The distance unit must be exactly m or km.
        assertTrue(((TextView) goods.getChildAt(0).findViewById(R.id.tv_units)).getText().toString().matches("k?m"));
        goods.getChildAt(0).findViewById(R.id.above_layout).performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(HomePageShoppingWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the upper part of the first card must open the shopping web page on a page/goods
        // URL.
        assertTrue(next.getStringExtra("open_sub_web_url").contains("page/goods"));
    }

    @Test
    public void peopleListedAndTapOpensShopkeeper() throws Exception {
        NearbyPeopleFragment fragment = new NearbyPeopleFragment();
        View root = host(fragment);
        FragmentActivity activity = fragment.getActivity();
        final RecyclerView people = root.findViewById(R.id.people_recycler_view);
        // More than one item is required, both in the adapter and among laid-out children.
        waitFor(() -> people.getAdapter().getItemCount() > 1 && people.getChildCount() > 1);
        assertTrue(texts(people).contains("阿美"));
        people.getChildAt(0).findViewById(R.id.item_nearby_people_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopKeeperActivity.class.getName(), next.getComponent().getClassName());
        // Only a non-empty access_uid is required, not a particular user.
        assertTrue(next.getStringExtra("access_uid").length() > 0);
    }

    @Test
    public void likeAndCommentDynamic() throws Exception {
        // The feed is reached through the real MainActivity because the comment bar, input and
        // send button are looked up on the activity, not in the feed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dynamic_nearby_layout).performClick();
        idle();
        final RecyclerView feed = main.findViewById(R.id.dynamic_recycler_view);
        waitFor(() -> feed != null && feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        View row = feed.getChildAt(0);
        // The circle id is read from the server before any action, so the last assertion can
        // confirm that the first show is still the same one after commenting.
        String circleId = firstShow().getString("circleId");
        TextView like = row.findViewById(R.id.dynamic_like);
        assertEquals("赞", like.getText().toString());
        like.performClick();
        // After one tap the server flag must become 2. The poll below then waits for the row label
        // to change as well.
        waitFor(() -> firstShow().getInt("isLiked") == 2);
        // Row 0 is looked up again on every poll instead of reusing row, which may no longer be
        // the view bound at that position.
        waitFor(() -> "已赞".equals(((TextView) feed.getChildAt(0).findViewById(R.id.dynamic_like)).getText().toString()));
        feed.getChildAt(0).findViewById(R.id.dynamic_like).performClick();
        // A second tap must return the server flag to 1.
        waitFor(() -> firstShow().getInt("isLiked") == 1);

        View bar = main.findViewById(R.id.ll_commit);
        feed.getChildAt(0).findViewById(R.id.dynamic_comment).performClick();
        // Tapping comment must reveal the bar before anything is typed.
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((TextView) main.findViewById(R.id.et_comment)).setText("好看");
        main.findViewById(R.id.btn_send).performClick();
        // The bar hiding is the signal that sending finished. Only then is the server's comment
        // list read, and the new comment must be its last entry.
        waitFor(() -> bar.getVisibility() == View.GONE);
        JSONArray comments = firstShow().getJSONArray("commentVos");
        assertEquals("好看", comments.getJSONObject(comments.length() - 1).getString("content"));
        assertEquals(circleId, firstShow().getString("circleId"));
    }

    @Test
    public void replyKeepsReplyNameAfterRefresh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dynamic_nearby_layout).performClick();
        final RecyclerView feed = main.findViewById(R.id.dynamic_recycler_view);
        final DynamicAdapter adapter = (DynamicAdapter) feed.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0 && feed.getChildCount() > 0);
        // 第一条评论是老王的, 点它即回复老王
        ((ViewGroup) feed.getChildAt(0).findViewById(R.id.dynamic_comments)).getChildAt(0).performClick();
        ((TextView) main.findViewById(R.id.et_comment)).setText("明天到");
        main.findViewById(R.id.btn_send).performClick();
        waitFor(() -> main.findViewById(R.id.ll_commit).getVisibility() == View.GONE);
        // Keeps the first comment-list object so that after the refresh a different object can be
        // required, which shows the data was reloaded and not left in place.
        final Object sent = adapter.getCommentLists().get(0);
        // autoRefresh returns false when a refresh cannot begin, so it is retried until one
        // starts.
        waitFor(() -> ((RefreshLayout) feed.getParent()).autoRefresh());
        // The reloaded first row must render the reply as sender, 回复, target name, then the text.
        waitFor(() -> adapter.getCommentLists().get(0) != sent
                && texts(feed.getChildAt(0)).contains("小店主 回复 老王: 明天到"));
    }

    @Test
    public void searchByNameOpensShopkeeper() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("阿美");
        search.findViewById(R.id.tv_search).performClick();
        final RecyclerView result = search.findViewById(R.id.search_recycler_view);
        waitFor(() -> result.getChildCount() > 0 && result.getAdapter().getItemViewType(0) != 5566);
        result.getChildAt(0).findViewById(R.id.item_nearby_people_layout).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopKeeperActivity.class.getName(), next.getComponent().getClassName());
        // The shopkeeper page must be told it was opened from search results, along with a
        // non-empty access_uid.
        assertEquals("search_result", next.getStringExtra("from_activity"));
        assertTrue(next.getStringExtra("access_uid").length() > 0);
    }

    @Test
    public void sellingWithoutLocationEndsPull() throws Exception {
        LocationManager lm = (LocationManager) ZJDDApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // This uses NearbySellingFragment, not the NearbySellingFragment2 used in the goods test.
        View root = host(new NearbySellingFragment());
        // One 200 ms idle lets the fragment react to the missing fix before the refresh check.
        idle();
        // 没有位置: 不请求, 刷新结束, 可以再拉
        assertTrue(((RefreshLayout) root.findViewById(R.id.refresh_layout)).autoRefresh());
    }

    @Test
    public void longPressOnDynamicReleaseOpensPlainTextOnly() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.dynamic_nearby_layout).performClick();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        View release = main.findViewById(R.id.iv_dynamic_release);
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share one down time. Advancing the looper a simulated second between them
        // outlasts the long-press timeout, so the view sees a long press and not a tap.
        release.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        release.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("isPlaintext", false));
        // Exactly one activity may be started, and it must carry isPlaintext true.
        assertNull(shadowOf(main).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void deletingOnlyDynamicThenMoreKeepsCommentsInStep() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NearbyDynamicFragment fragment = new NearbyDynamicFragment();
        // The fragment is added over MainActivity's content, so its load and delete callbacks can
        // be called directly with data fetched here.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The first three shows from the server supply the pages fed in by hand, so the seeded
        // data must hold at least three.
        ArrayList<NearbyDynamicResponse.NearbyDynamic> shows = new Gson().fromJson(post("nearby/circle/list",
                "{\"longitude\":\"" + AppServer.DEFAULT_LNG + "\",\"latitude\":\"" + AppServer.DEFAULT_LAT + "\"}"), NearbyDynamicResponse.class).getData();
        // 第一页只有一条, 删掉它, 再加载下一页的两条
        fragment.onDynamicLoaded(new ArrayList<>(shows.subList(0, 1)));
        // Deletes by circle id at position 0, leaving the adapter empty before the next page is
        // appended.
        fragment.onDeleteShowSuccess(shows.get(0).getCircleId(), 0);
        fragment.onDynamicLoaded(new ArrayList<>(shows.subList(1, 3)));
        DynamicAdapter adapter = (DynamicAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.dynamic_recycler_view)).getAdapter();
        assertEquals(2, adapter.getDynamics().size());
        // Dynamics and comment lists must stay the same length: 1 loaded, 1 deleted and 2 appended
        // gives 2 of each.
        assertEquals(2, adapter.getCommentLists().size());
        controller.destroy();
    }

    @Test
    public void emptyRefreshClearsPeopleRows() throws Exception {
        // 自己的服务器, 拉黑不影响别的用例
        AppServer shared = server;
        String sharedUser = userId;
        // A fresh server and demo user are used here. The finally block restores the shared
        // server, user and property even if an assertion fails.
        server = AppServer.start(0);
        userId = server.seedDemo()[0];
        System.setProperty("zjdd.server", server.baseUrl());
        try {
            // @Before already ran against the shared server, so sign-in and location are repeated
            // for this one.
            signInAndLocate();
            NearbyPeopleFragment fragment = new NearbyPeopleFragment();
            View root = host(fragment);
            final RecyclerView people = root.findViewById(R.id.people_recycler_view);
            waitFor(() -> people.getChildCount() > 1);
            // Every userId in the raw nearby/user response is matched with a regex and blacklisted
            // one request at a time.
            java.util.regex.Matcher ids = java.util.regex.Pattern.compile("\"userId\":\"([^\"]+)").matcher(post("nearby/user", "{}"));
            while (ids.find()) post("blackList/add", "{\"userId\":\"" + ids.group(1) + "\"}");
            // 全拉黑后下拉: 服务器给空页, 列表只剩空状态
            waitFor(() -> ((RefreshLayout) root.findViewById(R.id.refresh_layout)).autoRefresh());
            // Exactly one child must remain, and it must not contain the people-row layout.
            waitFor(() -> people.getChildCount() == 1 && people.getChildAt(0).findViewById(R.id.item_nearby_people_layout) == null);
        } finally {
            server.stop();
            server = shared;
            userId = sharedUser;
            System.setProperty("zjdd.server", server.baseUrl());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tallGoodsRowWrapsNameAfterShortRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The integer list gives item 0 the value 600 and item 1 the value 500, the tall and short
        // rows of the comment below.
        StaggeredGoodsAdapter adapter = new StaggeredGoodsAdapter(activity, new ArrayList<>(java.util.Arrays.asList(600, 500)));
        ArrayList<NearbySelling> goods = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            NearbySelling selling = new NearbySelling();
            selling.setGoodsName("九成新的蓝牙耳机附送充电盒和原装数据线");
            // An empty image list is set instead of null.
            selling.setGoodsImageUrl(new ArrayList<>());
            goods.add(selling);
        }
        adapter.setData(goods);
        StaggeredGoodsAdapter.StaggeredGoodsHolder holder = adapter.createHolder(new FrameLayout(activity), 0);
        // 同一个 holder 先给矮的第1项, 再给高的第0项
        adapter.bindHolder(holder, 1);
        adapter.bindHolder(holder, 0);
        TextView name = holder.itemView.findViewById(R.id.commodity_describe);
        // Measuring at an exact 200 px width with unbounded height forces line breaking. The long
        // name must then take exactly two lines after moving from the short item to the tall one.
        name.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(2, name.getLineCount());
    }

    /** 服务器上离默认位置最近的动态 (与列表第一条相同) */
    private JSONObject firstShow() throws Exception {
        // Posts the default coordinates to nearby/circle/list with the demo user's access_uid.
        // Per-user fields such as isLiked are read from this response.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "service/nearby/circle/list").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("access_uid", userId);
        c.getOutputStream().write(("{\"longitude\":\"" + AppServer.DEFAULT_LNG + "\",\"latitude\":\"" + AppServer.DEFAULT_LAT + "\"}").getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as one token. An empty data
            // array makes getJSONObject(0) throw, which waitFor lets propagate.
            return new JSONObject(s.useDelimiter("\\A").next()).getJSONArray("data").getJSONObject(0);
        }
    }

    /**
     * There is no setRequestMethod here. Writing to the output stream of a connection with
     * setDoOutput makes HttpURLConnection send a POST. Every path is resolved under service/ on
     * the current server.
     */
    private static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "service/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("access_uid", userId);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        // The whole response body is returned as a single string, read with the same \A delimiter
        // used by firstShow.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Returns the fragment's root view. Tests that need the activity reach it through
        // fragment.getActivity().
        return fragment.getView();
    }

    /**
     * Depth-first over the view tree. A TextView contributes its text and a newline; other leaves
     * contribute nothing. For example, a row holding a TextView "阿美" and an ImageView gives
     * "阿美\n".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms, which also runs delayed posts that fall due
        // in that window, not only those ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Each round idles first, then checks the condition, then sleeps 30 ms. After 10 s the
     * condition is evaluated once more, so the failure reflects its final value. An exception from
     * the condition propagates at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(30);
        }
        assertTrue("timed out", condition.call());
    }
}
