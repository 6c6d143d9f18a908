/*
 * Exercises the app's web page screens under Robolectric against a test server. Each test signs up
 * a new user through the app's own client, then walks the screens by clicking their rows. It
 * checks what the started screen handed its WebView through ShadowWebView: the last loaded URL,
 * the extra headers and the registered JavaScript interface. Because Robolectric loads nothing,
 * page() fetches that URL again over HTTP with the same headers, so the assertions read the HTML
 * the server really returns. The bridge registered as "beyond" is called directly in place of page
 * script, and the server's admin endpoints confirm what was stored.
 */
package com.brividor.ui.activity;

import static com.brividor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.brividor.util.AppUtils;
import com.brividor.util.voice.VoiceRecorder;
import com.brividor.widget.RecordVoiceDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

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

    /**
     * Robolectric's application, used to build intents and read string resources.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a fresh user through the app, which signs it in. */
    private static void registerMe() {
        // Answer is the callback handed to the client; await blocks until it is called, so the
        // session exists before any later step sends it.
        Answer answer = new Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", 0, null, "", 30), UserReturnResponse.class, answer);
        answer.await();
    }

    private static String platformQuery() {
        // Expected URLs are built from this suffix rather than written out, so they match whatever
        // buildPlatformParam appends to the app's own pages.
        return TrinkApplication.getInstance().buildPlatformParam(true, "");
    }

    /** The page a web view was given, fetched as the web view fetches it: its address and headers. */
    private static String page(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        try {
            // Robolectric's WebView never requests the URL, so a plain connection is opened on it
            // here in its place.
            HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
            // The same extra headers the app passed, such as sessionId, are copied so the server
            // answers for the signed-in user, as it would for the WebView.
            shadow.getLastAdditionalHttpHeaders().forEach(connection::setRequestProperty);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // An I/O failure becomes a test failure whose message is the URL that could not be
            // read.
            throw new AssertionError(shadow.getLastLoadedUrl(), e);
        }
    }

    /** The web page screen the app started last, launched as Android would. */
    private static AppWebViewActivity webPage() {
        // awaitStarted waits for the Intent the app started and launch builds the activity from
        // it, so the screen sees exactly the extras the app put there.
        return TestSupport.launch(AppWebViewActivity.class, TestSupport.awaitStarted(AppWebViewActivity.class));
    }

    @Test
    public void aboutAndHelpHandTheirPagesAndTheBridgeToTheWebView() {
        registerMe();
        // The settings and about screens read the server's config, which arrives after sign-up;
        // waitUntil polls until it is set.
        waitUntil("the settings of the server", () -> TrinkApplication.getInstance().getConfigInfo() != null);
        SettingActivity settings = TestSupport.launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.findViewById(ViewResourceIds.rv_setting_about).performClick();
        AboutActivity about = TestSupport.launch(AboutActivity.class, TestSupport.awaitStarted(AboutActivity.class));
        // texts gathers the visible strings under the decor view; the label must be the version
        // string resource, " v", then the version name.
        assertTrue(texts(about.getWindow().getDecorView()).contains(
                app().getString(R.string.str_version_number) + " v" + TrinkApplication.getInstance().getVersionName()));

        // Each pair is a row on the about screen and the start of the URL its web page must load;
        // a prefix is used because the app may append its platform query.
        Object[][] links = {{ViewResourceIds.rv_about_reg, "http://www.app-site.example/agreement.html"},
                {ViewResourceIds.rv_about_private, "http://www.app-site.example/privacy.html"},
                {ViewResourceIds.rv_about_platform, ServerUrls.platformUrl + platformQuery()}};
        // Declared outside the loop so the last page opened, the platform page, can be fetched and
        // used after it.
        AppWebViewActivity page = null;
        for (Object[] link : links) {
            about.findViewById((Integer) link[0]).performClick();
            page = TestSupport.launch(AppWebViewActivity.class, TestSupport.awaitStarted(AppWebViewActivity.class));
            WebView webView = page.findViewById(ViewResourceIds.webview);
            ShadowWebView shadow = shadowOf(webView);
            assertTrue(shadow.getLastLoadedUrl().startsWith((String) link[1]));
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            // assertSame shows that the activity itself is the object the pages reach as beyond.
            assertSame(page, shadow.getJavascriptInterface("beyond"));
        }
        // Only the last page, the platform page, is fetched; its text comes from the server, not
        // from the app.
        assertTrue(page(page.findViewById(ViewResourceIds.webview)).contains("You must be at least 18 years old."));

        // The bridge answers the page: its environment, and a link it opens in a new screen.
        AppWebViewActivity bridge = (AppWebViewActivity) shadowOf((WebView) page.findViewById(ViewResourceIds.webview)).getJavascriptInterface("beyond");
        assertEquals(TrinkApplication.getInstance().getPlatformInfo2().getVersion(), bridge.getEnv("version_key"));
        assertEquals(app().getPackageName(), bridge.getEnv("pkgName_key"));
        // startWebView opens the link in a separate WebViewNewActivity, which must load it exactly
        // as given, with no query appended.
        bridge.startWebView("https://help.example/guide.html");
        WebViewNewActivity opened = TestSupport.launch(WebViewNewActivity.class, TestSupport.awaitStarted(WebViewNewActivity.class));
        assertEquals("https://help.example/guide.html", shadowOf((WebView) opened.findViewById(ViewResourceIds.webview_new)).getLastLoadedUrl());

        settings.findViewById(ViewResourceIds.rv_setting_online_service).performClick();
        HelpFeedbackActivity help = TestSupport.launch(HelpFeedbackActivity.class, TestSupport.awaitStarted(HelpFeedbackActivity.class));
        ShadowWebView helpPage = shadowOf((WebView) help.findViewById(ViewResourceIds.help_feedback_web));
        // The help URL is the help base, the device language, ".html", then the platform query;
        // with an English default locale that is helpUrl + "en.html" + the query.
        assertEquals(ServerUrls.helpUrl + Locale.getDefault().getLanguage() + ".html" + platformQuery(), helpPage.getLastLoadedUrl());
        // The session travels as a request header, not in the URL.
        assertEquals(AppPreferences.getInstance().getSessionId(), helpPage.getLastAdditionalHttpHeaders().get("sessionId"));
        assertSame(help, helpPage.getJavascriptInterface("beyond"));
        assertTrue(page(help.findViewById(ViewResourceIds.help_feedback_web)).contains("Tap Customer service above"));
        // The customer-service button must start a chat whose userBase_key extra is the user with
        // id "1".
        help.findViewById(ViewResourceIds.help_deedback_rimv).performClick();
        assertEquals("1", ((UserBaseBean) TestSupport.awaitStarted(MessageContentActivity.class).getSerializableExtra("userBase_key")).getId());

        // Settings' help answers: their button hands the bridge customer service, whose chat the app opens.
        settings.findViewById(ViewResourceIds.rv_setting_help).performClick();
        AppWebViewActivity answers = webPage();
        String faq = page(answers.findViewById(ViewResourceIds.webview));
        // The page both lists the questions and calls beyond.enterAdminMessage with a JSON object
        // built from its own service variable.
        assertTrue(faq.contains("How do I report someone?") && faq.contains("beyond.enterAdminMessage(JSON.stringify({userBase_key: service}))"));
        JsonObject member = new JsonObject();
        // The regex lifts the object literal assigned to var service out of the page's script:
        // (?s) lets .* cross lines and the lazy .*? stops at the first "});</script>", so the test
        // sends the same JSON the page would.
        member.add("userBase_key", JsonParser.parseString(faq.replaceAll("(?s).*var service = (\\{.*?\\});</script>.*", "$1")));
        // enterAdminMessage parses that JSON and starts the main tabs with it as the chat's user
        // and "pushNotice" as from_key.
        answers.enterAdminMessage(member.toString());
        Intent toChat = TestSupport.awaitStarted(MainTabActivity.class);
        assertEquals("pushNotice", toChat.getStringExtra("from_key"));
        assertEquals("1", ((UserBaseBean) toChat.getSerializableExtra("userBase_key")).getId());

        // The ranking's charm dialog opens the charm guide, with my charm.
        MyRankingActivity ranking = TestSupport.launch(MyRankingActivity.class, new Intent());
        ranking.findViewById(ViewResourceIds.img_charm_me_pai).performClick();
        // The dialog is shown asynchronously, so its fragment is polled for by tag before its
        // confirm button is tapped.
        waitUntil("the charm dialog", () -> ranking.getSupportFragmentManager().findFragmentByTag("charmMePaiDialog") != null);
        ((DialogFragment) ranking.getSupportFragmentManager().findFragmentByTag("charmMePaiDialog")).getView()
                .findViewById(ViewResourceIds.tv_pai_yes).performClick();
        // Confirming opens a web page showing the user's charm; a newly registered user's charm is
        // 0.
        assertTrue(page(webPage().findViewById(ViewResourceIds.webview)).contains("Your charm: <b>0</b>"));
    }

    @Test
    public void theSecurityCentreShowsMyChecksAndLeadsToEach() throws Exception {
        registerMe();
        waitUntil("the settings of the server", () -> TrinkApplication.getInstance().getConfigInfo() != null);
        SettingActivity settings = TestSupport.launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.findViewById(ViewResourceIds.rv_setting_safety).performClick();
        AppWebViewActivity centre = webPage();
        WebView web = centre.findViewById(ViewResourceIds.webview);
        // shown keeps the first page's text; the later steps check it for the bridge calls it
        // offers before making them.
        String shown = page(web);
        assertTrue(shown, shown.contains("Phone: not verified") && shown.contains("Identity: not verified")
                && shown.contains("Voice introduction: <span id=\"voice\">none"));

        // The phone: the page's form has a code sent to the number, then binds it with the code.
        String mobile = "9" + (1000000000L + new Random().nextInt(999999999));
        // Calling the WebViewClient stands in for the page following its form's link; the client
        // loads the link on the WebView, and page() then fetches the result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiConfig.serverHost + "/pages/security.html?mobile=" + mobile);
        assertTrue(page(web).contains("name=\"code\""));
        // The admin endpoint returns the code the server sent to that number, so the form can be
        // completed without a phone.
        String code = get("/_admin/smsCode?mobile=" + mobile).getAsJsonObject().get("code").getAsString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiConfig.serverHost + "/pages/security.html?mobile=" + mobile + "&code=" + code);
        assertTrue(page(web).contains("Phone: " + mobile + " (verified)"));

        // The voice introduction: the bridge records it; closing the recording uploads it and tells the page.
        shadowOf(centre.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(shown.contains("beyond.recordVoice()"));
        centre.recordVoice();
        waitUntil("the recording", () -> ShadowDialog.getLatestDialog() instanceof RecordVoiceDialog && ShadowDialog.getLatestDialog().isShowing());
        // The recorder keeps its target path in a private field, read by reflection to learn where
        // the upload will look.
        Field output = VoiceRecorder.class.getDeclaredField("outputPath");
        output.setAccessible(true);
        File recording = new File((String) output.get(VoiceRecorder.getInstance(centre))); // the shadow recorder writes nothing
        recording.getParentFile().mkdirs();
        // Bytes are written at that path so the upload finds a file there.
        Files.write(recording.toPath(), "#!AMR\n my voice".getBytes(StandardCharsets.ISO_8859_1));
        Thread.sleep(3200); // a recording of two seconds or less is too short
        // Pressing back on the dialog ends the recording, which starts the upload.
        ShadowDialog.getLatestDialog().onBackPressed();
        // The app reports the upload to the page by loading a javascript: URL that calls the
        // page's uploadVoice function.
        waitUntil("the page told of the upload", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:uploadVoice("));

        // The identity: the bridge opens the check in place of the page.
        assertTrue(shown.contains("beyond.verifyIdentity()"));
        centre.verifyIdentity();
        IdentityAuthActivity identity = TestSupport.launch(IdentityAuthActivity.class, TestSupport.awaitStarted(IdentityAuthActivity.class));
        ((EditText) identity.findViewById(ViewResourceIds.et_auth_identity_name)).setText("Ravi Kumar");
        ((EditText) identity.findViewById(ViewResourceIds.et_auth_identity_card)).setText("A1234567");
        identity.findViewById(ViewResourceIds.tv_auth_identity_yes).performClick();
        // The identity screen finishes only once the server has accepted the check.
        waitUntil("the identity verified", identity::isFinishing);

        settings.findViewById(ViewResourceIds.rv_setting_safety).performClick();
        // Opening the security centre again fetches a new page, which must show all three checks
        // done, the voice as a number of seconds.
        String done = page(webPage().findViewById(ViewResourceIds.webview));
        assertTrue(done, done.contains("Phone: " + mobile + " (verified)") && done.contains("Identity: verified")
                && done.matches("(?s).*Voice introduction: <span id=\"voice\">\\d+ s.*"));
    }

    @Test
    public void theSessionGoesOnlyToThePagesOwnSite() {
        registerMe();
        String session = AppPreferences.getInstance().getSessionId();
        String own = ApiConfig.serverHost + "/pages/voice.html";
        // The url extra chooses the page to load; the app appends the platform query to it.
        AppWebViewActivity page = TestSupport.launch(AppWebViewActivity.class, new Intent(app(), AppWebViewActivity.class).putExtra("url", own));
        WebView webView = page.findViewById(ViewResourceIds.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getLastLoadedUrl().startsWith(own + platformQuery()));
        assertEquals(session, shadow.getLastAdditionalHttpHeaders().get("sessionId"));

        // A link the page follows to another site: loaded as it is, without the session.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/a.html"));
        assertEquals("https://elsewhere.example/a.html", shadow.getLastLoadedUrl());
        // A link to another host must not carry the session header.
        assertFalse(shadow.getLastAdditionalHttpHeaders().containsKey("sessionId"));

        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, ApiConfig.serverHost + "/pages/b.html");
        // A link back to the server's host gets the session header again.
        assertEquals(session, shadow.getLastAdditionalHttpHeaders().get("sessionId"));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        registerMe();
        String me = TrinkApplication.getInstance().getCurrentUser().getId();
        // Settings, help and feedback, its feedback row.
        SettingActivity settings = TestSupport.launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.findViewById(ViewResourceIds.rv_setting_online_service).performClick();
        TestSupport.launch(HelpFeedbackActivity.class, TestSupport.awaitStarted(HelpFeedbackActivity.class))
                .findViewById(R.id.help_feedback_form).performClick();
        ComplaintActivity feedback = TestSupport.launch(ComplaintActivity.class, TestSupport.awaitStarted(ComplaintActivity.class));
        RecyclerView reasons = feedback.findViewById(ViewResourceIds.complaint_rlv);
        View submit = feedback.findViewById(ViewResourceIds.submit_tv);

        submit.performClick();
        // Submitting with no reason chosen is refused with the str_complaint_p toast.
        assertEquals(app().getString(R.string.str_complaint_p), TestSupport.lastToast());
        // The reasons arrive from the server; the test waits for all four rows before choosing
        // one.
        waitUntil("the reasons", () -> reasons.getChildCount() == 4);
        reasons.getChildAt(1).performClick();
        submit.performClick();
        assertEquals(app().getString(R.string.str_complaint_q), TestSupport.lastToast());
        // With a reason but the text still empty, the str_complaint_q toast shows and nothing is
        // stored for this user.
        assertEquals(0, get("/_admin/feedback?uid=" + me).getAsJsonArray().size());

        // A picture from the album, as the form's add button asks the picker for it.
        feedback.onAddPicClick();
        File picture = new File(app().getCacheDir(), "screenshot.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("listImage", new ArrayList<String>(List.of(picture.getPath()))));
        ((EditText) feedback.findViewById(ViewResourceIds.complaint_edit)).setText("The voice page does not load");
        submit.performClick();
        // The form finishes only after the feedback is sent.
        waitUntil("the feedback sent", feedback::isFinishing);
        JsonArray stored = get("/_admin/feedback?uid=" + me).getAsJsonArray();
        assertEquals(1, stored.size());
        JsonObject sent = stored.get(0).getAsJsonObject();
        assertEquals("The voice page does not load", sent.get("content").getAsString());
        assertEquals(6, sent.get("type").getAsInt());
        // The stored file URL must serve the picked PNG byte for byte.
        try (InputStream in = new URL(sent.get("file").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aPortraitThePageAsksForIsCroppedAndBecomesMyAvatar() throws Exception {
        registerMe();
        String session = AppPreferences.getInstance().getSessionId();
        AppWebViewActivity page = TestSupport.launch(AppWebViewActivity.class,
                new Intent(app(), AppWebViewActivity.class).putExtra("url", ApiConfig.serverHost + "/pages/portrait.html"));
        AppWebViewActivity bridge = (AppWebViewActivity) shadowOf((WebView) page.findViewById(ViewResourceIds.webview)).getJavascriptInterface("beyond");
        // uploadUserPortrait shows the InsertPicDialog; its secondary button starts the picker for
        // a result.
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
        // Answering the pick makes the page start the crop screen for a result.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("listImage", picked));

        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // The crop Intent is launched as its own screen; its imageOutput extra is the file the
        // crop writes.
        BaseClipImageActivity clip = TestSupport.launch(BaseClipImageActivity.class, crop);
        ((ActionBarFragment) clip.getSupportFragmentManager().findFragmentById(ViewResourceIds.clip_image_action_bar_fragment))
                .getView().findViewById(ViewResourceIds.btn_right).performClick();
        assertTrue(clip.isFinishing());
        // The crop's result code and Intent are handed back to the page, as Android would on
        // return, which starts the avatar upload.
        shadowOf(page).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        File cropped = new File(((Uri) crop.getParcelableExtra("imageOutput")).getPath());
        // A one-slot array lets the polling lambda keep the last avatar it read.
        JsonObject[] avatar = new JsonObject[1];
        // Until then both the server and the app hold the default picture of a user without a photo.
        waitUntil("my new avatar, here and on the server", () -> {
            // Polls the user's info on the server until the avatar is a custom one and equals the
            // app's current user's, so both the server and the app were updated.
            avatar[0] = post("/headsetspace/headsetmyInfo", session, null).getAsJsonObject("user").getAsJsonObject("image");
            String url = avatar[0].get("imageUrl").getAsString();
            return AppUtils.hasCustomAvatar(url) && url.equals(TrinkApplication.getInstance().getCurrentUser().getImage().getImageUrl());
        });
        try (InputStream in = new URL(avatar[0].get("imageUrl").getAsString()).openStream()) {
            // The uploaded avatar must be byte for byte the file the crop wrote.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }
}
