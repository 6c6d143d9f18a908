/*
 * Keeps bitmaps as PNG files in one folder, each named by the hex MD5 of its key, and reads them
 * back by the same name. getInstance lazily builds a shared cache over the "image" folder in the
 * app's cache folder, and the public constructor makes another cache over the same folder.
 * putBitmap creates the folder when needed, getBitmap gives null when no file exists, and clear
 * deletes the folder's files.
 */
package com.brividor.baseBaseUi.base.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.image.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Bitmap cache on disk, one PNG file per key in the "image" folder of the app's cache folder. The
 * file name is the MD5 of the key.
 */
public class ImageDiskCache implements ImageLoader.BitmapLoader {
    private static ImageDiskCache instance;
    private final File dir;

    private ImageDiskCache(File dir) {
        this.dir = dir;
    }

    /**
     * A cache over the same folder as the given one.
     */
    public ImageDiskCache(ImageDiskCache source) {
        this(source.dir);
    }

    /**
     * Synchronized, so concurrent first calls build a single instance.
     */
    public static synchronized ImageDiskCache getInstance() {
        if (instance == null) {
            instance = new ImageDiskCache(new File(FileNameUtils.getCacheDir(BaseApplication.getInstance()), "image"));
        }
        return instance;
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // Signum 1 reads the digest as positive, and %032x pads with leading zeros, so every
            // name has 32 hex digits.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            // If hashing fails, the name falls back to the key's hashCode, which can be negative.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        File file = fileFor(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        if (!dir.exists()) {
            // Makes the folder and any missing parents before the first write.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        // listFiles gives null when the folder does not exist, for example before the first put.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
