package com.brividor.host;

import android.view.View;

/**
 * A page that is the click listener of its own views (see ViewHelper).
 */
public interface ViewHost extends View.OnClickListener {
    void setOnClickListeners(View... views);
}
