package com.elvaro.takeawayrider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaro.takeawayrider.base.Constant;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.RiderServer;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zuo.biao.library.util.MMKVHelp;
import zuo.biao.library.util.SPUtils;

/** Shared by the app's tests: a fresh backend stand-in per test, the HTTP replies waited for on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final int PORT = 18765;
    static final String RIDER = "10001";
    protected RiderServer server;
    private HttpServer htmlPage;

    @Before
    public void startBackend() throws Exception {
        backOnline();
        server = RiderServer.start(PORT);
        // EventBus and the logout latch are process-wide: start each test with neither left from the last one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Constant.isCurrentLogin = false;
        // A device has the storage permission group that PermissionX's dialog on Main shows; Robolectric's package manager lacks it.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.STORAGE";
        group.labelRes = android.R.string.untitled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(group);
    }

    @After
    public void stopBackend() {
        server.stop();
        if (htmlPage != null) htmlPage.stop(0);
    }

    /** The backend's state, changed as its operators would change it. */
    JSONObject db() throws ReflectiveOperationException {
        Field db = RiderServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JSONObject) db.get(server);
    }

    /** From now on requests fail as with no network (nothing listens on port 1), until backOnline. */
    static void offline() {
        System.setProperty("rider.server", "http://localhost:1/");
    }

    static void backOnline() {
        System.setProperty("rider.server", "http://localhost:" + PORT + "/");
    }

    /** From now on every request is answered with an HTML page, as a gateway in front of the backend may answer. */
    void htmlReplies() throws IOException {
        htmlPage = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        htmlPage.createContext("/", exchange -> {
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        htmlPage.start();
        System.setProperty("rider.server", "http://localhost:" + htmlPage.getAddress().getPort() + "/");
    }

    /** The state a returning rider is in: privacy agreed and logged in as the seeded rider. */
    static void loggedIn() {
        MMKVHelp.saveAgreePrivacy(true);
        SPUtils.put(RuntimeEnvironment.getApplication(), "driver_id", RIDER);
    }

    /** The text of the view (id 0) or of its child id. */
    static String text(View v, int id) {
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id), 0);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds (replies arrive from the HTTP thread). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, started as the host would. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
