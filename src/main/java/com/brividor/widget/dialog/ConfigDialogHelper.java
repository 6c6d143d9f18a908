package com.brividor.widget.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.util.AppUtils;

/**
 * The hidden test settings: shows the server environment and channel this build runs with and
 * switches the environment between "test" and the one the manifest names. The switch is kept in
 * the application's cache key, which AppUtils.getLauncherUri reads while logging is enabled.
 */
public class ConfigDialogHelper {
    private static ConfigDialogHelper instance;

    public static synchronized ConfigDialogHelper getInstance() {
        if (instance == null) {
            instance = new ConfigDialogHelper();
        }
        return instance;
    }

    public void show(FragmentManager manager, Context context) {
        final TrinkApplication app = TrinkApplication.getInstance();
        String env = AppUtils.getLauncherUri();
        // null clears the cache key, so the manifest environment applies again.
        final String next = "test".equals(env) ? null : "test";
        ChoiceDialog.newInstance(5, new String[]{
                context.getString(R.string.dlg_config_title),
                context.getString(R.string.dlg_config_info, env, app.getFid()), "",
                context.getString(next == null ? R.string.dlg_config_use_default : R.string.dlg_config_use_test), ""
        }, new ChoiceDialog.ConfirmListener() {
            @Override
            public void onClickOk() {
                app.setCacheKey(next);
            }

            @Override
            public void onClickCancal() {
            }
        }).show(manager, "configDialog");
    }
}
