// Stand-in for ScreenAdapterTools (com.yatoooon:screenadaptation, not served): the library scales
// view sizes from a design width to the screen. The stand-in scales nothing (factor 1), so views
// keep the sizes their layouts give them.
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.view.View;

public class ScreenAdapterTools {
    private static ScreenAdapterTools instance;

    public static void init(Context context) {
        instance = new ScreenAdapterTools();
    }

    public static ScreenAdapterTools getInstance() {
        return instance;
    }

    public void reset(Context context) {
    }

    public void loadView(View view) {
    }
}
