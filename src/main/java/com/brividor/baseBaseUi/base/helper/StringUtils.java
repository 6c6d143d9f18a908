/*
 * String helpers that extract a dotted host name from a URL, detect non-ASCII text, and test for
 * blank values, counting the literal "null" or "NULL" as empty.
 */
package com.brividor.baseBaseUi.base.helper;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String extractDomain(String url) {
        if (isEmpty(url))
            return "";
        Pattern pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
        Matcher matcher = pattern.matcher(url);

        String domain = "";
        if (matcher.find()) {
            domain = matcher.group();
        }
        return domain;
    }

    public static boolean hasNonAscii(String s) {
        try {
            // UTF-8 encodes each ASCII character as one byte and others as more, so a longer byte
            // array means a non-ASCII character is present.
            return s.getBytes("UTF-8").length != s.length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isEmpty(String userId) {
        return TextUtils.isEmpty(userId) || "null".equals(userId) || "NULL".equals(userId)
                || userId.equals(" ") || userId.trim().equals("");
    }

}
