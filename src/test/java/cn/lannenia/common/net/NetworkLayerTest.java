/*
 * Checks how ApiManage turns the backend's answers into ApiCallback events. setUp starts a
 * BackendServer on the port of the configured base URL and registers two account routes that echo
 * the signed-in user and a text value. It then resets the ApiManage singleton and initializes it
 * with the shared headers map. Tests put the session token into that map after setUp and rely on
 * later requests carrying it. Each Recorder is awaited by idling the main looper until an error or
 * a completion arrives.
 */
package cn.lannenia.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import backend.BackendServer;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.ApiService;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.exception.ApiException;

import com.evlato.sonar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * ApiManage set up as the app does (base URL from the api_base_url setting, common headers carrying
 * the session token) against the backend stand-in, on routes this test gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {

    /**
     * The body both account routes answer with, parsed through TypeWrapper. The server computes
     * length from text, and it is 0 when no text was sent.
     */
    public static class Account {
        public long uid;
        public String phone;
        public String text;
        public int length;
    }

    /** What an ApiCallback saw, in order. */
    static class Recorder<T> extends ApiCallback<T> {
        /**
         * Callback names are kept in arrival order, so a test can assert an exact sequence such as
         * start then error.
         */
        final List<String> events = new ArrayList<>();
        T value;
        ApiException error;

        @Override public void onStart() { events.add("start"); }
        @Override public void onNext(T model) { value = model; events.add("next"); }
        @Override public void onError(ApiException e) { error = e; events.add("error"); }
        @Override public void onCompleted() { events.add("completed"); }

        /**
         * Polls for up to 10 s. Each pass idles the main looper so answers delivered there run,
         * then sleeps 10 ms. It stops as soon as an error or completion is recorded and fails the
         * test if neither came.
         */
        Recorder<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (!events.contains("error") && !events.contains("completed") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer in 10 s: " + events, events.contains("error") || events.contains("completed"));
            return this;
        }
    }

    private Application app;
    private BackendServer backend;
    private final Map<String, Object> headers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String baseUrl = app.getString(R.string.api_base_url);
        // The server listens on the port named in api_base_url, so requests built from the app's
        // own setting reach it.
        backend = new BackendServer(Uri.parse(baseUrl).getPort());
        // The GET route reads an optional text parameter and the POST route a required one. A
        // missing required text answers BAD_REQUEST, as the first test shows.
        backend.route("GET", "test/account", true, call -> account(call, call.param("text")));
        backend.route("POST", "test/account/note", true, call -> account(call, call.required("text")));
        backend.start();
        // Clearing the singleton first makes initApiManage build a new instance with this test's
        // headers instead of keeping one from an earlier test.
        ApiManage.sApimanage = null;
        ApiManage.initApiManage(app, baseUrl, headers);
    }

    @After
    public void tearDown() {
        backend.stop();
        ApiManage.sApimanage = null;
    }

    private static Account account(BackendServer.Call call, String text) {
        Account account = new Account();
        account.uid = call.user.uid;
        account.phone = call.user.phone;
        account.text = text;
        account.length = text == null ? 0 : text.length();
        return account;
    }

    private Recorder<Account> get(Map<String, Object> query) throws InterruptedException {
        Recorder<Account> recorder = new Recorder<>();
        ApiManage.getInstance().apiGet("test/account", query, new TypeWrapper(Account.class), recorder);
        return recorder.await();
    }

    @Test
    public void statusOtherThan1000ArrivesAsApiException() throws Exception {
        // With no token in the headers, the login-only route answers a status other than OK. That
        // status reaches onError with the server's code and message, and neither onNext nor
        // onCompleted runs.
        Recorder<Account> anonymous = get(new HashMap<>());
        assertEquals(List.of("start", "error"), anonymous.events);
        assertEquals(BackendServer.NOT_LOGGED_IN, anonymous.error.getCode());
        assertEquals("请先登录", anonymous.error.getMessage());

        // The token is added after initApiManage and still takes effect, because the same map
        // instance was handed over. The POST then fails only because its required text is missing.
        headers.put(BackendServer.TOKEN, backend.signIn("13800000002"));
        Recorder<Account> missing = new Recorder<>();
        ApiManage.getInstance().apiPost("test/account/note", new HashMap<>(), new HashMap<>(), new TypeWrapper(Account.class), missing);
        assertEquals(BackendServer.BAD_REQUEST, missing.await().error.getCode());
    }

    @Test
    public void unreachableServerArrivesAsAnError() throws Exception {
        // Setting a valid token means the error can only come from the stopped server, not from a
        // missing login.
        headers.put(BackendServer.TOKEN, backend.signIn("13800000004"));
        backend.stop();
        Recorder<Account> recorder = get(new HashMap<>());
        assertEquals(List.of("start", "error"), recorder.events);
        assertNotNull(recorder.error);
        assertEquals(1002, recorder.error.getCode()); // ApiException's NETWORK_ERROR
    }

    @Test
    public void commonParametersArriveAsRequestParameters() throws Exception {
        headers.put(BackendServer.TOKEN, backend.signIn("13800000005"));
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("text", "common");
        // A separate ApiManage built with common parameters keeps the setUp singleton unchanged.
        // Its text parameter reaches the route just as a request parameter would, although the
        // query map passed is empty.
        ApiManage manage = new ApiManage();
        manage.apiService = ApiManage.newBuilder(app).baseUrl(app.getString(R.string.api_base_url))
                .headers(headers).parameters(parameters).build().create(ApiService.class);
        Recorder<Account> recorder = new Recorder<>();
        manage.apiGet("test/account", new HashMap<>(), new TypeWrapper(Account.class), recorder);
        assertEquals("common", recorder.await().value.text);
    }

    @Test
    public void successWithoutDataCompletes() throws Exception {
        // The false flag lets this route answer without a login. Its null data still counts as
        // success, so the events go straight from start to completed with no next.
        backend.route("GET", "test/nothing", false, call -> null);
        Recorder<Account> recorder = new Recorder<>();
        ApiManage.getInstance().apiGet("test/nothing", new HashMap<>(), new TypeWrapper(Account.class), recorder);
        assertEquals(List.of("start", "completed"), recorder.await().events);
    }
}
