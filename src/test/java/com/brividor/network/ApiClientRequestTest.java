/*
 * Sends ApiClient calls to an in-process HttpServer on a free loopback port and checks both ends
 * of each call: the decoded data form field and sessionId header that the server saw, and what the
 * HttpCallback received. startServer creates the server once for the class; before every test it
 * points ApiConfig.serverHost at that server and saves a session id, and stopServer restores the
 * host that was set before. The handler records each request by path, holds /headsetphoto/ paths
 * for 300 ms, and answers with success JSON only for the password-change path, giving every other
 * path a 500. Callbacks are posted to the main looper, so waitFor runs that looper while it waits.
 */
package com.brividor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.request.DeleteImgRequest;
import com.brividor.model.request.ModifyPwdRequest;
import com.brividor.model.response.DeleteImgResponse;
import com.brividor.model.response.ModifyPwdResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * An ApiClient call goes RequestSender -> HttpManager -> HttpTask -> JsonConverter to a server on
 * 127.0.0.1, and its answer comes back to the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientRequestTest {

    /**
     * Static and created lazily, so all tests in the class share one server and one port.
     */
    private static HttpServer server;
    /**
     * The host in effect before the first test, which stopServer puts back.
     */
    private static String configuredHost;
    // What the server saw of the last request, by path.
    private static final Map<String, String> dataField = new HashMap<String, String>();
    /**
     * The sessionId header each path received, or null when the request carried none.
     */
    private static final Map<String, String> sessionHeader = new HashMap<String, String>();
    /**
     * Counts requests that reached the slow path; the pool test waits for it to rise, which shows
     * that a call holds a connection before it is stopped.
     */
    private static final java.util.concurrent.atomic.AtomicInteger slowCallsReceived = new java.util.concurrent.atomic.AtomicInteger();

    /** Records what one call got back. */
    private static class Result implements HttpCallback {
        volatile boolean done;
        String apiName;
        Object response;
        int errorNo;

        @Override
        public void onLoading(String apiName, long total, long current) {
        }

        @Override
        public void onResponeStart(String apiName) {
        }

        @Override
        public void onSuccess(String apiName, Object result) {
            this.apiName = apiName;
            response = result;
            done = true;
        }

        @Override
        public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {
            // response stays null on failure, and serverErrorReachesOnFailure asserts that.
            this.apiName = apiName;
            this.errorNo = errorNo;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Only the first test builds the server; later tests reuse it and only reset the host and
        // the session.
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back through getAddress when
            // serverHost is set.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws java.io.IOException {
                    String path = exchange.getRequestURI().getPath();
                    // Recorded before the delay, so the headers of a slow request are captured
                    // even when the client stops waiting.
                    sessionHeader.put(path, exchange.getRequestHeaders().getFirst("sessionId"));
                    // The body is parsed as a URL-encoded form; only its data field is kept,
                    // decoded, or null when it is absent.
                    dataField.put(path, formField(readAll(exchange.getRequestBody()), "data"));
                    if (path.startsWith("/headsetphoto/")) {
                        slowCallsReceived.incrementAndGet();
                        try {
                            Thread.sleep(300); // slow enough for a call to be stopped before its answer
                        } catch (InterruptedException e) {
                            throw new java.io.IOException(e);
                        }
                    }
                    // Only this exact path gets 200 and isSucceed 1; any other path, for example
                    // /headsetphoto/headsetdeleteImg.do, gets 500 with a body that has no
                    // isSucceed.
                    boolean ok = path.equals("/headsetsetting/headsetmodifyPwd.do");
                    byte[] body = (ok ? "{\"isSucceed\":1,\"msg\":\"Password changed\"}" : "{\"msg\":\"broken\"}").getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    // The length is the exact byte count, so the client reads a fixed-length body.
                    exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            server.start();
            // Saved only when the server is first created, so the value kept is the host from
            // before any test ran, not the loopback host.
            configuredHost = ApiConfig.serverHost;
        }
        // Applied again before each test because ApiConfig.serverHost is shared static state.
        ApiConfig.serverHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // The client is expected to send this id in the sessionId header, and the tests check it
        // on the server side.
        AppPreferences.getInstance().saveSessionId("session-42");
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
            ApiConfig.serverHost = configuredHost;
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 at end of stream; each partial read is appended by its own count.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    private static String formField(String form, String name) throws java.io.IOException {
        // The limit of 2 keeps any further equals signs in the value, and pairs without one are
        // skipped; for example, data=a%3Db gives a=b.
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return null;
    }

    private static void waitFor(Result result) throws InterruptedException {
        // Polls for up to 15 seconds and runs pending main-looper tasks on each round, because the
        // callback is posted there and would not run otherwise.
        long deadline = System.currentTimeMillis() + 15000;
        while (!result.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("callback did not arrive", result.done);
    }

    @Test
    public void answerIsParsedIntoTheResponseClass() throws Exception {
        Result result = new Result();
        ApiClient.getInstance().modifyPwd(new ModifyPwdRequest("old-secret", "new-secret"), ModifyPwdResponse.class, result);
        waitFor(result);

        // The callback's apiName has no .do suffix while the server path does, so each assertion
        // uses the form its side sees.
        assertEquals("/headsetsetting/headsetmodifyPwd", result.apiName);
        ModifyPwdResponse response = (ModifyPwdResponse) result.response;
        assertEquals(1, response.getIsSucceed());
        assertEquals("Password changed", response.getMsg());

        String data = dataField.get("/headsetsetting/headsetmodifyPwd.do");
        assertNotNull("no data form field", data);
        // The data field holds the request object as JSON, so the passwords are read back as its
        // members.
        JsonObject sent = JsonParser.parseString(data).getAsJsonObject();
        assertEquals("old-secret", sent.get("oldPwd").getAsString());
        assertEquals("new-secret", sent.get("newPwd").getAsString());
        assertEquals("session-42", sessionHeader.get("/headsetsetting/headsetmodifyPwd.do"));
    }

    @Test
    public void serverErrorReachesOnFailure() throws Exception {
        Result result = new Result();
        ApiClient.getInstance().deleteImg(new DeleteImgRequest("7"), DeleteImgResponse.class, result);
        waitFor(result);

        assertEquals("/headsetphoto/headsetdeleteImg", result.apiName);
        // errorNo carries the HTTP status that the handler returned for this path.
        assertEquals(500, result.errorNo);
        assertNull(result.response);
        assertEquals("session-42", sessionHeader.get("/headsetphoto/headsetdeleteImg.do"));
    }

    @Test
    public void callsStoppedBeforeTheirAnswerLeaveTheConnectionsFreeForTheNext() throws Exception {
        // The pool holds ten connections; each stopped call must give its own back.
        for (int i = 0; i < 11; i++) {
            int received = slowCallsReceived.get();
            ApiClient.getInstance().deleteImg(new DeleteImgRequest("7"), DeleteImgResponse.class, new Result());
            long deadline = System.currentTimeMillis() + 5000;
            // Waits until the server has counted this call, which means it holds a connection,
            // before cancelling it.
            while (slowCallsReceived.get() == received) {
                assertTrue("call " + (i + 1) + " waits for a connection", System.currentTimeMillis() < deadline);
                Thread.sleep(5);
            }
            ApiClient.getInstance().cancelAll(); // while the server is still answering
        }
        Result result = new Result();
        // After all the cancellations, a normal call must still get through and parse its answer.
        ApiClient.getInstance().modifyPwd(new ModifyPwdRequest("old-secret", "new-secret"), ModifyPwdResponse.class, result);
        waitFor(result);
        assertEquals(1, ((ModifyPwdResponse) result.response).getIsSucceed());
    }
}
