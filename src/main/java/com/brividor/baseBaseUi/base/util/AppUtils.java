/*
 * Static helpers that reach the application through BaseApplication.getInstance(). showToast
 * chooses between CustomToast and the platform Toast by checking an app op. Other helpers read
 * manifest meta-data, convert units, find an SMS center number, check foreground state and free
 * storage, and set notification sound and vibration by hour and ringer mode. The launcher helpers
 * create a shortcut, or redraw its icon with a count badge on a worker thread. That update finds
 * the launcher's favorites provider by its permission and caches the authority and URI in static
 * fields for later calls.
 */
package com.brividor.baseBaseUi.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.CustomToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Commonly method util class
 */
public class AppUtils {
    
    /**
     * Cached provider authority, set by getLauncherAuthority on a match and never cleared; once
     * set, later calls return it without scanning packages.
     */
    private static String launcherAuthority;
    /**
     * Favorites URI built once from the cached authority; it stays null while no authority is
     * found, so each call looks again.
     */
    private static Uri launcherUri = null;
    
    /**
     * Resolves the string from the application context and hands it to showToast, which drops
     * empty text.
     */
    public static void showToastRes(int resId, int longOrShort) {
        showToast(BaseApplication.getInstance().getString(resId), longOrShort);
    }
    
    public static void showToastRes(int resId) {
        showToastRes(resId, Toast.LENGTH_SHORT);
    }
    
    /**
     * Returns "" when the package lookup fails, there is no meta-data bundle, or the key is
     * absent. Any other value goes through toString, so an integer 3 becomes "3".
     */
    public static String getMetaData(String key) {
        String metaData = "";
        Context context = BaseApplication.getInstance();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            if (obj != null) {
                metaData = obj.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logException(e);
        }
        return metaData;
    }
    
    /**
     * Queries the SMS provider and returns the first non-null service_center value, reduced by
     * extractMobileNumber to an 11-digit mobile number or "". Any exception, such as a refused
     * query, yields "".
     */
    public static String getSmsCenterNumber() {
        try {
            final Context context = BaseApplication.getInstance();
            Uri uri = Uri.parse("content://sms/");
        
            String[] SMS_PROJECTION = new String[] {
                "date",
                "address",
                "service_center",
                "body"
            };
    
            // The argument binds the text "null", so rows holding that text are dropped; under SQL
            // rules a row whose column is NULL also fails the != test.
            String selection = "service_center != ?";
            String selectionArgs[] = {"null"};
            Cursor smsCursor = context.getContentResolver().query(uri, SMS_PROJECTION, selection, selectionArgs, null);
            String smsCenterNumber = null;
    
            // moveToFirst is false for an empty result, which leaves smsCenterNumber null and the
            // final result "".
            if (smsCursor != null && smsCursor.moveToFirst()) {
                int columnIndex = smsCursor.getColumnIndex("service_center");
            
                //查询所有“短信中心”
                while (smsCenterNumber == null) {
                    smsCenterNumber = smsCursor.getString(columnIndex);
                
                    // The loop ends at the first non-null value or after the last row, whichever
                    // comes first.
                    if (!smsCursor.moveToNext()) {
                        break;
                    }
                }
            
            }
        
            // The cursor is closed before parsing, so the parse below works only on the copied
            // string.
            if (smsCursor != null) {
                try {
                    smsCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                
                }
            }
            smsCenterNumber = extractMobileNumber(smsCenterNumber);
            return smsCenterNumber;
        
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    
    }
    
    /**
     * Three-digit leading patterns accepted by extractMobileNumber; a number matches only if it
     * starts with one of these and is followed by exactly eight digits.
     */
    private static final String PHONE_PREFIXES[] = new String[]{"130", "131", "132", "145", "155", "156", 
            "185", "186", "134", "135", "136", "137", "138", "139", "147", "150", "151", "152", "157", 
            "158", "159", "182", "183", "187", "188", "133", "153", "189", "180"};
    /**
     * Returns "" for null or for input shorter than 11 characters. Otherwise it keeps the last 11
     * characters and returns them only if they fit a prefix pattern. For example, "0013912345678"
     * becomes "13912345678", which matches "139" plus eight digits. "12345678901" matches no
     * prefix and gives "".
     */
    private static String extractMobileNumber(String phoneNumber){
        String pattern = "";
        String temp = "";
        int prefixNum = PHONE_PREFIXES.length;
        Pattern p = null;
        Matcher mc = null;
        if(phoneNumber == null)
            return "";
        if(phoneNumber != null && phoneNumber.length() < 11)
            return "";
        if(phoneNumber != null)
            phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
        for(int i = 0; i < prefixNum; i++){
            pattern = PHONE_PREFIXES[i] + "\\d{8}";
            p = Pattern.compile(pattern);
            // matches() requires the whole 11-character string to fit, so a prefix followed by any
            // non-digit fails.
            mc = p.matcher(phoneNumber);
            if(mc.matches()){
                temp = phoneNumber;
                break;
            }
        }
        
        return temp;
    }
    
    public static void showToast(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }
    
    /**
     * Reads the application label through PackageManager; a failed lookup is thrown to the caller.
     */
    private static String getAppName()
            throws PackageManager.NameNotFoundException {
        Context context = BaseApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return pm.getApplicationLabel(appInfo).toString();
    }
    
    /**
     * The int cast truncates, so 10sp at a scaled density of 1.25 gives 12.5px, returned as 12.
     */
    public static int spToPx(float spValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, BaseApplication.getInstance().getResources().getDisplayMetrics());
    }
    
    
    /**
     * Runs on a new thread. It resolves the launcher favorites URI and stops if none is found,
     * then decodes the launcher icon. For a positive count it draws a badge and scales the result
     * to the launcher icon size. It encodes the image as PNG into the "icon" column, finds the
     * favorites row titled with app_name, updates that row and notifies observers.
     * OutOfMemoryError is caught on its own because it is an Error, not an Exception.
     */
    public static void updateLauncherShortcut(final int messageNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AppLogger.debugEnabled) {
                    AppLogger.error( "updateShortcut messageNum " + messageNum);
                }
                try {
                    final Uri launcherUri = getLauncherUri();
                    if (launcherUri == null) {
                        return;
                    }
                    Context context = BaseApplication.getInstance();
                    ContentValues localContentValues = new ContentValues();
                    Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_launcher);
                    // A zero or negative count skips the badge, so the plain icon is written back
                    // and any earlier badge disappears.
                    if (messageNum > 0) {
                        mBitmap = addMessageBadge(context, mBitmap, messageNum);
                        mBitmap = resizeToLauncherIcon(context, mBitmap);
                    }
                    putIconBytes(localContentValues, mBitmap);
                    ContentResolver contentresolver = context.getContentResolver();
                    String title = context.getString(StringRes.app_name);
                    int id = queryShortcutId(context, launcherUri, title);
                    // -1 means no favorites row carries the app title, or the query failed;
                    // nothing is written then.
                    if (id == -1) {
                        return;
                    }
                    // getLauncherUri above has already filled the authority cache, so this call
                    // returns the cached value without a scan.
                    final Uri updateUri = Uri.parse("content://" + getLauncherAuthority("com.android.launcher.permission.READ_SETTINGS") + "/favorites/" + id + "?notify=true");
                    if (AppLogger.debugEnabled) {
                        AppLogger.error(  "=======updateShortcut========>" + launcherUri);
                        AppLogger.error(  "=======updateShortcut======2==>" + updateUri);
                    }
                    contentresolver.update(updateUri, localContentValues, null, null);
                    // Notifies on the collection URI so observers of the whole favorites table see
                    // the change.
                    contentresolver.notifyChange(launcherUri, null);
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * The stream's starting capacity is width × height × 4 bytes, so a 48×48 icon reserves 9216
     * bytes. PNG is lossless and ignores the quality of 100. A null bitmap leaves the values
     * without an "icon" entry, and an IOException is only logged.
     */
    private static void putIconBytes(ContentValues paramContentValues, Bitmap bitmap) {
        ByteArrayOutputStream localByteArrayOutputStream = null;
        if (bitmap != null) {
            localByteArrayOutputStream = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        }
        if ((bitmap != null) && (localByteArrayOutputStream != null)) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
                localByteArrayOutputStream.flush();
                localByteArrayOutputStream.close();
                byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
                paramContentValues.put("icon", arrayOfByte);
                if (!bitmap.isRecycled()) {
                }
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
        }
        return;
    }
    /**
     * The target edge is the launcher's large icon size. If that call throws, or the platform is
     * older than Honeycomb, the system app_icon_size dimension is used instead. Width and height
     * are scaled on their own axes to a target × target square, so a 72×72 badge image with a
     * target of 96 gives sx = sy ≈ 1.333 and a 96×96 result.
     */
    private static Bitmap resizeToLauncherIcon(Context context, Bitmap bitmap) {
        int width = 0;
        float dimen = 0f;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                width = am.getLauncherLargeIconSize();
            } catch (Exception e) {
                e.printStackTrace();
                dimen = context.getResources().getDimension(android.R.dimen.app_icon_size);
                width = (int) dimen;
            }
        } else {
            dimen = context.getResources().getDimension(android.R.dimen.app_icon_size);
            width = (int) dimen;
        }
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        // The float cast avoids integer division; 96 / 72 would otherwise be 1 and leave the size
        // unchanged.
        float sx = (float)width / oldWidth;
        float sy = (float)width / oldHeight;
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        // The filter flag turns on bilinear filtering while scaling.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0,
                oldWidth, oldHeight, m, true);
        if (AppLogger.debugEnabled) {
            AppLogger.error( "sx " + sx + ", sy " + sy + ", width " + oldWidth + ", height " + oldHeight + ", w " + dstbmp.getWidth() + ", h " + dstbmp.getHeight());
        }
        return dstbmp;
    
    }
    
    /**
     * Broadcasts an install-shortcut request naming the app, launching the calling activity's own
     * class and using the launcher icon. If the label lookup fails, the name extra is null.
     */
    public static void createShortcut(Activity context) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        String name = null;
        try {
            name = getAppName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        // 指定当前的Activity为快捷方式启动的对象
        String localClassName = context.getClass().getName();
        ComponentName comp = new ComponentName(context.getPackageName(), localClassName);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, (new Intent()).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(comp));
        // 快捷方式的图标
        Parcelable icon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        context.sendBroadcast(shortcut);
        if (AppLogger.debugEnabled) {
            AppLogger.error( "创建新快捷方式");
        }
    
    }
    
    /**
     * Returns the _id of the first favorites row whose title equals the given text. It returns -1
     * when there is no row, no _id column, or any exception.
     */
    private static int queryShortcutId(Context context, Uri uri, String title) {
        try {
            ContentResolver contentresolver = context.getContentResolver();
            Cursor cursor = contentresolver.query(uri, null, "title=?", new String[]{title}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("_id");
                if (idx != -1) {
                    int id = cursor.getInt(idx);
                    if (AppLogger.debugEnabled) {
                        AppLogger.error(  title + "<=======updateShortcut======id==>" + id);
                    }
                    // The cursor is closed before returning the id, because the return skips the
                    // closing code below.
                    cursor.close();
                    return id;
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    /**
     * Scans the providers of every installed package for one whose read or write permission equals
     * the argument. The break leaves only the inner loop, so a later package that also matches
     * replaces an earlier match. Once the cache holds a value, the argument is ignored. An empty
     * permission or a null package list returns null without filling the cache, so the next call
     * scans again.
     */
    private static String getLauncherAuthority(String permission) {
        if (launcherAuthority == null) {
            if (TextUtils.isEmpty(permission)) {
                return null;
            }
            PackageManager installedPackages = BaseApplication.getInstance().getPackageManager();
            List<PackageInfo> pkgList = installedPackages.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (pkgList == null) {
                return null;
            }
            for (PackageInfo provider : pkgList) {
                ProviderInfo[] providers = provider.providers;
                if (providers == null) {
                    continue;
                }
                for (ProviderInfo pi : providers) {
                    if (permission.equals(pi.readPermission) || permission.equals(pi.writePermission)) {
                        AppUtils.launcherAuthority = pi.authority;
                        break;
                    }
                }
            }
        }
        return AppUtils.launcherAuthority;
    
    }
    
    private static Uri getLauncherUri() {
        if (launcherUri == null) {
            String authority = getLauncherAuthority("com.android.launcher.permission.READ_SETTINGS");
            if (AppLogger.debugEnabled) {
                AppLogger.error(  "=======getLauncherUriInstance====authority====>" + authority);
            }
            if (authority == null) {
            } else {
                launcherUri = Uri.parse("content://" + authority + "/favorites?notify=true");
            }
        }
        return launcherUri;
    }
    
    /**
     * The body argument becomes the recipient in the smsto: URI and content becomes the message
     * text. The SMS app opens with both filled in; nothing is sent from here.
     */
    public static void sendSms(Activity context, String body, String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + body));
        intent.putExtra("sms_body", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    // 显示数字的图片
    private static Bitmap addMessageBadge(Context context, Bitmap bitmap, int count) {
        if ((context == null) || (bitmap == null)) {
        	return bitmap;
        }
    
        try {
            int offset = 5;
            // The height serves as both sides, so a non-square icon is squeezed into a height ×
            // height square.
            int width = bitmap.getHeight();
        
            // With a 72-pixel icon the canvas is 77×77. The extra 5 pixels give a free band along
            // the top and right edges for the badge to overhang.
            Bitmap newBitmap = Bitmap.createBitmap(width + offset, width + offset, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Paint localPaint = new Paint();
            localPaint.setDither(true);
            localPaint.setFilterBitmap(true);
            // 画原来的应用图标
            Rect dst = new Rect(0, offset, width, width + offset);
            canvas.drawBitmap(bitmap, null, dst, localPaint);
            // 画小红点
        
            Bitmap mNewMsgBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_num_bg);
        
            // The badge fills the top-right square spanning 70% to 100% across and 0% to 30% down.
            // On a 77-pixel canvas that is x 53–77 and y 0–23.
            canvas.drawBitmap(mNewMsgBitmap, null, new Rect((int)((width + offset) * 0.7f), 0, width + offset, (int)((width + offset) * 0.3f)), localPaint);
    
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            mPaint.setColor(0xffff0000);
            int size = context.getResources().getDimensionPixelSize(DimenRes.icon_num_text_size);
            mPaint.setTextSize(size);
        
            Rect mBounds = new Rect();
            String mNewMsgText = "";
            // Counts above 99 show as "99+", so the text never grows beyond three characters.
            if (count > 99) {
                mNewMsgText = mNewMsgText + "99+";
            } else {
                mNewMsgText = mNewMsgText + count;
            }
            mPaint.getTextBounds(mNewMsgText, 0, mNewMsgText.length(), mBounds);
            int textWidth = mBounds.width();
            int textHeight = mBounds.height();
            int newMsgTextPadding = 0;
            // The single character "1" is moved 2 pixels left.
            if (count == 1) {
                newMsgTextPadding = -2;
            }
            // Centers the text on the badge's middle, 15% of the canvas in from the right edge. On
            // a 77-pixel canvas with 10-pixel-wide text, x = 77 − 11.55 − 5 = 60.45, truncated to
            // 60.
            int mytext = (int)((width + offset) - (width + offset) * 0.3f/2 - textWidth/2) + newMsgTextPadding;
            // This is the baseline y: the badge's vertical middle plus half the text height, which
            // places the glyphs around that middle.
            int mytextH = (int)(((width + offset) * 0.3f/2) + textHeight/2);
            // 画新消息个数
            canvas.drawText(mNewMsgText, mytext, mytextH, mPaint);
        
        
            if (!mNewMsgBitmap.isRecycled()) {
                try {
                    if (AppLogger.debugEnabled) {
                        AppLogger.error(  "=======addNewMessageNumIcon=====newMsgBitmap=recycle==>");
                    }
                    mNewMsgBitmap.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The caller's source bitmap is released here, since the returned bitmap replaces it.
            if (!bitmap.isRecycled()) {
                try {
                    if (AppLogger.debugEnabled) {
                        AppLogger.error(  "=======addNewMessageNumIcon=====bitmap=recycle==>");
                    }
                    bitmap.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        
        
            return newBitmap;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return bitmap;
        }
    
    }
    
    /**
     * @description 是否是前台
     * @return 前台true 后台false
     */
    public static boolean isAppInForeground() {
        boolean isRunningForeground = false;
    
        Context context = BaseApplication.getInstance();
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        AppPreferences preferences = AppPreferences.getInstance();
        if (AppLogger.debugEnabled) {
            AppLogger.trace("isRunningForeground：" + taskList);
            if (taskList != null) {
            AppLogger.trace("isRunningForeground size：" + taskList.size());
            }
            AppLogger.trace("isRunningForeground isRunningForeground：" + preferences.isRunningForeground());
        }
        // An empty task list lets the stored preference decide alone.
        if (taskList.size() > 0) {
            if (AppLogger.debugEnabled) {
                AppLogger.trace("isRunningForeground packageName：" + packageName);
                AppLogger.trace("isRunningForeground topActivity：" + taskList.get(0).topActivity.getPackageName());
            }
            if (!packageName.equals(taskList.get(0).topActivity.getPackageName())) {
                if(preferences.isRunningForeground()){
                    isRunningForeground = true;
                }
            } else {
                isRunningForeground = true;
            }
        } else {
            if(preferences.isRunningForeground()){
                isRunningForeground = true;
            }
        }
        return isRunningForeground;
    }
    
    /**
     * Truncates like spToPx, so 3dp at density 1.5 gives 4.5px, returned as 4.
     */
    public static int dpToPx(float dpValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, BaseApplication.getInstance().getResources().getDisplayMetrics());
    }
    
    /**
     * Both bounds are inclusive: the list holds j − i + 1 values, so (1, 3) picks from 1, 2 and 3.
     * If i > j the list is empty and randomElement throws IndexOutOfBoundsException. Memory grows
     * with the width of the range.
     */
    public static int randomInt(int i, int j) {
        List<Integer> random = new ArrayList<Integer>();
        for (int k = i; k <= j; ++k) {
            random.add(k);
        }
        return randomElement(random);
    }
    
    public static <T> T randomElement(List<T> list) {
        // Math.random() lies in [0, 1), so the truncated product is always a valid index from 0 to
        // size − 1; an empty list throws because index 0 does not exist.
        return list.get((int) (Math.random() * list.size()));
    }
    
    public static boolean isIntentAvailable(Activity activity, Intent intent) {
        final PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        0);
        // True when at least one activity can resolve the intent.
        return list.size() > 0;
    }
    /**
     * Time of the last call to isRapidRepeat that was not a repeat; it starts at 0 and is shared
     * by every caller.
     */
    private static long lastCheckTime;
    
    /**
     * Reports full when free space on the data partition is under 800 KiB (819,200 bytes). For
     * example, 700,000 free bytes give 683 KiB, which returns true.
     */
    public static boolean isInternalMemoryFull(Context context, boolean isInBackground){
        long size = getAvailableInternalMemory();
        if(AppLogger.debugEnabled)
            AppLogger.trace("isInternalMemoryFull freeMemorySize " + size + ", format " + FileNameUtils.formatSize(size));
        if(size / 1024 < 800)
            return true;
        return false;
    }
    
    /**
     * Returns true when less than interval milliseconds have passed since the last accepted call.
     * The timestamp moves only when false is returned, so a burst is timed from its first call.
     * With an interval of 500 and an accepted call at 1000, a call at 1300 is a repeat, and one at
     * 1600 is accepted and becomes the new mark. A zero or negative gap, such as the same
     * millisecond, counts as not a repeat.
     */
    public static boolean isRapidRepeat(long interval){
        long currentTime = System.currentTimeMillis();
        long counter = currentTime - lastCheckTime;
        if(0L < counter && counter < interval)
            return true;
        lastCheckTime = currentTime;
        return false;
    }
    
    /**
     * Null or empty text is ignored. If the app-op check fails, the platform Toast is shown.
     * Otherwise CustomToast is used, and the platform Toast is shown in its place if it throws an
     * Exception. An OutOfMemoryError is only logged, so no toast appears.
     */
    public static void showToast(String content, int duration)  {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        boolean isPermission = isNotificationEnabled(BaseApplication.getInstance());
        if(AppLogger.debugEnabled)
            AppLogger.debug("Toast", "isPermission " + isPermission);
        if(!isPermission){
            /* SUPPRESS CHECKSTYLE Suppress line next */
            Toast.makeText(BaseApplication.getInstance(), content, duration).show();
            return;
        }
        try{
            CustomToast.makeText(BaseApplication.getInstance(), content, duration).show();
        }catch(OutOfMemoryError oom){
            oom.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(BaseApplication.getInstance(), content, duration).show();
        }

    }
    
    /**
     * Registers a receiver for the app's own broadcasts. From Android 13 on it is not exported, so
     * other apps cannot send to it.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Bundle.getBoolean gives false for a missing key or a non-boolean value. A missing bundle or
     * failed lookup also gives false, so the result is never null despite the Boolean return type.
     */
    public static Boolean getMetaDataBoolean(String key) {
        final Context context = BaseApplication.getInstance();
        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData != null && appInfo.metaData.getBoolean(key);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logException(e);
        }
        return false;
    }
    /**
     * Vibrator used by the last vibrate2 call, kept so the next call can cancel it.
     */
    private static Vibrator vibrator;
    
    /**
     * @Description: 震动
     * @param context
     * @param duration 震动时间，单位：ms
     */
    public static void vibrate2(Context context, long duration) {
        // Any vibration from the previous call is cancelled first, so calls replace one another
        // instead of overlapping.
        if (vibrator != null)
            vibrator.cancel();
        vibrator = null;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }
    
    /**
     * @description 通知设置
     * @param notification
     */
    public static void applyNotificationSettings(Notification notification) {
        try {
            final Context context = BaseApplication.getInstance();
            int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The hour is 0–23. At 08:30 the hour is 8, which counts as quiet; at 09:00 normal
            // handling starts.
            if (time <= 8 || time >= 22) {
                notification.sound = null;
                notification.vibrate = null;
                return;
            }
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            AppPreferences appPreferences   = AppPreferences.getInstance();
            // A ringer mode outside these three cases leaves the notification unchanged.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    notification.vibrate = null;
                    notification.sound = null;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    notification.sound = null;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    // With the ring tone preference on, default sound and vibration are added.
                    // Otherwise vibration is added only when the new-mail vibrate preference is on
                    // and the ringer vibrate setting is neither OFF nor ONLY_SILENT; in every
                    // other case vibrate is cleared.
                    if (appPreferences.isRingTone())
                        notification.defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    else if (!appPreferences.isNewMailVibrate()) {
                        notification.vibrate = null;
                    } else if (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {
                        notification.vibrate = null;
                    } else if (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {
                        notification.vibrate = null;
                    } else {
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }
    
    /**
     * On API 19 and above this asks isAppOpAllowed about op 24. Below that it tests bit 0x8000000
     * of the application info flags.
     */
    public static boolean isNotificationEnabled(Context context){
        if (Build.VERSION.SDK_INT >= 19) {
            return isAppOpAllowed(context, 24);
        }
        return (context.getApplicationInfo().flags & 0x8000000) == 0x8000000;
    }
        
    /**
     * Calls the hidden checkOp(op, uid, package) method by reflection and returns true only for
     * MODE_ALLOWED. Binder.getCallingUid() gives this process's own uid when not inside an
     * incoming binder call. A reflection failure, or an API level below 19, gives false.
     */
    public static boolean isAppOpAllowed(Context context, int op){
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class cls = Class.forName(manager.getClass().getName());
                Method checkOp = cls.getDeclaredMethod("checkOp", int.class, int.class, String.class);  
                int result = (Integer) checkOp.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;  
            } catch (Exception e) {  
                e.printStackTrace();  
                return false;
            }  
        } else {
            if(AppLogger.debugEnabled)
                AppLogger.debug("Toast", " Below API 19 cannot invoke!");
            return false;
        }
    }

    public static boolean hasPermission(Context context, String perm) {
                // ContextCompat handles the check across API levels; true only for
                // PERMISSION_GRANTED.
                return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;

    }
    
    
    private static long getAvailableInternalMemory() {
        File filePath = Environment.getDataDirectory();
        if(AppLogger.debugEnabled)
            AppLogger.trace("isInternalMemoryFull filePath " + filePath);
        StatFs statFs = new StatFs(filePath.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Both factors are held as long, so the product cannot overflow int; 250,000 blocks of
        // 4096 bytes give 1,024,000,000 bytes.
        return availableBlocks * blockSize;
    }
}
