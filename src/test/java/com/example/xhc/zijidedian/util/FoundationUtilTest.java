/*
 * Checks small utilities under Robolectric with a plain Application. It covers SpUtil's typed get
 * and put, the value types JsonUtil.toMap produces, and the MD5 helper. It also checks that
 * ToastUtil and UserUtil return the same digest when those classes load, and how MediaManager
 * handles a voice file the player cannot open.
 */
package com.example.xhc.zijidedian.util;

import android.app.Application;
import android.content.Context;

import com.example.xhc.zijidedian.misc.MediaManager;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoundationUtilTest {

    @Test
    public void spUtilGivesBackTheTypeOfTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // get returns a value of the default's type; before any put it is the default itself, -1.
        assertEquals(-1, SpUtil.get(context, "query_order", -1));
        SpUtil.put(context, "query_order", 1);
        SpUtil.put(context, "user_id", "u1");
        // A null put must read back as the default, not as null.
        SpUtil.put(context, "user_image", null);
        assertEquals(Integer.valueOf(1), SpUtil.get(context, "query_order", -1));
        assertEquals("u1", SpUtil.get(context, "user_id", ""));
        assertEquals("", SpUtil.get(context, "user_image", ""));
        // first_boot was never stored, so PreferenceUtils returns the Boolean default.
        assertEquals(Boolean.TRUE, PreferenceUtils.get(context, "first_boot", true));
    }

    @Test
    public void jsonUtilGivesIntegerCodesAndArrayLists() {
        Map<String, Object> map = JsonUtil.toMap("{\"code\":0,\"msg\":\"ok\",\"data\":[\"a\",\"b\"]}");
        // Whole numbers come back as Integer and JSON arrays as ArrayList, with element order
        // kept.
        assertEquals(Integer.valueOf(0), map.get("code"));
        assertEquals("ok", map.get("msg"));
        assertTrue(map.get("data") instanceof ArrayList);
        assertEquals("b", ((ArrayList<?>) map.get("data")).get(1));
    }

    @Test
    public void signingHashIsOneMd5UnderEveryName() throws Exception {
        String md5 = "900150983cd24fb0d6963f7d28e17f72";
        assertEquals(md5, CryptoUtils.md5("abc"));
        // ToastUtil and UserUtil need classes from other areas; checked once they compile.
        Class<?> toastUtil = loadOrNull("com.example.xhc.zijidedian.util.ToastUtil");
        Class<?> userUtil = loadOrNull("com.example.xhc.zijidedian.util.UserUtil");
        // Assume skips the rest, rather than failing it, when either class cannot be loaded.
        Assume.assumeTrue(toastUtil != null && userUtil != null);
        // Each listed one-String static method of ToastUtil must return the same digest as
        // CryptoUtils.md5; the method name serves as the assertion message.
        for (String name : new String[]{"encrypt", "md5", "sign", "encode", "show"}) {
            Method method = toastUtil.getMethod(name, String.class);
            assertEquals(name, md5, method.invoke(null, "abc"));
        }
        assertEquals(md5, userUtil.getMethod("encrypt", String.class).invoke(null, "abc"));
    }

    @Test
    public void aVoiceThatCannotBeOpenedEndsItsPlayback() {
        String path = "/sdcard/recorder_audios/gone.amr";
        // ShadowMediaPlayer throws this IOException when that path is set as the data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("gone"));
        boolean[] ended = {false};
        // The end callback must run within play itself, since ended is checked right after with no
        // looper idling.
        MediaManager.play(path, player -> ended[0] = true);
        assertTrue(ended[0]);
    }

    private static Class<?> loadOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
