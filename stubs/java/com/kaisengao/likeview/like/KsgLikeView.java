// Stand-in for KsgLikeView (com.kaisengao:likeview, not served): the floating-hearts view. The app
// holds it in a layout, hands it the heart images and asks for one heart at a time; the stand-in is
// the plain FrameLayout the library's view is built on and keeps the images without animating them.
package com.kaisengao.likeview.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KsgLikeView extends FrameLayout {
    private final List<Integer> likeRes = new ArrayList<>();

    public KsgLikeView(Context context) {
        super(context);
    }

    public KsgLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsgLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLikeImages(Integer... resIds) {
        likeRes.addAll(Arrays.asList(resIds));
    }

    public void addFavor() {
        if (likeRes.isEmpty()) {
            throw new NullPointerException("Missing resource file!");
        }
    }
}
