/*
 * Returns the system TelephonyManager only when a context is given and AppUtils.hasPermission
 * reports READ_PHONE_STATE as granted; otherwise it returns null.
 */
package com.brividor.baseBaseUi.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    /**
     * 获取TelephonyManager，无权限时返回null
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        if (context != null
                && AppUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            return (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        return null;
    }

}
