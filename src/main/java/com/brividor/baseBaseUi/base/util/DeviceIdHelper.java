/*
 * Lazily created singleton that returns a device identifier. On API 29 and above it reads
 * ANDROID_ID from settings. Below that it asks the TelephonyManager from PhoneUtils, and any
 * exception leaves "".
 */
package com.brividor.baseBaseUi.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceIdHelper {
	private volatile static DeviceIdHelper instance;

	/**
	 * Double-checked locking: the volatile field lets threads skip the lock once the instance
	 * exists, and the second check inside the lock stops two threads both creating one.
	 */
	public static DeviceIdHelper getInstance() {
		if (instance == null) {
			synchronized (DeviceIdHelper.class) {
				if (instance == null)
					instance = new DeviceIdHelper();
			}
		}
		return instance;
	}

	/**
	 * 获取deviceId的最新接口<br/>
	 * Android Q (API 29) 及以上读取 android_id，以下通过 TelephonyManager 获取设备号
	 */

	/* SUPPRESS CHECKSTYLE Suppress line next */
	@SuppressLint("NewApi")
    public String getDeviceId2(Context context) {
		String deviceId = "";
		/* SUPPRESS CHECKSTYLE Suppress line next */
		if (Build.VERSION.SDK_INT >= 29) {
			deviceId = Settings.System.getString(context.getContentResolver(),
					Settings.System.ANDROID_ID);
		} else {
			try {
				deviceId = PhoneUtils.getTelephonyManager(context)
						.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}
}
