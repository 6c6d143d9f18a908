/*
 * Android input filter that drops any inserted text containing a non-ASCII character by returning
 * an empty replacement, and otherwise returns source.
 */
package com.brividor.baseBaseUi.base.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class NonAsciiInputFilter implements InputFilter {
    @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (StringUtils.hasNonAscii(source.toString())) {
                return "";
            }
        return source;
    }
}
