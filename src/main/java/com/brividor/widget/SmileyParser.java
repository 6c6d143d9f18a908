/*
 * A single shared instance is built on first use from the application context. The constructor
 * pairs each face text with the drawable id at the same index and compiles all the texts into one
 * alternation pattern. addSmileySpans copies the text and lays an ImageSpan over each match, with
 * the picture sized to a 20 dp square.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.brividor.ArrayRes;
import com.brividor.DrawableIds;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns smiley codes such as "[Love]" in a text into their pictures. The codes come from the
 * default_face_texts array and pair up, in order, with SMILEY_RES_IDS.
 */
public class SmileyParser {
    static final int[] SMILEY_RES_IDS = {
            DrawableIds.aixin, DrawableIds.cahan, DrawableIds.fennu, DrawableIds.haixiu,
            DrawableIds.hongchun, DrawableIds.kafei, DrawableIds.keai, DrawableIds.kuaikule,
            DrawableIds.liwu, DrawableIds.meigui, DrawableIds.nanguo, DrawableIds.qinqin,
            DrawableIds.weiqu, DrawableIds.xiaokelian, DrawableIds.xihuan, DrawableIds.yihuo,
            DrawableIds.yongbao, DrawableIds.zaijian};

    private static SmileyParser instance;
    private final Context context;
    private final String[] texts;
    private final Map<String, Integer> smileyToRes = new HashMap<>();
    private final Pattern pattern;
    private final int size;

    private SmileyParser(Context context) {
        this.context = context;
        texts = context.getResources().getStringArray(ArrayRes.default_face_texts);
        StringBuilder regex = new StringBuilder();
        // Stops at the shorter list: with 20 texts and 18 ids, only the first 18 texts are mapped
        // and matched.
        for (int i = 0; i < texts.length && i < SMILEY_RES_IDS.length; i++) {
            smileyToRes.put(texts[i], SMILEY_RES_IDS[i]);
            // Pattern.quote makes brackets match literally, and the bar is placed only between
            // entries.
            regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(texts[i]));
        }
        pattern = Pattern.compile(regex.toString());
        // Converts 20 dp to pixels; at density 2 the pictures are 40 px square.
        size = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the long-lived instance from pinning an
            // activity.
            instance = new SmileyParser(context.getApplicationContext());
        }
        return instance;
    }

    String[] getSmileyTexts() {
        return texts;
    }

    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Each match is one of the map's keys, because the pattern was built from the same
            // texts.
            Drawable drawable = ContextCompat.getDrawable(context, smileyToRes.get(matcher.group()));
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a code out of its
                // picture span.
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
