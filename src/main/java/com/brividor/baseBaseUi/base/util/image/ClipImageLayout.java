/*
 * Crop container: loadImage decodes the file at path into a zoomable image view, stacks a border
 * overlay above it, gives both views the clip width and height, and links the border to the zoom
 * view. getClippedBitmap then asks the zoom view for the cropped result.
 */
package com.brividor.baseBaseUi.base.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {


    private ClipZoomImageView zoomImage;
    private ClipImageBorderView borderView;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImage = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
    }

    public void loadImage(int wid, int hgt, String path) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Bitmap bitmap = ImageUtils.decodeBitmap(path);
        zoomImage.setImageBitmap(bitmap);
        // RelativeLayout draws later children on top, so the border overlays the image. Both
        // children are created once in the constructor, so a second loadImage would add views that
        // already have a parent, which throws.
        addView(zoomImage, lp);
        addView(borderView, lp);

        zoomImage.setClipImageWid(wid);
        borderView.setClipImageWid(wid);
        zoomImage.setClipImageHgt(hgt);
        borderView.setClipImageHgt(hgt);
        zoomImage.setBorderView(borderView);
    }

    public Bitmap getClippedBitmap() {
        return zoomImage.clip();
    }
}
