package com.brividor.host;

import android.app.Activity;
import android.content.Context;

/**
 * A page that can hand out its Context and the Activity behind it.
 */
public interface ActivityHost {
    Context getContext();

    Activity getActivity();
}
