package com.brividor.baseBaseUi.base.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brividor.image.loader.ImageLoader;
import com.brividor.network.core.NetworkError;

/**
 * Listeners that show a loaded bitmap in a view. A view whose tag is a different address (it was
 * reused for another row meanwhile) is left alone. The default bitmap is shown when the answer
 * carries none, the error bitmap when the load fails; a null one leaves the view as it is.
 */
public class ImageDisplayHelper {

    public static ImageLoader.ImageLoadListener of(final ImageView view, final Bitmap defaultBitmap,
                                                   final Bitmap errorBitmap, final boolean asBackground) {
        return new ImageLoader.ImageLoadListener() {
            @Override
            public void onResponse(ImageLoader.ImageResponse response, boolean isImmediate) {
                Object tag = view.getTag();
                if (tag instanceof String && response.getUrl() != null && !tag.equals(response.getUrl())) {
                    return;
                }
                show(response.getBitmap() != null ? response.getBitmap() : defaultBitmap);
            }

            @Override
            public void onErrorResponse(NetworkError error) {
                show(errorBitmap);
            }

            @SuppressWarnings("deprecation")
            private void show(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                if (asBackground) {
                    view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        };
    }

    public static ImageLoader.ImageLoadListener createListener(ImageView view) {
        return of(view, null, null, false);
    }

    public static ImageLoader.ImageLoadListener createListener(ImageView view, Bitmap defaultBitmap, Bitmap errorBitmap) {
        return of(view, defaultBitmap, errorBitmap, false);
    }

    public static ImageLoader.ImageLoadListener buildDisplayOptions(ImageView view, Bitmap defaultBitmap, Bitmap errorBitmap) {
        return of(view, defaultBitmap, errorBitmap, false);
    }

    public static ImageLoader.ImageLoadListener createTarget(ImageView view, Bitmap defaultBitmap, Bitmap errorBitmap) {
        return of(view, defaultBitmap, errorBitmap, false);
    }

    /**
     * The same with drawable resources for the default and error images.
     */
    public static ImageLoader.ImageLoadListener createDisplayOptions(final ImageView view, final int defaultResId, final int errorResId) {
        return new ImageLoader.ImageLoadListener() {
            @Override
            public void onResponse(ImageLoader.ImageResponse response, boolean isImmediate) {
                Object tag = view.getTag();
                if (tag instanceof String && response.getUrl() != null && !tag.equals(response.getUrl())) {
                    return;
                }
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultResId != 0) {
                    view.setImageResource(defaultResId);
                }
            }

            @Override
            public void onErrorResponse(NetworkError error) {
                if (errorResId != 0) {
                    view.setImageResource(errorResId);
                }
            }
        };
    }

    /**
     * For an ImageView held as a View.
     */
    public static ImageLoader.ImageLoadListener forView(View view) {
        return of((ImageView) view, null, null, false);
    }
}
