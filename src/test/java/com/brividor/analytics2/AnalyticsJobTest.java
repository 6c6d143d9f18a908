/*
 * Checks that events recorded by UmsAgent reach the test server's statistics list, and that events
 * recorded while the server refuses posts are kept in cached files and sent along with a later
 * post. Setup registers a user, waits for the answer and then launches FlashActivity. Teardown
 * closes the screens and switches the server's statistics outage off, so the next test starts with
 * the server reachable. Each test matches its records by a random label, because /stats/list is
 * shared by every test that posts to the same server.
 */
package com.brividor.analytics2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.brividor.TestSupport;
import com.brividor.analytics2.ums.agent.util.AgentUtils;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.FlashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.UUID;

/**
 * Job 18: what UmsAgent records is buffered to files and posted to the statistics address of
 * stubs/server; what could not be posted stays on file and goes with the next post.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // The report carries the OS version only with this permission; without it nothing is sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestSupport.Answer answer = new TestSupport.Answer();
        // The test blocks on the register answer, so the user's session exists before the start
        // screen opens.
        ApiClient.getInstance().register(new RegisterRequest("1996-03-04", 1, null, null, 0), UserReturnResponse.class, answer);
        answer.await();
        // The app's start opens the session that the records belong to.
        TestSupport.launch(FlashActivity.class, new Intent());
    }

    @After
    public void serverReachable() {
        TestSupport.closeAll();
        // Runs even after a failed assertion, so an outage switched on by the second test cannot
        // carry over to later tests.
        TestSupport.get("/_admin/statsDown?on=0");
    }

    private static boolean received(String label) {
        // Searches the whole list as text, so a label only proves delivery if it is unique;
        // newLabel provides that.
        return TestSupport.get("/stats/list").toString().contains(label);
    }

    private static String newLabel() {
        // A random UUID keeps labels from different tests and runs apart on the same server.
        return "job18-" + UUID.randomUUID();
    }

    @Test
    public void sessionAndEventReachTheStatisticsServer() {
        String label = newLabel();
        UmsAgent.reportEvent(app, label);
        // The wait for the label starts only after forceLeave, and the list is then expected to
        // hold the startApp and leave records as well.
        UmsAgent.forceLeave(app);
        TestSupport.waitUntil("the report", () -> received(label));
        String reports = TestSupport.get("/stats/list").toString();
        assertTrue(reports.contains("startApp"));
        assertTrue(reports.contains("leave"));
    }

    @Test
    public void logsKeptWhileTheServerIsUnreachableAreSentLater() throws Exception {
        // With the outage on, posts fail and the records have to stay in the cache files checked
        // below.
        TestSupport.get("/_admin/statsDown?on=1");
        String kept = newLabel();
        UmsAgent.reportEvent(app, kept);
        UmsAgent.forceLeave(app);
        TestSupport.waitUntil("the log file", () -> {
            File[] files = AgentUtils.listCachedFiles(app);
            return files != null && files.length > 0;
        });
        // Gives a post that might still be in flight time to land before the kept label is checked
        // as absent.
        Thread.sleep(500);
        assertFalse(received(kept));

        // Once the server is reachable again, the next post must carry the cached record together
        // with the new one, so both labels have to arrive.
        TestSupport.get("/_admin/statsDown?on=0");
        String later = newLabel();
        UmsAgent.reportEvent(app, later);
        UmsAgent.forceLeave(app);
        TestSupport.waitUntil("both reports", () -> received(kept) && received(later));
    }
}
