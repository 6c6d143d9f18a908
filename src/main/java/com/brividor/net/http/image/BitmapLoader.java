package com.brividor.net.http.image;

import com.brividor.image.loader.ImageLoader;

/**
 * The name some views give ImageLoader: BitmapLoader.ImageLoadListener and
 * BitmapLoader.ImageResponse are ImageLoader's own types. Nothing is made of this class.
 */
public abstract class BitmapLoader extends ImageLoader {

    private BitmapLoader() {
        super(null, null);
    }
}
