package com.brividor;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

import java.security.SecureRandom;

/**
 * The device's id, as Android keeps it: Settings.Secure.ANDROID_ID, a random 64-bit number in hex
 * made once for the device, which Android also answers when it is read from Settings.System.
 * Robolectric's device has none and reads Settings.System from a table of its own. Installed for
 * every test in robolectric.properties, so each test runs on a device of its own; AppStart keeps
 * the host's id between starts.
 */
@Implements(Settings.System.class)
public class DeviceSettings extends ShadowSettings.ShadowSystem {

    @Implementation
    protected static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
        if (!Settings.Secure.ANDROID_ID.equals(name)) {
            return ShadowSettings.ShadowSystem.getStringForUser(resolver, name, userHandle);
        }
        String id = Settings.Secure.getString(resolver, name);
        if (id == null) {
            id = String.format("%016x", new SecureRandom().nextLong());
            Settings.Secure.putString(resolver, name, id);
        }
        return id;
    }
}
