/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may intercept touches. It
 * keeps a drag for itself only while it can still scroll in the drag's main direction.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    /**
     * Position of the last ACTION_DOWN; move deltas are measured from it, not from the previous
     * move.
     */
    private int downX;
    private int downY;
    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
            {
                downX = (int) e.getX();
                downY = (int) e.getY();
                // The gesture is claimed at first, so the parent cannot take it before its
                // direction is known.
                getParent() .requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                int moveX = (int) e.getX();
                int moveY = (int) e.getY();
                int deltaX = downX-moveX;
                int deltaY = downY - moveY;
                // For example, a touch that goes down at x 300 and is now at 250 with little
                // vertical motion gives deltaX 50. The list keeps the drag only if it can still
                // scroll that way; otherwise the parent may take over. Equal deltas go to the
                // vertical branch.
                if (Math.abs(deltaX)>Math.abs(deltaY)){//横向滑动，所以使用canScrollHorizontally
                    getParent().requestDisallowInterceptTouchEvent(this.canScrollHorizontally(deltaX));//true－父view不拦截，由自己处理滑动；false－允许父view拦截
                }else { //竖向滑动，所以使用canScrollVertically
                    getParent() .requestDisallowInterceptTouchEvent(this.canScrollVertically(deltaY));//true－父view不拦截，由自己处理滑动；false－允许父view拦截

                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                // The claim is released when the gesture ends, so the next gesture starts with
                // normal parent interception; super is still called for every action.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
