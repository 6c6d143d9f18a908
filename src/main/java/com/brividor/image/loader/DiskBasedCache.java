/*
 * Stores serialized Entry objects on disk, each in a file named from the key's hash and length,
 * with the key itself written first so get can reject a file that belongs to another key. put
 * writes the entry and then trims the directory, deleting files by oldest modification time until
 * their total size fits the limit. get deletes any file it cannot read. The three public methods
 * are synchronized on the instance, so within one cache a trim never overlaps a read or another
 * write.
 */
package com.brividor.image.loader;

import com.brividor.network.core.NetLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Keeps answers on disk, one file per cache key. When the files pass maxCacheSizeInBytes the
 * oldest are deleted.
 */
public class DiskBasedCache {

    /**
     * A kept answer: its body and headers, and the time (ms) until which it may be used without
     * asking the server again.
     */
    public static class Entry implements Serializable {
        public byte[] data;
        public Map<String, String> responseHeaders;
        public long ttl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }

    private final File rootDirectory;
    private final int maxCacheSizeInBytes;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    private File fileFor(String key) {
        // Example: a key of length 12 whose hashCode is 255 maps to the file "ff-12". Two keys
        // with the same hash and length share one file, so a put for one overwrites the other.
        return new File(rootDirectory, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }

    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // The key is stored first, so a file name shared by two keys is told apart.
                return key.equals(in.readUTF()) ? (Entry) in.readObject() : null;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A file that cannot be opened or deserialized is removed, so later gets miss at once
            // instead of failing on it again.
            file.delete();
            return null;
        }
    }

    public synchronized void put(String key, Entry entry) {
        rootDirectory.mkdirs();
        try {
            FileOutputStream fileOut = new FileOutputStream(fileFor(key));
            try {
                ObjectOutputStream out = new ObjectOutputStream(fileOut);
                out.writeUTF(key);
                out.writeObject(entry);
                out.close();
            } finally {
                fileOut.close();
            }
        } catch (IOException e) {
            // A partly written file is deleted so get never reads a truncated entry. The size trim
            // below still runs after a failed write.
            fileFor(key).delete();
            NetLog.e("Could not write cache entry for %s: %s", key, e);
        }
        File[] files = rootDirectory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Oldest first. With a limit of 100 and files of 40, 50 and 30 bytes from oldest to
        // newest, the total of 120 drops to 80 after the first delete and the loop stops. The
        // entry just written is newest, so it is removed only if it alone exceeds the limit.
        for (int i = 0; total > maxCacheSizeInBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public synchronized void clear() {
        File[] files = rootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
