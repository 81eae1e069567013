package com.example.xhc.zijidedian.view.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.gen.DiscoverSecondLevelMsgDao;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.view.activity.main.HomePageSecondLevelMsgActivity;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;
import com.example.xhc.zijidedian.view.activity.main.HomePageSubPageActivity;
import com.example.xhc.zijidedian.view.activity.scanner.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页、分类、书城三个 tab（放在一个简单的宿主里）和扫一扫
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("zjdd.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static AppCompatActivity host(Fragment fragment, String... granted) {
        shadowOf((Application) ZJDDApplication.getContext()).grantPermissions(granted);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void homeListsPanelsOpensSubPageAndStoresSecondLevelMessages() throws Exception {
        AppCompatActivity activity = host(new HomePageFragment(), Manifest.permission.READ_PHONE_STATE);
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 3);

        list.performItemClick(null, 0, 0);
        Intent sub = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageSubPageActivity.class.getName(), sub.getComponent().getClassName());
        Activity subPage = Robolectric.buildActivity(HomePageSubPageActivity.class, sub).setup().get();
        ListView childs = subPage.findViewById(R.id.listView);
        assertEquals(2, childs.getAdapter().getCount());
        childs.performItemClick(null, 1, 1); // 第2个子面板有 sourceUrlId：先请求跳转地址
        Intent[] web = new Intent[1];
        await(() -> (web[0] = shadowOf(subPage).getNextStartedActivity()) != null);
        assertEquals(server.baseUrl() + "page/source?id=src12", web[0].getStringExtra("open_sub_web_url"));
        int[] at = new int[2]; // 网页的标题栏在状态栏色块下面
        Robolectric.buildActivity(HomePageShoppingWebViewActivity.class, web[0]).setup().get()
                .findViewById(R.id.head_view_background).getLocationInWindow(at);
        assertTrue(at[1] > 0);

        EventBus.getDefault().post(new PostEvent("get_second_level_msg"));
        DiscoverSecondLevelMsgDao dao = DatabaseManager.getInstance().getDaoSession().getDiscoverSecondLevelMsgDao();
        await(() -> dao.queryBuilder().where(DiscoverSecondLevelMsgDao.Properties.PannelId.eq("3")).count() == 2);
        list.performItemClick(null, 2, 2); // 本地资讯只有消息
        Intent msgs = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", msgs.getStringExtra("pannel_id"));
        Activity msgPage = Robolectric.buildActivity(HomePageSecondLevelMsgActivity.class, msgs).setup().get();
        RecyclerView recycler = msgPage.findViewById(R.id.recycler_view);
        assertEquals(2, recycler.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.itemView.getLayoutParams().width);
    }

    @Test
    public void scanWithCameraGrantedOpensScannerThatReturnsTheQrText() throws Exception {
        AppCompatActivity activity = host(new ClassifyFragment(), Manifest.permission.CAMERA);
        activity.findViewById(R.id.head_right_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), intent.getComponent().getClassName());

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("http://example.com/qr", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        scanner.onPreviewFrame(new byte[nv21.length], camera);
        assertTrue(!scanner.isFinishing());
        scanner.onPreviewFrame(nv21, camera);
        assertTrue(scanner.isFinishing());
        assertEquals("http://example.com/qr", shadowOf(scanner).getResultIntent().getStringExtra("scan_result"));
    }

    @Test
    public void scanWithCameraDeniedShowsThePermissionDialog() {
        BookCityFragment fragment = new BookCityFragment();
        AppCompatActivity activity = host(fragment);
        activity.findViewById(R.id.head_right_icon).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        fragment.onRequestPermissionsResult(14, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
