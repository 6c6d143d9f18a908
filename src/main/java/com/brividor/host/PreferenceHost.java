package com.brividor.host;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page whose launch arguments are read by key from its Bundle (see SharedPrefsHelper).
 */
public interface PreferenceHost {
    @Nullable
    Bundle getBundle();

    int getInt(String key);

    int getInt(String key, int defaultValue);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    <S extends Serializable> S getSerializable(String key);

    ArrayList<String> getStringArrayList(String key);
}
