package com.brividor.mcxtzhang.layoutmanager.swipecard;

/**
 * Description: Some param of CardLayoutManager.
 */
public class SwipeCardConfig {
    /**
     * Maxinum of visible child in view.
     */
    public static int maxVisibleCount;

    /**
     * Scale of every child.
     */
    public static float scaleStep;

    /**
     * Translation offset of every child.
     */
    public static int translationOffset;

}
