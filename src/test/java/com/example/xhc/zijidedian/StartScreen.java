/*
 * Starts and seeds AppServer once for the class and publishes its base URL as zjdd.server before
 * any activity is created. The test then types credentials into LoginActivity and clicks login,
 * and polls until that activity starts another one. It launches the started intent as MainActivity
 * and clicks the chosen tab's radio button. Network work runs on real threads while Robolectric's
 * main looper only advances when told, so settle alternates advancing the looper and sleeping in
 * real time. The rendered screen is written under target/ and visible texts are printed depth
 * first.
 */
package com.example.xhc.zijidedian;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xhc.zijidedian.view.activity.account.LoginActivity;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * README 的启动: 本机的替代服务器放入演示数据, 经登录页登录一个用户, 再打开 MainActivity 并切到指定的 tab,
 * 把屏幕画成 PNG 并打印可见的文字. 由 build-tools/start.sh [tab] 运行 (不在 mvn test 的测试之中).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {
    /**
     * LinkedHashMap keeps insertion order, so the error for an unknown tab lists the names in this
     * order; each value is the radio button clicked in MainActivity.
     */
    private static final Map<String, Integer> TABS = new LinkedHashMap<>();
    private static AppServer server;

    static {
        TABS.put("discover_main", R.id.rb_shopkeeper);
        TABS.put("home_page", R.id.rb_shopping);
        TABS.put("classify", R.id.rb_classify);
        TABS.put("book_city", R.id.rb_book_city);
        TABS.put("chat2", R.id.rb_chat);
        TABS.put("myself", R.id.rb_myself);
    }

    @BeforeClass
    public static void startServer() {
        // Integer.getInteger gives 0 when zjdd.port is unset or not an integer.
        server = AppServer.start(Integer.getInteger("zjdd.port", 0));
        server.seedDemo();
        // Set in @BeforeClass, so it is already in place when the login request is made.
        System.setProperty("zjdd.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // The tab name comes from zjdd.tab, defaulting to discover_main; an unknown name fails
        // before any UI is built.
        String tab = System.getProperty("zjdd.tab", "discover_main");
        if (!TABS.containsKey(tab)) {
            throw new IllegalArgumentException("tab is one of " + TABS.keySet());
        }
        // 用户允许了读取手机状态 (登录时要设备号) 和定位; 设备的 GPS 在默认位置
        Application app = RuntimeEnvironment.getApplication();
        // Granted before LoginActivity is created, so permission checks made during setup already
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(AppServer.DEFAULT_LNG);
        here.setLatitude(AppServer.DEFAULT_LAT);
        here.setTime(System.currentTimeMillis());
        // The provider is enabled and given a fresh last-known fix at the server's default
        // coordinates.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // setupActivity drives create, start and resume, so the views exist before text is typed
        // into them.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Intent main = null;
        // Up to 100 rounds of settle(100), about 10 seconds in total, stopping as soon as the
        // login activity has started any activity. getNextStartedActivity consumes the recorded
        // intent, so the first one found is the one launched.
        for (int i = 0; i < 100 && main == null; i++) {
            settle(100);
            main = shadowOf(login).getNextStartedActivity();
        }
        if (main == null) {
            throw new AssertionError("login did not open MainActivity");
        }
        // The captured intent is replayed into a real MainActivity, carrying whatever extras login
        // attached.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // 2000 ms is 40 rounds of advancing the looper 50 ms and sleeping 50 ms.
        settle(2000);
        activity.findViewById(TABS.get(tab)).performClick();
        settle(3000);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 360×640 dp screen
        // at xhdpi (2x), so a full-window decor view is 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + tab + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
        System.out.println("visible texts:");
        printTexts(root);
    }

    /** 主线程 (连同它的时钟) 和网络线程都跑一会儿 */
    private static void settle(long millis) throws InterruptedException {
        // Rounds of 50 ms; a millis value that isn't a multiple of 50 is rounded up to the next
        // round.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor isn't visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their non-empty texts are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
