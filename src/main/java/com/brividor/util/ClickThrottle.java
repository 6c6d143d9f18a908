/*
 * Two shared click guards: isRapidClick reports five calls within 1.5 seconds, and isDebounced
 * rejects calls that arrive under 500 ms after the last accepted one.
 */
package com.brividor.util;

import android.os.SystemClock;

public class ClickThrottle {
    private static volatile ClickThrottle instance;
    private long clickTimestamps[] = new long[5];
    private int clickWindowSize = 5;
    private long lastDebounceTime = 0;

    public static ClickThrottle getInstance() {
        if (instance == null) {
            synchronized (ClickThrottle.class) {
                if (instance == null) {
                    instance = new ClickThrottle();
                }
            }
        }
        return instance;
    }

    /**
     * 是否频繁点击
     */
    public boolean isRapidClick() {
        // 数组左移一位，丢弃最老的记录
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        // 记录本次点击到最后一个数格中
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        // 最老的记录是否在1.5秒内
        if (clickTimestamps[0] >= SystemClock.uptimeMillis() - 1500) {
            // 清空点击数组
            clickTimestamps = null;
            // Reached when this call and the four before it came within 1500 ms, e.g. uptimes 0,
            // 300, 600, 900 and 1200; refilling with zeros makes the next four calls return false.
            clickTimestamps = new long[clickWindowSize];
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否防抖
     */
    public boolean isDebounced() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastDebounceTime < 500) {
            return true; // 防抖，忽略操作
        }

        // Only accepted calls move the mark, so rejected calls 400 ms apart do not keep extending
        // the block.
        lastDebounceTime = currentTime;
        return false;
    }
}
