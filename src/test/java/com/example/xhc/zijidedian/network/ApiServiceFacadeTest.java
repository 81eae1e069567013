/*
 * Drives ApiServiceFacade against a local AppServer that is restarted for every test. setUp starts
 * the server, publishes its base URL in the zjdd.server property and only then calls initServices;
 * tearDown clears the property and stops the server. The two account tests go register, then
 * login, then an authenticated read through the facade's Observables. The await helper turns each
 * Observable into a plain value by pumping the Robolectric main looper. The third test instead
 * checks that one ProgressRequestBody can be written out twice.
 */
package com.example.xhc.zijidedian.network;

import android.os.Looper;

import com.example.xhc.zijidedian.misc.ProgressRequestBody;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.ResultReturn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;
import io.reactivex.Observable;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiServiceFacade, built by initServices with the zjdd.server setting, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceFacadeTest {
    /**
     * Every test registers this same number, which works only because each test gets a fresh
     * server.
     */
    private static final String TEL = "13912345678";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start(0);
        // Must happen before initServices, so the services are built against this server's URL.
        System.setProperty("zjdd.server", server.baseUrl());
        ApiServiceFacade.initServices();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so the property never outlives the server it names.
        System.clearProperty("zjdd.server");
        server.stop();
    }

    @Test
    public void registerLoginAndReadProfile() throws Exception {
        ResultReturn registered = register("secret1");
        assertEquals(registered.getMsg(), 0, registered.getCode());

        ResultReturn login = await(ApiServiceFacade.loginAccount(account("secret1"), "ab12", "sign", "uuid"));
        assertEquals(login.getMsg(), 0, login.getCode());
        assertEquals(TEL, login.getData().getTel());
        assertNotNull(login.getData().getAccess_token());

        // The profile request carries only these three headers, all taken from the login reply,
        // except aops, which repeats the value passed as sign at login.
        Map<String, String> headers = new HashMap<>();
        headers.put("access_uid", login.getData().getAccess_uid());
        headers.put("aops", "sign");
        headers.put("access_token", login.getData().getAccess_token());
        ResultReturn profile = await(ApiServiceFacade.getUserInfo(headers));
        assertEquals(0, profile.getCode());
        assertEquals(TEL, profile.getData().getTel());
        assertEquals(registered.getData().getUsername(), profile.getData().getUsername());
    }

    @Test
    public void wrongPasswordComesBackAsLoginFailure() throws Exception {
        register("secret1");

        ResultReturn login = await(ApiServiceFacade.loginAccount(account("wrong"), "ab12", "sign", "uuid"));
        // 登录界面对 code != 0 显示 msg
        assertNotEquals(0, login.getCode());
        assertEquals(AppServer.MSG_WRONG_PASSWORD, login.getMsg());
    }

    @Test
    public void anUploadBodyWrittenAgainGoesToTheNewSink() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg".getBytes());
        int[] done = {0};
        // The listener counts only calls with finished set, so done[0] ends as the number of
        // completed writes.
        ProgressRequestBody body = new ProgressRequestBody(photo, (sent, total, finished) -> done[0] += finished ? 1 : 0);
        for (int i = 0; i < 2; i++) {
            Buffer sink = new Buffer();
            body.writeTo(sink);
            assertEquals("jpeg", sink.readUtf8());
        }
        // Two writes, each reporting finished once, give 0 + 1 + 1 = 2.
        assertEquals(2, done[0]);
    }

    private ResultReturn register(String password) throws Exception {
        RequestBodyBean sms = new RequestBodyBean();
        sms.setTel(TEL);
        // Registration needs a verification code, so an SMS is requested first and the code the
        // server recorded for TEL is read back into the body.
        assertEquals(0, await(ApiServiceFacade.verifyPassport(sms, "ab12", "sign")).getCode());
        RequestBodyBean body = account(password);
        body.setVerificationCode(server.lastSmsCode(TEL));
        return await(ApiServiceFacade.registerAccount(body, "ab12", "sign", "uuid"));
    }

    private static RequestBodyBean account(String password) {
        RequestBodyBean body = new RequestBodyBean();
        body.setTel(TEL);
        body.setPassword(password);
        return body;
    }

    /** Subscribes as the app does and runs the main looper until the reply is observed there. */
    private static <T> T await(Observable<T> observable) throws Exception {
        final Object[] result = new Object[2];
        // Slot 0 takes the value and slot 1 the error; the polling loop below stops as soon as
        // either is set.
        observable.subscribe(value -> result[0] = value, error -> result[1] = error);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 5 ms for up to 10 s, idling the main looper each round so replies posted
        // there are delivered.
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // An error is rethrown wrapped in an AssertionError, so a failed call fails the test at
        // once instead of timing out.
        if (result[1] != null) throw new AssertionError(result[1]);
        assertFalse("no reply", result[0] == null);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }
}
