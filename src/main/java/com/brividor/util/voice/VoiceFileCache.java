/*
 * Builds the voice-cache directory path once, as the storage root from FileNameUtils plus
 * "yyhlvoice", and creates that folder if it is missing. Callers get paths inside it, either as
 * given or with the ".amr" extension added.
 */
package com.brividor.util.voice;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;

import java.io.File;

public class VoiceFileCache {

    private static VoiceFileCache instance;
    /**
     * Static, but filled only by the constructor, so it is usable after getInstance has run once.
     */
    private static StringBuffer dirPath;

    private VoiceFileCache() {
        dirPath = new StringBuffer("");

        dirPath.append(FileNameUtils.getRootDir(TrinkApplication.getInstance()));
        dirPath.append(File.separator);
        dirPath.append("yyhlvoice");

        try {
            File file = new File(dirPath.toString().trim());
            if(!file.exists()){
                // mkdir creates only the last folder, so the root directory must already exist.
                file.mkdir();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * Creates the instance lazily on first call and reuses it afterwards.
     */
    public static VoiceFileCache getInstance() {
        VoiceFileCache newInstance = instance;
        if (newInstance == null) {
            newInstance = new VoiceFileCache();
        }

        instance = newInstance;
        return newInstance;
    }

    public String getDirectory() {
        return dirPath.toString().trim();
    }

    /**
     * Joins the id as given, with no extension added, and returns null when no such file exists or
     * the check throws.
     */
    public String getExistingPath(String audioId) {
        try {
            String path = getDirectory() + File.separator + audioId;
            return (new File(path)).exists() ? path : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For key "abc" this yields the cache directory, a separator and "abc.amr".
     */
    public String getFilePath(String key) {
        return new StringBuffer("").append(this.getDirectory()).append(File.separator).append(key).append(this.getExtension()).toString().trim();
    }

    public String getExtension() {
        return ".amr";
    }
}
