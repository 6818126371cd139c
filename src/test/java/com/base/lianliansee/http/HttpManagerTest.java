/*
 * Robolectric tests that drive the shared HttpManager against a MockWebServer and check both the
 * JSON each call sends and how each reply reaches an HttpCallBack. Each test queues a canned
 * response, makes a call, then takes the recorded request to check its path and body. For calls
 * with a callback, the test then waits on a Reply for the outcome string. One static server serves
 * the whole class, so tests share its queues, and a request one test leaves untaken would be seen
 * by the next. initWithDevice plants ANDROID_ID and re-runs init, so the singleton's device id
 * follows the latest call.
 */
package com.base.lianliansee.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.base.lianliansee.App;
import com.base.lianliansee.BuildConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MockWebServer plays the backend, at the lianliansee.baseUrl that surefire sets. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Bound once in startServer and shared by every test; its port must be the one the manager
     * sends to.
     */
    private static final MockWebServer server = new MockWebServer();
    /**
     * The same singleton that App.onCreate initialises, so state from one test's init carries into
     * the next.
     */
    private final HttpManager manager = HttpManager.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the port is taken from the property; HttpUrl.get throws on a malformed URL, so the
        // class fails before any test runs.
        server.start(HttpUrl.get(System.getProperty("lianliansee.baseUrl")).port());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Turns whichever callback fires first into one string, "ok data msg" or "failed code msg", so
     * each case compares to a single text; a later callback is ignored because complete keeps only
     * the first value.
     */
    private static class Reply implements HttpCallBack {
        final CompletableFuture<String> result = new CompletableFuture<>();

        @Override
        public void onSuccess(Object data, String msg) {
            result.complete("ok " + data + " " + msg);
        }

        @Override
        public void failed(int code, String msg) {
            result.complete("failed " + code + " " + msg);
        }

        String get() throws Exception {
            // A callback that never fires fails the test with a TimeoutException after five
            // seconds instead of hanging it.
            return result.get(5, TimeUnit.SECONDS);
        }
    }

    private void initWithDevice(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // The id is written before init so that init's read of secure settings sees it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        manager.init(app);
    }

    private static void reply(String json) {
        // Responses are served in the order they are queued, so each must be queued before the
        // call it answers.
        server.enqueue(new MockResponse().setBody(json));
    }

    private static JsonObject body(RecordedRequest request) {
        // readUtf8 consumes the body buffer, so this works once per request.
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    private static RecordedRequest take(String path) throws Exception {
        // takeRequest returns null on timeout, so a request that never arrives fails at getPath
        // with a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        return request;
    }

    @Test
    public void appStartsHttpManagerFromManifest() throws Exception {
        // App's onCreate has run only if the manifest names App as the application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // App's start has just read Settings.Secure, which holds no ANDROID_ID yet.
        assertNull(manager.getAndroidId());
        reply("{\"code\":0,\"data\":\"x\"}");
        manager.getConfigInfo(new Reply());
        take("/getConfigInfo");
    }

    @Test
    public void initReadsAndroidId() {
        initWithDevice("a1b2c3");
        assertEquals("a1b2c3", manager.getAndroidId());
    }

    @Test
    public void eventReportFillsBeanAndNamesAdTypes() throws Exception {
        initWithDevice("dev1");
        // Rows are adTypeValue, given name, and expected sent name: a null name is filled in for
        // values 1 and 4, and a given name is sent unchanged.
        String[][] cases = {{"1", null, "激励视频"}, {"4", null, "插屏广告"}, {"2", "横幅", "横幅"}};
        for (String[] c : cases) {
            EventBean bean = new EventBean();
            bean.setAdTypeValue(Integer.parseInt(c[0]));
            bean.setAdTypeName(c[1]);
            long before = System.currentTimeMillis();
            // toUploadEventInfo takes no callback, so this body is never inspected; only the sent
            // request is checked.
            reply("{}");
            manager.toUploadEventInfo(bean);
            JsonObject sent = body(take("/updateEventMethod"));
            assertEquals("Android", sent.get("osPlatform").getAsString());
            assertEquals("dev1", sent.get("androidId").getAsString());
            assertEquals("com.sj.fxjy", sent.get("appId").getAsString());
            assertEquals("com.sj.fxjy", sent.get("pckName").getAsString());
            assertEquals(BuildConfig.appName, sent.get("appName").getAsString());
            long time = sent.get("createTime").getAsLong();
            // Reading the clock before and after proves createTime is stamped during the call
            // rather than left at zero.
            assertTrue(time >= before && time <= System.currentTimeMillis());
            assertEquals(c[2], sent.get("adTypeName").getAsString());
        }
    }

    @Test
    public void configLookupSendsAppIdAndSortsReplies() throws Exception {
        initWithDevice("dev1");
        // Rows are reply body and expected outcome: code 0 with data succeeds, code 0 without data
        // fails as 500 with the empty-result text, and a non-zero code fails with the server's
        // code and msg.
        String[][] cases = {
                {"{\"code\":0,\"data\":\"cfg\",\"msg\":\"m\"}", "ok cfg m"},
                {"{\"code\":0,\"msg\":\"m\"}", "failed 500 结果为空"},
                {"{\"code\":7,\"data\":\"cfg\",\"msg\":\"bad\"}", "failed 7 bad"}};
        for (String[] c : cases) {
            reply(c[0]);
            Reply back = new Reply();
            manager.getConfigInfo(back);
            JsonObject sent = body(take("/getConfigInfo"));
            assertEquals("com.sj.fxjy", sent.get("appId").getAsString());
            // The config request carries the app id but never the device id.
            assertFalse(sent.has("androidId"));
            assertEquals(c[1], back.get());
        }
        // Empty body, an HTML page, an HTTP error and a dropped connection all end in failed.
        MockResponse[] broken = {new MockResponse(), new MockResponse().setBody("<html>"),
                new MockResponse().setResponseCode(502).setHeader("Connection", "close"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)};
        // Only prefixes are compared, since text after the code may vary: the HTML page fails as
        // 500, the 502 keeps its status and reason, and a dropped socket gives -1.
        String[] expected = {"failed 500 结果为空", "failed 500 ", "failed 502 Server Error", "failed -1 "};
        for (int i = 0; i < broken.length; i++) {
            server.enqueue(broken[i]);
            Reply back = new Reply();
            manager.getConfigInfo(back);
            take("/getConfigInfo");
            // The actual outcome is the assertion message, so a mismatch shows what came back.
            assertTrue(back.get(), back.get().startsWith(expected[i]));
        }
    }

    @Test
    public void incomeAsksForTodayOfThisDevice() throws Exception {
        initWithDevice("dev1");
        reply("{\"code\":0,\"data\":\"12.5\",\"msg\":\"m\"}");
        Reply back = new Reply();
        manager.getAmountByDevice(back);
        JsonObject sent = body(take("/getIncomeByDevice"));
        assertEquals("dev1", sent.get("androidId").getAsString());
        // dayTime must be today's date in the yyyy-MM-dd form that LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), sent.get("dayTime").getAsString());
        assertEquals("ok 12.5 m", back.get());
    }

    @Test
    public void deviceCheckSendsOnlyWithDeviceId() throws Exception {
        initWithDevice("dev1");
        reply("{\"code\":0,\"data\":\"yes\",\"msg\":\"m\"}");
        Reply back = new Reply();
        manager.checkDevice(back);
        JsonObject sent = body(take("/checkAdLoadMethod"));
        assertEquals("dev1", sent.get("androidId").getAsString());
        assertEquals("ok yes m", back.get());

        // An empty and then a null device id must each stop checkDevice from sending; no reply is
        // queued for them.
        initWithDevice("");
        manager.checkDevice(new Reply());
        initWithDevice(null);
        manager.checkDevice(new Reply());
        // A request from either call would show up within half a second; the callbacks are never
        // awaited.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void goldChangeSendsBeanAsGiven() throws Exception {
        // No initWithDevice here: updateGold sends the bean as the caller filled it, adding no
        // appId, unlike the event report.
        EventBean bean = new EventBean();
        bean.setAndroidId("given");
        bean.setAdTypeValue(3);
        reply("{\"code\":0,\"data\":\"100\",\"msg\":\"m\"}");
        Reply back = new Reply();
        manager.updateGold(bean, back);
        JsonObject sent = body(take("/updateGoldMethod"));
        assertEquals("given", sent.get("androidId").getAsString());
        assertEquals(3, sent.get("adTypeValue").getAsInt());
        assertFalse(sent.has("appId"));
        assertEquals("ok 100 m", back.get());
    }
}
