package com.brividor.ui.activity;

import static com.brividor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.TestSupport;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.ui.BaseClipImageActivity;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.ServerUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Job 15: the web page screens hand their WebView the page and the JavaScript bridge; about, help
 * and feedback, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    /** Closes what the test opened, so nothing of it stays registered for the next tests. */
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a fresh user through the app, which signs it in. */
    private static void registerMe() {
        Answer answer = new Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", 0, null, "", 30), UserReturnResponse.class, answer);
        answer.await();
    }

    private static String platformQuery() {
        return TrinkApplication.getInstance().buildPlatformParam(true, "");
    }

    @Test
    public void aboutAndHelpHandTheirPagesAndTheBridgeToTheWebView() {
        registerMe();
        SettingActivity settings = TestSupport.launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.findViewById(ViewResourceIds.rv_setting_about).performClick();
        AboutActivity about = TestSupport.launch(AboutActivity.class, TestSupport.awaitStarted(AboutActivity.class));
        assertTrue(texts(about.getWindow().getDecorView()).contains(
                app().getString(R.string.str_version_number) + " v" + TrinkApplication.getInstance().getVersionName()));

        Object[][] links = {{ViewResourceIds.rv_about_reg, "http://www.app-site.example/agreement.html"},
                {ViewResourceIds.rv_about_private, "http://www.app-site.example/privacy.html"},
                {ViewResourceIds.rv_about_platform, ServerUrls.platformUrl + platformQuery()}};
        AppWebViewActivity page = null;
        for (Object[] link : links) {
            about.findViewById((Integer) link[0]).performClick();
            page = TestSupport.launch(AppWebViewActivity.class, TestSupport.awaitStarted(AppWebViewActivity.class));
            WebView webView = page.findViewById(ViewResourceIds.webview);
            ShadowWebView shadow = shadowOf(webView);
            assertTrue(shadow.getLastLoadedUrl().startsWith((String) link[1]));
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertSame(page, shadow.getJavascriptInterface("beyond"));
        }

        // The bridge answers the page: its environment, and a link it opens in a new screen.
        AppWebViewActivity bridge = (AppWebViewActivity) shadowOf((WebView) page.findViewById(ViewResourceIds.webview)).getJavascriptInterface("beyond");
        assertEquals(TrinkApplication.getInstance().getPlatformInfo2().getVersion(), bridge.getEnv("version_key"));
        assertEquals(app().getPackageName(), bridge.getEnv("pkgName_key"));
        bridge.startWebView("https://help.example/guide.html");
        WebViewNewActivity opened = TestSupport.launch(WebViewNewActivity.class, TestSupport.awaitStarted(WebViewNewActivity.class));
        assertEquals("https://help.example/guide.html", shadowOf((WebView) opened.findViewById(ViewResourceIds.webview_new)).getLastLoadedUrl());

        settings.findViewById(ViewResourceIds.rv_setting_online_service).performClick();
        HelpFeedbackActivity help = TestSupport.launch(HelpFeedbackActivity.class, TestSupport.awaitStarted(HelpFeedbackActivity.class));
        ShadowWebView helpPage = shadowOf((WebView) help.findViewById(ViewResourceIds.help_feedback_web));
        assertEquals(ServerUrls.helpUrl + Locale.getDefault().getLanguage() + ".html" + platformQuery(), helpPage.getLastLoadedUrl());
        assertEquals(AppPreferences.getInstance().getSessionId(), helpPage.getLastAdditionalHttpHeaders().get("sessionId"));
        assertSame(help, helpPage.getJavascriptInterface("beyond"));
        help.findViewById(ViewResourceIds.help_deedback_rimv).performClick();
        assertEquals("1", ((UserBaseBean) TestSupport.awaitStarted(MessageContentActivity.class).getSerializableExtra("userBase_key")).getId());
    }

    @Test
    public void theSessionGoesOnlyToThePagesOwnSite() {
        registerMe();
        String session = AppPreferences.getInstance().getSessionId();
        String own = ApiConfig.serverHost + "/pages/voice.html";
        AppWebViewActivity page = TestSupport.launch(AppWebViewActivity.class, new Intent(app(), AppWebViewActivity.class).putExtra("url", own));
        WebView webView = page.findViewById(ViewResourceIds.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getLastLoadedUrl().startsWith(own + platformQuery()));
        assertEquals(session, shadow.getLastAdditionalHttpHeaders().get("sessionId"));

        // A link the page follows to another site: loaded as it is, without the session.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/a.html"));
        assertEquals("https://elsewhere.example/a.html", shadow.getLastLoadedUrl());
        assertFalse(shadow.getLastAdditionalHttpHeaders().containsKey("sessionId"));

        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, ApiConfig.serverHost + "/pages/b.html");
        assertEquals(session, shadow.getLastAdditionalHttpHeaders().get("sessionId"));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() {
        registerMe();
        String me = TrinkApplication.getInstance().getCurrentUser().getId();
        // No screen of the app opens the form with a feedback type (every caller passes the report
        // type 2): it is opened the way the app opens it, with the video feedback type.
        SettingActivity settings = TestSupport.launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.jumpComplaintActivity(TrinkApplication.getInstance().getCurrentUser(), 3, 0);
        ComplaintActivity feedback = TestSupport.launch(ComplaintActivity.class, TestSupport.awaitStarted(ComplaintActivity.class));
        RecyclerView reasons = feedback.findViewById(ViewResourceIds.complaint_rlv);
        View submit = feedback.findViewById(ViewResourceIds.submit_tv);

        submit.performClick();
        assertEquals(app().getString(R.string.str_complaint_p), TestSupport.lastToast());
        waitUntil("the reasons", () -> reasons.getChildCount() == 4);
        reasons.getChildAt(1).performClick();
        submit.performClick();
        assertEquals(app().getString(R.string.str_complaint_q), TestSupport.lastToast());
        assertEquals(0, get("/_admin/feedback?uid=" + me).getAsJsonArray().size());

        ((EditText) feedback.findViewById(ViewResourceIds.complaint_edit)).setText("The voice page does not load");
        submit.performClick();
        waitUntil("the feedback sent", feedback::isFinishing);
        JsonArray stored = get("/_admin/feedback?uid=" + me).getAsJsonArray();
        assertEquals(1, stored.size());
        JsonObject sent = stored.get(0).getAsJsonObject();
        assertEquals("The voice page does not load", sent.get("content").getAsString());
        assertEquals(6, sent.get("type").getAsInt());
    }

    @Test
    public void aPortraitThePageAsksForIsCroppedAndBecomesMyAvatar() throws Exception {
        registerMe();
        String session = AppPreferences.getInstance().getSessionId();
        AppWebViewActivity page = TestSupport.launch(AppWebViewActivity.class,
                new Intent(app(), AppWebViewActivity.class).putExtra("url", ApiConfig.serverHost + "/pages/portrait.html"));
        AppWebViewActivity bridge = (AppWebViewActivity) shadowOf((WebView) page.findViewById(ViewResourceIds.webview)).getJavascriptInterface("beyond");
        bridge.uploadUserPortrait();
        waitUntil("the picker", () -> page.getSupportFragmentManager().findFragmentByTag("InsertPicDialog") != null);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("InsertPicDialog")).getDialog()
                .findViewById(ViewResourceIds.secondary_button).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = new File(app().getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("listImage", picked));

        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        BaseClipImageActivity clip = TestSupport.launch(BaseClipImageActivity.class, crop);
        ((ActionBarFragment) clip.getSupportFragmentManager().findFragmentById(ViewResourceIds.clip_image_action_bar_fragment))
                .getView().findViewById(ViewResourceIds.btn_right).performClick();
        assertTrue(clip.isFinishing());
        shadowOf(page).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        File cropped = new File(((Uri) crop.getParcelableExtra("imageOutput")).getPath());
        JsonObject[] avatar = new JsonObject[1];
        waitUntil("my new avatar", () -> (avatar[0] = post("/headsetspace/headsetmyInfo", session, null)
                .getAsJsonObject("user").getAsJsonObject("image")) != null
                && TrinkApplication.getInstance().getCurrentUser().getImage() != null);
        try (InputStream in = new URL(avatar[0].get("imageUrl").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
        assertEquals(avatar[0].get("imageUrl").getAsString(), TrinkApplication.getInstance().getCurrentUser().getImage().getImageUrl());
    }
}
