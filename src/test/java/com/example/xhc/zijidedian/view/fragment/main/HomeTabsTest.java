/*
 * Runs the home, classify, book-city and shopkeeper fragments and the scanner under Robolectric
 * against one local AppServer, whose base URL is published through the zjdd.server system property
 * for the whole class. host attaches each fragment to a bare AppCompatActivity, after first
 * granting the listed permissions so that checks made during setup see them. Background work is
 * driven by await, which alternates draining the main looper with short real sleeps. Started
 * activities are taken from the shadow's queue and built by hand, so each test walks its
 * navigation chain one screen at a time.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;
import com.example.xhc.zijidedian.database.gen.DiscoverSecondLevelMsgDao;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.main.HomePageSecondLevelMsgActivity;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;
import com.example.xhc.zijidedian.view.activity.main.HomePageSubPageActivity;
import com.example.xhc.zijidedian.view.activity.scanner.ScannerActivity;
import com.example.xhc.zijidedian.view.adapter.homepage.secondlevel.SecondLevelAdapter;
import com.example.xhc.zijidedian.view.weight.cardview.SwipeFlingAdapterView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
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
    /**
     * Shared by every test in the class. It is started once before the first test and stopped
     * after the last.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        // This is set before any activity is built, so every screen the tests launch is built
        // after the property names this server. server.baseUrl() is also used later to form
        // expected URLs.
        System.setProperty("zjdd.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static AppCompatActivity host(Fragment fragment, String... granted) {
        // Permissions are granted on the application before the activity exists, and only those
        // passed in. The denied-camera test passes none.
        shadowOf((Application) ZJDDApplication.getContext()).grantPermissions(granted);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously into android.R.id.content, so its views
        // can be found through the activity as soon as host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Polls done, idling the main looper between checks so that posted callbacks can run, and
     * sleeping 10 ms so background threads can make progress. The deadline is checked before each
     * idle, so a condition that never holds fails with "timed out" after about 10 s. A condition
     * that throws aborts at once.
     */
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
        // The list is filled asynchronously, so the test waits until all three panels are present.
        await(() -> list.getAdapter().getCount() == 3);

        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent from the shadow's queue. The sub page is then
        // built from that intent by hand, because nothing is actually launched.
        Intent sub = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageSubPageActivity.class.getName(), sub.getComponent().getClassName());
        Activity subPage = Robolectric.buildActivity(HomePageSubPageActivity.class, sub).setup().get();
        ListView childs = subPage.findViewById(R.id.listView);
        // The two child panels must be present right after setup, with no wait.
        assertEquals(2, childs.getAdapter().getCount());
        childs.performItemClick(null, 1, 1); // 第2个子面板有 sourceUrlId：先请求跳转地址
        Intent[] web = new Intent[1];
        // The redirect lookup is asynchronous. The one-element array lets the lambda poll and also
        // keep the intent it finally finds.
        await(() -> (web[0] = shadowOf(subPage).getNextStartedActivity()) != null);
        assertEquals(server.baseUrl() + "page/source?id=src12", web[0].getStringExtra("open_sub_web_url"));
        int[] at = new int[2]; // 网页的标题栏在状态栏色块下面
        Robolectric.buildActivity(HomePageShoppingWebViewActivity.class, web[0]).setup().get()
                .findViewById(R.id.head_view_background).getLocationInWindow(at);
        // A y of 0 would mean the header starts at the very top of the window.
        assertTrue(at[1] > 0);

        // The test relies on this event to start the message fetch. The wait then queries the
        // greenDAO table directly until panel "3" has two stored rows.
        EventBus.getDefault().post(new PostEvent("get_second_level_msg"));
        DiscoverSecondLevelMsgDao dao = DatabaseManager.getInstance().getDaoSession().getDiscoverSecondLevelMsgDao();
        await(() -> dao.queryBuilder().where(DiscoverSecondLevelMsgDao.Properties.PannelId.eq("3")).count() == 2);
        list.performItemClick(null, 2, 2); // 本地资讯只有消息
        // Row index 2 must pass pannel_id "3", the panel whose messages were just stored, so the
        // message page is expected to list exactly those two.
        Intent msgs = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", msgs.getStringExtra("pannel_id"));
        Activity msgPage = Robolectric.buildActivity(HomePageSecondLevelMsgActivity.class, msgs).setup().get();
        RecyclerView recycler = msgPage.findViewById(R.id.recycler_view);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Creating the holder with the recycler as parent inflates the row with its real layout
        // params. Those params must span the full width.
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.itemView.getLayoutParams().width);
    }

    @Test
    public void scanWithCameraGrantedOpensScannerThatReturnsTheQrText() throws Exception {
        // With CAMERA granted, the header's right icon is expected to start ScannerActivity
        // directly, without asking for permission.
        AppCompatActivity activity = host(new ClassifyFragment(), Manifest.permission.CAMERA);
        activity.findViewById(R.id.head_right_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), intent.getComponent().getClassName());

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        Camera camera = Camera.open();
        // Robolectric's camera supplies the preview size, and that size fixes both the QR bitmap
        // and the frame dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("http://example.com/qr", BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution,
        // hence width*height*3/2 bytes. For example, 320x240 gives 76800 + 19200*2 = 115200.
        // Filling with 128 leaves the chroma neutral.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written: 0 for dark QR modules and 255 for light ones.
                nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // A zeroed frame of the same length holds no code, so the scanner must keep running. The
        // real frame must then decode, finish the activity and return the text under scan_result.
        scanner.onPreviewFrame(new byte[nv21.length], camera);
        assertTrue(!scanner.isFinishing());
        scanner.onPreviewFrame(nv21, camera);
        assertTrue(scanner.isFinishing());
        assertEquals("http://example.com/qr", shadowOf(scanner).getResultIntent().getStringExtra("scan_result"));
    }

    @Test
    public void scanWithCameraDeniedShowsThePermissionDialog() {
        BookCityFragment fragment = new BookCityFragment();
        // No permissions are granted, so the click has to request CAMERA instead of starting
        // anything.
        AppCompatActivity activity = host(fragment);
        activity.findViewById(R.id.head_right_icon).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Discards one queued intent, if there is one, so that the final null check only sees what
        // happens after the denial.
        shadowOf(activity).getNextStartedActivity();
        // The result is delivered straight to the fragment with request code 14. A denial must
        // show a dialog and start no activity.
        fragment.onRequestPermissionsResult(14, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A null image or jump leaves that list null rather than empty, which is the missing-list case
     * the adapter test covers.
     */
    private static DiscoverSecondLevelMsg msg(int type, String content, String image, String jump) {
        DiscoverSecondLevelMsg m = new DiscoverSecondLevelMsg();
        m.setType(type);
        m.setContent(content);
        m.setImageUrls(image == null ? null : Collections.singletonList(image));
        m.setJumpUrls(jump == null ? null : Collections.singletonList(jump));
        return m;
    }

    @Test
    public void secondLevelRowsOfUnknownTypeMissingListsOrEmptyContent() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ViewGroup parent = new android.widget.FrameLayout(activity);
        SecondLevelAdapter adapter = new SecondLevelAdapter(activity);
        // Five cases: type 7 with nothing set, type 2 with only a jump URL, type 3 with only an
        // image, type 1 with anchor HTML, and type 1 with empty content.
        adapter.setMessages(Arrays.asList(msg(7, null, null, null), msg(2, null, null, "http://x/jump"),
                msg(3, null, "http://x/image.png", null), msg(1, "<a href=\"http://x/a\">旧的</a>", null, null),
                msg(1, "", null, null)), "", "");
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[4]; // 第一条的类型不在 1 到 4 里
        // Only the first four messages get rows. The fifth is bound later into row 3 to check
        // rebinding.
        for (int i = 0; i < 4; i++) {
            rows[i] = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(rows[i], i);
        }
        rows[1].itemView.findViewById(R.id.parent_layout).performClick(); // 有跳转地址、没有图片
        // A row with a jump URL and no image still opens the web page with that URL.
        assertEquals("http://x/jump", shadowOf(activity).getNextStartedActivity().getStringExtra("open_sub_web_url"));
        rows[2].itemView.findViewById(R.id.parent_layout).performClick(); // 有图片、没有跳转地址
        // A row with an image and no jump URL opens nothing and only shows the data-error toast.
        assertEquals(activity.getString(R.string.background_data_error), ShadowToast.getTextOfLatestToast());
        adapter.bindViewHolder(rows[3], 4); // 复用的行换成内容为空的消息
        // Rebinding the holder that showed the anchor HTML must clear its text, not keep the old
        // link text.
        assertEquals("", ((TextView) rows[3].itemView.findViewById(R.id.tv_novel_text)).getText().toString());
    }

    @Test
    public void shopkeeperCardsLoadWhenTheLocationHasNoAddress() throws Exception {
        java.lang.reflect.Field instance = LocationHelper.class.getDeclaredField("instance");
        // Clearing the private static field by reflection means the next request builds a new
        // instance against this test's LocationManager.
        instance.setAccessible(true);
        instance.set(null, null); // 单例拿着前面测试的 LocationManager
        // seedDemo's first two entries are stored under user_id and access_token before the
        // fragment is attached.
        String[] demo = server.seedDemo();
        Context app = ZJDDApplication.getContext();
        SpUtil.put(app, "user_id", demo[0]);
        SpUtil.put(app, "access_token", demo[1]);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(AppServer.DEFAULT_LNG);
        here.setLatitude(AppServer.DEFAULT_LAT);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and holds a last known fix at the server's default
        // coordinates, so a location is available as soon as the fragment asks for one.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppCompatActivity activity = host(new ShopkeeperFragment(), Manifest.permission.ACCESS_FINE_LOCATION);
        SwipeFlingAdapterView cards = activity.findViewById(R.id.my_card_view); // Geocoder 没有地址: 用默认城市
        // One card is enough to pass. If no card arrives, the failure shows up as the await
        // timeout.
        await(() -> cards.getAdapter().getCount() > 0);
    }
}
