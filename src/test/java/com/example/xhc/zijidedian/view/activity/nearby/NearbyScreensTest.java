/*
 * Robolectric tests that drive the shopkeeper page (follow, block) and the goods-release screens
 * against a local AppServer started fresh for each test. setUp starts the server on a free port,
 * seeds demo data, points the "zjdd.server" property at it, rebuilds the API services and stores
 * the demo user id. The helpers await and click run the main looper so network callbacks reach the
 * views. post queries the server directly to check what the screens stored, and tearDown stops the
 * server.
 */
package com.example.xhc.zijidedian.view.activity.nearby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import appserver.AppServer;
import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 店主页面(关注、拉黑)和发布商品, 对着本机的替代服务器
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyScreensTest {
    private AppServer server;
    /**
     * Only demo[0] is used: it is both the SpUtil user_id the screens see and the access_uid
     * header post sends, so both sides act as the same user.
     */
    private String[] demo;

    @Before
    public void setUp() {
        // Port 0 lets the OS choose a free port, and baseUrl reports the port that was actually
        // bound.
        server = AppServer.start(0);
        demo = server.seedDemo();
        // The property is set before initServices is called; refusedUploadEndsPublishWithMessage
        // repeats this same pair of steps to point the app at its own server.
        System.setProperty("zjdd.server", server.baseUrl());
        com.example.xhc.zijidedian.network.ApiServiceFacade.initServices();
        SpUtil.put(ZJDDApplication.getContext(), "user_id", demo[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 跑主线程消息直到条件成立 (最多10秒) */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Once the deadline passes, a condition that never holds fails the test instead of
            // hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs the messages posted by background network work, and the
            // 10 ms sleep gives that work time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** 点一下再跑主线程消息 (ButterKnife 的点击要等消息跑过才接受下一次) */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Callable<Boolean> toast(final int resId) {
        // ShadowToast.getTextOfLatestToast may be null before any toast is shown, and calling
        // equals on the resource string then simply yields false.
        return () -> ZJDDApplication.getContext().getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    /** 按昵称找到店主, 打开他的店主页面 */
    private Activity shopkeeper(String name) throws Exception {
        // Searches the server by nickname and pulls the first "userId" value out of the raw JSON
        // reply, without parsing it.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"userId\":\"([^\"]+)")
                .matcher(post("userInfo/search_byname", "{\"username\":\"" + name + "\"}"));
        assertTrue(m.find());
        return Robolectric.buildActivity(ShopKeeperActivity.class,
                new Intent().putExtra("access_uid", m.group(1)).putExtra("distance", "1")).setup().get();
    }

    @Test
    public void shopkeeperWithoutShowsShowsHint() throws Exception {
        Activity activity = shopkeeper("大熊");
        // With no shows, the hint becomes visible and the list stays GONE.
        await(() -> activity.findViewById(R.id.tv_no_shopkeeper_show).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rcl_shopkeeper_show).getVisibility());
    }

    @Test
    public void shopkeeperWithoutImagesStillShowsNameDistanceAndFollowState() throws Exception {
        ShopKeeperActivity activity = (ShopKeeperActivity) shopkeeper("大熊");
        final TextView name = activity.findViewById(R.id.tv_user_name);
        await(() -> "大熊".equals(name.getText().toString()));
        // Waits for the server's own load first, so its reply cannot overwrite this injected one.
        // Here distance 1500 must render as "1.5km", and follow 1 must show cancel_text.
        activity.onShopkeeperInfoLoaded(new Gson().fromJson("{\"code\":0,\"data\":{\"username\":\"没放照片\",\"distance\":1500,"
                + "\"follow\":1,\"seller_images\":[],\"seller_shows\":[],\"seller_goods\":[]}}", ShopkeeperDetailInfoResponse.class));
        assertEquals("没放照片", name.getText().toString());
        assertEquals("1.5km", ((TextView) activity.findViewById(R.id.people_distance)).getText().toString());
        assertEquals(activity.getString(R.string.cancel_text), ((TextView) activity.findViewById(R.id.tv_follow)).getText().toString());
    }

    @Test
    public void shopkeeperFollowAndBlockTwice() throws Exception {
        Activity activity = shopkeeper("老王");
        final TextView followText = activity.findViewById(R.id.tv_follow);
        final TextView name = activity.findViewById(R.id.tv_user_name);
        await(() -> "老王".equals(name.getText().toString()));
        // The demo shopkeeper starts unfollowed.
        assertEquals(activity.getString(R.string.follow), followText.getText().toString());

        click(activity.findViewById(R.id.ll_action_follow));
        await(() -> activity.getString(R.string.cancel_text).equals(followText.getText().toString()));

        // The first block succeeds; the second block of the same user must produce
        // pull_black_fail_repeat. ShadowToast.reset makes each round wait only for a toast shown
        // in that round.
        for (int round = 0; round < 2; round++) {
            click(activity.findViewById(R.id.head_right_icon));
            // The menu dialog and then the confirm dialog are each the newest dialog at the moment
            // they are fetched.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pull_black));
            Dialog confirm = ShadowDialog.getLatestDialog();
            click(confirm.findViewById(R.id.dialog_confirm));
            await(toast(round == 0 ? R.string.pull_black_success : R.string.pull_black_fail_repeat));
            ShadowToast.reset();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void releaseGoodsWithPhotoThenFindOnSelling() throws Exception {
        // 约 1.2 MB 的 JPEG: 超过 100 KB, 要经 Luban 压缩 (NATIVE 下 decodeFile 要打开 java.io)
        File photo = new File(ZJDDApplication.getContext().getCacheDir(), "goods.jpg");
        BufferedImage image = new BufferedImage(1400, 1400, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 1400, 1400, new java.util.Random(1).ints(1400 * 1400).toArray(), 0, 1400);
        ImageIO.write(image, "jpg", photo);
        assertTrue(photo.length() > 1024 * 1024);
        final NearbyReleaseCommodityActivity activity = Robolectric.buildActivity(NearbyReleaseCommodityActivity.class).setup().get();
        // The shadow captures the activities the screen starts and delivers results back to it.
        ShadowActivity shadow = shadowOf(activity);

        // 选图: 选图页的结果是磁盘上的一张 JPEG
        click(activity.findViewById(R.id.add_photo_layout));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Answers the picker started by the add-photo click with one path under "select_result".
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        ((EditText) activity.findViewById(R.id.release_commodity_title)).setText("八成新吉他");
        ((EditText) activity.findViewById(R.id.goods_describe)).setText("送琴包");

        // 分类: 服务器给的两级分类, 各点第一项
        click(activity.findViewById(R.id.choose_classify_layout));
        Intent classifyIntent = shadow.getNextStartedActivity();
        // Robolectric does not launch started activities, so the category screen is built from the
        // intent the release screen sent.
        CommodityReleaseClassifyActivity classify = Robolectric.buildActivity(CommodityReleaseClassifyActivity.class, classifyIntent).setup().get();
        RecyclerView first = classify.findViewById(R.id.first_level_recycler_view);
        RecyclerView second = classify.findViewById(R.id.second_level_recycler_view);
        // Categories come from the server, so each level is awaited before its first item is
        // clicked.
        await(() -> first.getChildCount() > 0);
        click(first.getChildAt(0));
        await(() -> second.getChildCount() > 0);
        click(second.getChildAt(0));
        // Picking a second-level item finishes the category screen; its result intent is then
        // handed back to the release screen.
        assertTrue(classify.isFinishing());
        shadow.receiveResult(classifyIntent, Activity.RESULT_OK, shadowOf(classify).getResultIntent());

        click(activity.findViewById(R.id.price_layout));
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        ((EditText) priceDialog.findViewById(R.id.et_price)).setText("300");
        click(priceDialog.findViewById(R.id.dialog_confirm));

        click(activity.findViewById(R.id.btn_release));
        // A successful release shows release_success and finishes the screen.
        await(toast(R.string.release_success));
        assertTrue(activity.isFinishing());
        String selling = post("nearby/selling", "{\"pageIndex\":1,\"pageSize\":50}");
        // The listing must hold the title and a URL under the server's files/ path, which shows
        // the photo was uploaded and its URL stored.
        assertTrue(selling, selling.contains("八成新吉他") && selling.contains(server.baseUrl() + "files/"));
    }

    @Test
    public void releaseWithoutPhotoStopsAtFirstCheck() throws Exception {
        NearbyReleaseCommodityActivity activity = Robolectric.buildActivity(NearbyReleaseCommodityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.release_commodity_title)).setText("没有图的东西");
        click(activity.findViewById(R.id.btn_release));
        // No await is needed: the missing-photo check toasts synchronously, before any network
        // call.
        assertEquals(activity.getString(R.string.upload_head_image_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingUnfinishedReleaseAsksFirst() throws Exception {
        NearbyReleaseCommodityActivity activity = Robolectric.buildActivity(NearbyReleaseCommodityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.release_commodity_title)).setText("半截的标题");
        // A back press with a half-filled title shows a TipDialog instead of finishing; its cancel
        // button is what finishes the screen.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof com.example.xhc.zijidedian.view.weight.TipDialog && tip.isShowing());
        assertFalse(activity.isFinishing());
        click(tip.findViewById(R.id.dialog_cancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedUploadEndsPublishWithMessage() throws Exception {
        // 上传接口先答非零 code, 再答没有内容的 500
        final int[] calls = {0};
        HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upload.createContext("/", ex -> {
            // The first request gets code 1 as JSON; every later one gets an empty body.
            byte[] body = calls[0]++ == 0 ? "{\"code\":1,\"msg\":\"没有文件\"}".getBytes("UTF-8") : new byte[0];
            // A length of -1 tells HttpServer there is no body, and it is paired with status 500.
            ex.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        upload.start();
        try {
            // From here on, the app's uploads go to this handler rather than to AppServer.
            System.setProperty("zjdd.server", "http://127.0.0.1:" + upload.getAddress().getPort() + "/");
            com.example.xhc.zijidedian.network.ApiServiceFacade.initServices();
            File photo = new File(ZJDDApplication.getContext().getCacheDir(), "small.jpg");
            // A three-byte file is enough, since the handler never reads the upload.
            java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photo.getAbsolutePath());
            NearbyReleaseCommodityActivity activity = Robolectric.buildActivity(NearbyReleaseCommodityActivity.class).setup().get();
            com.example.xhc.zijidedian.nearby.NearbyModel model = new com.example.xhc.zijidedian.nearby.NearbyModel(activity);
            model.setPublishListener(activity);
            // Each call must end with its own toast: image_upload_failed for the non-zero code,
            // then "服务器返回:500" for the empty 500.
            for (final String tips : new String[]{activity.getString(R.string.image_upload_failed), "服务器返回:500"}) {
                model.publishCommodity(activity, paths, "吉他", "送琴包", "0", "0", "", "", 2, 0, 300, 0, "Android", "", "", "");
                // The newest dialog right after publishCommodity is the loading dialog, which must
                // be closed once the error toast appears.
                Dialog loading = ShadowDialog.getLatestDialog();
                await(() -> tips.equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(loading.isShowing());
            }
        } finally {
            upload.stop(0);
        }
    }

    @Test
    public void destroyClosesShowingDialog() throws Exception {
        // The controller is kept so the test can drive the rest of the lifecycle.
        ActivityController<NearbyReleaseCommodityActivity> controller = Robolectric.buildActivity(NearbyReleaseCommodityActivity.class).setup();
        click(controller.get().findViewById(R.id.price_layout));
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        assertTrue(priceDialog.isShowing());
        // Destroying the activity while the price dialog is open must dismiss that dialog.
        controller.pause().stop().destroy();
        assertFalse(priceDialog.isShowing());
    }

    private String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "service/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The request carries the demo user's id in the access_uid header.
        c.setRequestProperty("access_uid", demo[0]);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            // The "\A" delimiter makes the whole reply a single token. An empty reply would make
            // next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
