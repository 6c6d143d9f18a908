/*
 * Robolectric tests drive the app's own-profile screens end to end against the server the tests
 * call. Each test registers a fresh user through ApiClient, then acts through the real activities,
 * dialogs and views. It checks the outcome on screen and again through server calls made as a
 * second, newly registered user. The helpers tap rows with real touch events, find shown dialog
 * fragments by type, write generated PNGs and fake voice recordings to disk, and download served
 * files so their bytes can be compared with what was uploaded. The stub media store's static path
 * is shared state that must be set before the picker queries it.
 */
package com.brividor.ui.fragment;

import static com.brividor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brividor.TestSupport;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.AppWebViewActivity;
import com.brividor.ui.activity.IdentityAuthActivity;
import com.brividor.ui.activity.ImageSelectorActivity;
import com.brividor.ui.activity.MyAlbumActivity;
import com.brividor.ui.activity.MyAuthenticationActivity;
import com.brividor.ui.activity.PerfectInformationToLetter;
import com.brividor.ui.activity.PhoneVerificationPayedActivity;
import com.brividor.util.voice.VoiceFileCache;
import com.brividor.widget.dialog.ChoiceDialog;
import com.brividor.widget.dialog.InputTextDialog;
import com.brividor.widget.dialog.ProfileEditDialog;
import com.brividor.widget.dialog.TagTypeDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

/**
 * Job 11: my space, profile editing, the album with the image picker, the voice introduction and
 * identity and phone verification, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpaceJobTest {

    /** The device's media store as the image picker queries it: one picture. */
    public static class OnePictureMediaStore extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; it must hold an
         * existing file's path before the picker queries.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores projection, selection and sort: every query gets one row with the path and
            // the file's byte size read from disk at query time, so the picture must already be
            // written.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            cursor.addRow(new Object[]{path, new File(path).length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reads are all the tests use; type, insert, delete and update report nothing done.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Closes what the test opened, so nothing of it stays registered for the next tests. */
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a fresh user through the app, which signs it in; returns the session. */
    private static String registerMe(int gender) {
        Answer answer = new Answer();
        // Gender is the only value callers choose; the answer object collects the asynchronous
        // reply.
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", gender, null, "", 30), UserReturnResponse.class, answer);
        // Blocks until the server replies; the returned session id is what myInfo needs to read
        // the profile as its owner.
        UserReturnResponse response = answer.await();
        return response.getSessionId();
    }

    private static String myId() {
        // Only meaningful after registerMe has signed someone in, since it reads the app's current
        // user.
        return TrinkApplication.getInstance().getCurrentUser().getId();
    }

    /** My profile as another user's phone gets it. */
    private static JsonObject seenByOthers() {
        JsonObject uid = new JsonObject();
        uid.addProperty("uid", myId());
        // Registers a brand-new second user on every call, so each read comes from an account
        // outside the app's own session.
        String other = registerOtherUser(1).get("sessionId").getAsString();
        // Posts the uid under that other user's session and unwraps the user object from the
        // reply.
        return post("/headsetspace/headsetuserInfo", other, uid).getAsJsonObject("user");
    }

    private static JsonObject myInfo(String sid) {
        // Null body: the owner's profile is chosen by the session alone.
        return post("/headsetspace/headsetmyInfo", sid, null).getAsJsonObject("user");
    }

    /** Lets the app run for a while (animations, dialogs, answers already on their way). */
    private static void settle() {
        // Deadline 300 ms ahead; the condition turns true only once the clock passes it.
        long end = System.currentTimeMillis() + 300;
        waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the wanted type; the dialog must already be added, which
        // is why callers settle first.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Failing here instead of returning null stops a test at the lookup when the dialog never
        // opened.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The text of the latest toast, the app's own (drawn through the window manager) or Android's. */
    private static String lastToast() {
        String own = TestSupport.lastToast();
        return own != null ? own : ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A picture as the camera leaves it on the phone (over the picker's 10 KB minimum). */
    private static File picture(String name) throws Exception {
        // 120 × 120 pixels, 14 400 in all.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Seeded with the name's hash, so the same name yields the same picture and different
        // names usually differ.
        Random random = new Random(name.hashCode());
        // Random colours with the alpha byte forced to 0xff: opaque noise that PNG compresses
        // poorly, which keeps the file above the picker's minimum.
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) bitmap.setPixel(x, y, random.nextInt() | 0xff000000);
        // Written to the app's external files directory, whose path the stub media store later
        // reports.
        File file = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole served body into memory for a byte-for-byte comparison with the
            // local file.
            return in.readAllBytes();
        }
    }

    /** Taps the row where the Me tab draws it, scrolled into the window as a finger would. */
    private static void tap(View row) {
        // Height stays 0 until layout, and a zero-size row would give a meaningless centre.
        waitUntil("the row laid out", () -> row.getHeight() > 0);
        // Asks the parents to scroll the whole row into view at once, then settles so the scroll
        // lands before positions are read.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        settle();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        View window = row.getRootView();
        // Centre of the row in window coordinates, e.g. a row at (0, 900) of size 1080 × 120 is
        // tapped at (540, 960).
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        // A point below the window would reach no view, so the test stops here instead of tapping
        // nothing.
        assertTrue("the row is within the window", y < window.getHeight());
        // Down at 0 ms and up at 50 ms make one short tap through the window's full touch
        // dispatch, so the row's own click handling decides what opens.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void mySpaceShowsMyInfoAndAPhotoPickedForTheAlbumReachesOthers() throws Exception {
        registerMe(0);
        String nickName = TrinkApplication.getInstance().getCurrentUser().getNickName();
        View mySpace = openMySpace();
        // The nickname on screen must match the one the server gave the signed-in user.
        waitUntil("my nickname", () -> nickName.equals(text(mySpace, ViewResourceIds.nick_name)));

        tap(mySpace.findViewById(ViewResourceIds.lin_up_pic));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // awaitStarted yields the intent the tap started, which is then launched as a real
        // activity after the permissions are granted.
        MyAlbumActivity album = TestSupport.launch(MyAlbumActivity.class, TestSupport.awaitStarted(MyAlbumActivity.class));
        GridView grid = album.findViewById(ViewResourceIds.fg_my_photo);
        // An empty album shows one cell; tapping it opens the ImagePickerDialog.
        waitUntil("the album", () -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        dialog(album, ImagePickerDialog.class).getDialog()
                .findViewById(ViewResourceIds.secondary_button).performClick();
        // The same intent goes back into receiveResult below, so its request code matches the one
        // the album waits for.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        // The picker lists the phone's pictures; a tap picks one and hands it back.
        File photo = picture("beach.png");
        // The stub must know the path before the picker queries, so it is set and registered under
        // MediaStore's authority ahead of the launch, with storage reported mounted.
        OnePictureMediaStore.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(OnePictureMediaStore.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageSelectorActivity picker = TestSupport.launch(ImageSelectorActivity.class, pick);
        GridView pictures = picker.findViewById(ViewResourceIds.id_gridView);
        // One picture in the store gives two cells, so the picture sits at index 1 and is tapped
        // there.
        waitUntil("the pictures", () -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).findViewById(ViewResourceIds.id_item_image).performClick();
        // Tapping a picture finishes the picker at once with its result set.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result by itself: the picker's result code and intent
        // are handed to the album by hand.
        shadowOf(album).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Two adapter items: the single cell of the empty album plus the new photo.
        waitUntil("the photo in the album", () -> grid.getAdapter().getCount() == 2);
        JsonArray seen = seenByOthers().getAsJsonArray("listImage");
        assertEquals(1, seen.size());
        // The served bytes must equal the file on disk, so the picture reached the server
        // unaltered.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(seen.get(0).getAsJsonObject().get("imageUrl").getAsString()));
    }

    @Test
    public void editedNameSignatureAndTagsReadBackOnMySpaceAndForOthers() throws Exception {
        registerMe(0);
        View mySpace = openMySpace();
        // Waits until the nickname begins with User, the sign the profile has loaded, before
        // opening the editor.
        waitUntil("my info", () -> text(mySpace, ViewResourceIds.nick_name).startsWith("User"));
        tap(mySpace.findViewById(ViewResourceIds.rv_my_tab_item_info));
        PerfectInformationToLetter edit = TestSupport.launch(PerfectInformationToLetter.class, TestSupport.awaitStarted(PerfectInformationToLetter.class));

        edit.findViewById(ViewResourceIds.nick_name_item_view).performClick();
        // Each field opens its own dialog fragment; settling lets it attach before dialog looks it
        // up.
        settle();
        View nick = dialog(edit, ProfileEditDialog.class).getView();
        ((EditText) nick.findViewById(ViewResourceIds.et_input_dialog_content)).setText("Kestrel");
        nick.findViewById(ViewResourceIds.btn_ok).performClick();
        edit.findViewById(ViewResourceIds.monologue_item_view).performClick();
        settle();
        View signature = dialog(edit, InputTextDialog.class).getView();
        ((EditText) signature.findViewById(ViewResourceIds.et_input_text_info)).setText("Hiking and tea");
        signature.findViewById(ViewResourceIds.tv_input_text_ok).performClick();
        edit.findViewById(ViewResourceIds.rl_auto_tags_add).performClick();
        settle();
        View tags = dialog(edit, TagTypeDialog.class).getView();
        ListView list = tags.findViewById(ViewResourceIds.lv_tag_type_dialog_list);
        // Header rows count as list positions, so this picks the second real row, which the server
        // later reports as [2].
        int row = list.getHeaderViewsCount() + 1;
        // Position and id both get row, as ListView reports an item click.
        list.performItemClick(list.getChildAt(row), row, row);
        tags.findViewById(ViewResourceIds.tv_tag_type_dialog_ok).performClick();
        settle();
        edit.findViewById(ViewResourceIds.save).performClick();
        // The editor finishing is the sign the save completed.
        waitUntil("the profile saved", edit::isFinishing);

        // My space refreshes after the editor closes; the name is awaited first, then the
        // signature is checked.
        waitUntil("my space refreshed", () -> "Kestrel".equals(text(mySpace, ViewResourceIds.nick_name)));
        assertEquals("Hiking and tea", text(mySpace, ViewResourceIds.tv_me_signature));
        JsonObject seen = seenByOthers();
        assertEquals("Kestrel", seen.get("nickName").getAsString());
        assertEquals("Hiking and tea", seen.get("monologue").getAsString());
        assertEquals("[2]", seen.get("listDisposition").toString());
    }

    @Test
    public void aDeletedPhotoStaysGone() throws Exception {
        String sid = registerMe(0);
        // Two pictures uploaded straight through the API, bypassing the picker, so the album opens
        // with two photos.
        for (String name : new String[]{"one.png", "two.png"}) {
            Answer upload = new Answer();
            ApiClient.getInstance().uploadImg(new UploadImgRequest(2, new FileInputStream(picture(name)), "png"), UploadImgResponse.class, upload);
            // A null image means the upload failed; the test stops before opening the album.
            assertNotNull(((UploadImgResponse) upload.await()).getImage());
        }
        MyAlbumActivity album = TestSupport.launch(MyAlbumActivity.class, new Intent(app(), MyAlbumActivity.class));
        GridView grid = album.findViewById(ViewResourceIds.fg_my_photo);
        // Two photos plus the extra cell make three children; the first uploaded photo is read at
        // adapter position 1.
        waitUntil("the album", () -> grid.getChildCount() == 3);
        ImageBean first = (ImageBean) grid.getAdapter().getItem(1);
        // Calls the long-click listener directly at position 1, which asks in a ChoiceDialog
        // before deleting.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        settle();
        // The right button confirms; the adapter count then drops from three to two.
        dialog(album, ChoiceDialog.class).getView().findViewById(ViewResourceIds.btn_right).performClick();
        waitUntil("the photo removed", () -> grid.getAdapter().getCount() == 2);
        album.finish();

        // A fresh activity loads the album again, so the deletion is checked against stored data
        // rather than the old adapter.
        MyAlbumActivity again = TestSupport.launch(MyAlbumActivity.class, new Intent(app(), MyAlbumActivity.class));
        GridView regrid = again.findViewById(ViewResourceIds.fg_my_photo);
        waitUntil("the album again", () -> regrid.getChildCount() == 2);
        // Position 1 now holds a different image id.
        assertNotEquals(first.getId(), ((ImageBean) regrid.getAdapter().getItem(1)).getId());
        // The owner's view on the server counts one photo, and the other user's view must not
        // contain the deleted URL.
        assertEquals(1, myInfo(sid).getAsJsonArray("listImage").size());
        assertFalse(seenByOthers().getAsJsonArray("listImage").toString().contains(first.getImageUrl()));
    }

    @Test
    public void verificationRefusesAWrongCodeAndShowsWhatWasVerified() {
        String sid = registerMe(1);
        MyAuthenticationActivity mine = TestSupport.launch(MyAuthenticationActivity.class, new Intent(app(), MyAuthenticationActivity.class));
        // Taken from resources so the check follows the app's own wording.
        String verified = app().getString(R.string.str_authenticated);

        mine.findViewById(ViewResourceIds.rl_renzheng_shiming).performClick();
        IdentityAuthActivity identity = TestSupport.launch(IdentityAuthActivity.class, TestSupport.awaitStarted(IdentityAuthActivity.class));
        ((EditText) identity.findViewById(ViewResourceIds.et_auth_identity_name)).setText("Mira Osei");
        ((EditText) identity.findViewById(ViewResourceIds.et_auth_identity_card)).setText("AB1234567");
        identity.findViewById(ViewResourceIds.tv_auth_identity_yes).performClick();
        // The identity screen finishing after the typed name and card number marks success.
        waitUntil("identity verified", identity::isFinishing);
        // Back on the authentication screen, the identity row shows the verified label.
        assertEquals(verified, text(mine.getWindow().getDecorView(), ViewResourceIds.tv_shiming_no_des));

        mine.findViewById(ViewResourceIds.rl_renzheng_phone).performClick();
        PhoneVerificationPayedActivity phone = TestSupport.launch(PhoneVerificationPayedActivity.class, TestSupport.awaitStarted(PhoneVerificationPayedActivity.class));
        // Built from the user id, so each freshly registered user asks for a different number.
        String number = "1555" + myId() + "77";
        ((EditText) phone.findViewById(ViewResourceIds.et_auth_phone_mobile)).setText(number);
        phone.findViewById(ViewResourceIds.tv_auth_phone_getcode).performClick();
        // The get-code button turning disabled shows the request was sent.
        waitUntil("the code sent", () -> !phone.findViewById(ViewResourceIds.tv_auth_phone_getcode).isEnabled());
        // Reads from the server the code it issued for this number, as the phone would receive it.
        String code = get("/_admin/smsCode?mobile=" + number).getAsJsonObject().get("code").getAsString();

        ((EditText) phone.findViewById(ViewResourceIds.et_auth_phone_code)).setText(code.equals("123456") ? "654321" : "123456");
        phone.findViewById(ViewResourceIds.tv_auth_phone_yes).performClick();
        // The refusal arrives as a toast; the screen stays open and the server still has
        // isVerifyMobile 0.
        waitUntil("the wrong code refused", () -> "wrong verification code".equals(lastToast()));
        assertFalse(phone.isFinishing());
        assertEquals(0, myInfo(sid).get("isVerifyMobile").getAsInt());

        ((EditText) phone.findViewById(ViewResourceIds.et_auth_phone_code)).setText(code);
        phone.findViewById(ViewResourceIds.tv_auth_phone_yes).performClick();
        waitUntil("the number verified", phone::isFinishing);
        // After success the phone row shows the number itself.
        assertEquals(number, text(mine.getWindow().getDecorView(), ViewResourceIds.tv_auth_phone_des));
        JsonObject seen = seenByOthers();
        assertEquals(1, seen.get("mobileStatus").getAsInt());
        assertEquals(1, seen.get("isVerifyIdentity").getAsInt());
    }

    @Test
    public void aVoiceIntroRecordedForThePageIsUploadedUnlessTooShort() throws Exception {
        String sid = registerMe(1);
        AppWebViewActivity page = TestSupport.launch(AppWebViewActivity.class,
                new Intent(app(), AppWebViewActivity.class).putExtra("url", ApiConfig.serverHost + "/pages/voice.html"));
        WebView webView = page.findViewById(ViewResourceIds.webview);
        // The activity is the page's JavaScript interface named beyond, so calling its methods
        // here does what the page's script calls would.
        AppWebViewActivity bridge = (AppWebViewActivity) shadowOf(webView).getJavascriptInterface("beyond");
        // The path kept for this user's voice key; record fills it the way the microphone would.
        String file = VoiceFileCache.getInstance().getFilePath(myId() + "activity520");

        // Too short: the recording is dropped and the user told.
        bridge.recordVoice();
        // Recording shows a dialog; waiting for it ensures recording started before the file is
        // filled.
        waitUntil("recording", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Zero milliseconds: only the header is written and no time passes, so stopping counts as
        // too short.
        record(file, 0);
        bridge.stopRecordVoice();
        waitUntil("too short", () -> app().getString(R.string.str_talking_is_too_short).equals(ShadowToast.getTextOfLatestToast()));
        // The dropped recording is deleted and no audio reaches the server.
        assertFalse(new File(file).exists());
        assertFalse(myInfo(sid).has("audioUrl"));

        bridge.recordVoice();
        waitUntil("recording again", () -> ShadowDialog.getLatestDialog().isShowing());
        // 3200 ms writes 160 frames of 32 bytes after the header and pauses 3.2 s, long enough to
        // upload.
        record(file, 3200);
        bridge.stopRecordVoice();
        // The page learns of the upload through a javascript: URL carrying the local path and the
        // server URL.
        waitUntil("the page told", () -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:uploadVoice("));
        JsonObject voice = seenByOthers().getAsJsonObject("voiceIntro");
        assertEquals("javascript:uploadVoice('" + file + "','" + voice.get("voiceUrl").getAsString() + "')", shadowOf(webView).getLastLoadedUrl());
        assertArrayEquals(Files.readAllBytes(new File(file).toPath()), download(voice.get("voiceUrl").getAsString()));
        // 3.2 s of recording is reported as at least 3 seconds.
        assertTrue(voice.get("voiceTime").getAsInt() >= 3);
    }

    /** What the microphone leaves in the recorder's file while the user speaks for that long. */
    private static void record(String file, long millis) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The header string the file starts with, in ASCII.
            out.write("#!AMR\n".getBytes("US-ASCII"));
            // One 32-byte zero frame per full 20 ms: 3200 ms gives 160 frames, 5120 bytes; 0 ms
            // gives none, and 30 ms gives one, since integer division drops the remainder.
            out.write(new byte[32 * (int) (millis / 20)]);
        }
        // Sleeps for the same span, so the time between start and stop matches the file's length.
        Thread.sleep(millis);
    }
}
