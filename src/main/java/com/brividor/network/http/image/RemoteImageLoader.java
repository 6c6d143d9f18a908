package com.brividor.network.http.image;

import com.brividor.image.loader.ImageLoader;

/**
 * The name some dialogs give ImageLoader: RemoteImageLoader.ImageLoadListener and
 * RemoteImageLoader.ImageResponse are ImageLoader's own types. Nothing is made of this class.
 */
public abstract class RemoteImageLoader extends ImageLoader {

    private RemoteImageLoader() {
        super(null, null);
    }
}
