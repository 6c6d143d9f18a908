/*
 * Shared helpers that convert sp and dp to pixels, resize views, style text, pick random integers
 * and read a device identifier.
 */
package com.brividor.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.brividor.baseBaseUi.base.util.PhoneUtils;
import com.brividor.widget.CustomStyleSpan;

import java.util.Random;

public class UiUtils {
    private static volatile UiUtils instance;

    public static UiUtils getInstance() {
        if (instance == null) {
            synchronized (UiUtils.class) {
                if (instance == null) {
                    instance = new UiUtils();
                }
            }
        }
        return instance;
    }

    public int spToPx(Context context, int sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to nearest for positive values: 15 sp at
        // scaledDensity 1.5 gives 22.5 + 0.5, stored as 23.
        return (int) (sp * scale + 0.5f);
    }
    public void setViewSize(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Sizes are converted with scaledDensity, so they also grow with the font scale; the view
        // must already have layout params.
        layoutParams.width = spToPx(context, width);
        layoutParams.height = spToPx(context, height);
        view.setLayoutParams(layoutParams);
    }

    public int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setViewHeight(Context context, View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = spToPx(context, height);
        view.setLayoutParams(layoutParams);
    }

    public SpannableStringBuilder buildStyledText(String text, int start, int end, boolean styleFlag) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // start and end go to the CustomStyleSpan constructor; the span itself always covers the
        // whole text.
        spannableString.setSpan(new CustomStyleSpan(start, end), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public int randomBelow(int n) {
        // The result is in [0, n) for positive n.
        return (int) (Math.random() * n);
    }

    public String getDeviceId3(Context context) {
        String deviceId = "";
        // From Android 10 on, the ANDROID_ID setting is returned; below that, TelephonyManager's
        // device id, and on any exception the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            try {
                deviceId = PhoneUtils.getTelephonyManager(context).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    public int randomInRange(int i, int i2) {
        // Both ends are inclusive: (2, 5) gives nextInt(4) + 2, so 2 to 5; i2 below i makes the
        // bound non-positive, and nextInt throws.
        return new Random().nextInt((i2 - i) + 1) + i;
    }
}
