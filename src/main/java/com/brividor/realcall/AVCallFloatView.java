/*
 * Makes a floating call view draggable. The intercept step records where a touch began and uses
 * the touch slop to decide whether it has turned into a drag. onTouchEvent then moves the window
 * by the finger's offset through WindowManager.updateViewLayout. Dragging only works after
 * setParams has supplied the window's layout params and setIsShowing(true) was called; otherwise
 * touches get the parent view's handling.
 */
package com.brividor.realcall;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * The call badge as a window of its own over other apps: while it is showing it can be dragged
 * anywhere on screen, and a tap still opens the call.
 */
public class AVCallFloatView extends ChatFloatView {
    private final WindowManager windowManager;
    private final int touchSlop;
    private WindowManager.LayoutParams params;
    private boolean isShowing;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public AVCallFloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        super.setParams(params);
        this.params = params;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting only after movement past the slop lets a plain tap reach the child views,
        // which open the call.
        if (!isShowing || params == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the down point on either axis. For example, with a
                // slop of 8 a move of 10 pixels in y starts a drag even if x has not changed.
                dragging = Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isShowing || params == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The window sits at TOP|RIGHT, so x grows leftwards.
            params.x = startX - (int) (event.getRawX() - downX);
            // Downward movement increases y. For example, a start y of 200 and a finger moved down
            // 30 gives y 230.
            params.y = startY + (int) (event.getRawY() - downY);
            windowManager.updateViewLayout(this, params);
        }
        return true;
    }
}
