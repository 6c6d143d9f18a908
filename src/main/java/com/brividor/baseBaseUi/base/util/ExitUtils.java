/*
 * Sends a forced leave event through UmsAgent, then starts the named activity with flags that
 * close every activity above it, and passes exit_flag set to 1 on the intent.
 */
package com.brividor.baseBaseUi.base.util;

import android.content.Context;
import android.content.Intent;

import com.brividor.analytics2.UmsAgent;

/**
 * 应用退出.
 */
public class ExitUtils {
    private Context context;

    public ExitUtils(Context context) {
        this.context = context;
    }

    /**
     * @param exitToActivityName 应用退出后重新开启的第一个页面的名称
     */
    public void exitApp(String exitToActivityName) {
        if (AppLogger.debugEnabled)
            AppLogger.error("ExitUtils发送统计日志. 退出根Activity名称：" + exitToActivityName);
        // The leave event is sent before the intent, so it is recorded even though the activity
        // stack is cleared afterwards.
        UmsAgent.forceLeave(context);

        Intent it = new Intent();
        it.setClassName(context, exitToActivityName);    //启动哪个Activity
        //FLAG_ACTIVITY_CLEAR_TOP:将这个Activity之上的所有Activity都关闭
        //FLAG_ACTIVITY_NEW_TASK:在新的Task中启动，非Activity的Context启动时需要
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is stored as the int 1 under the key exit_flag.
        it.putExtra("exit_flag", 1);
        context.startActivity(it);
        if (AppLogger.debugEnabled)
            AppLogger.error("完全退出应用");
    }

}
