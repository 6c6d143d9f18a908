/*
 * Makes a clickable text span draw in a fixed blue; a click on it does nothing.
 */
package com.brividor.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class HighlightClickSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default underline and link colour are not
        // applied.
        ds.setColor(Color.parseColor("#1E90FF"));
    }

    @Override
    public void onClick(View widget) {
    }
}
