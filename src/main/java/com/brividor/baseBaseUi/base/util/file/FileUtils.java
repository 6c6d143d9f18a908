package com.brividor.baseBaseUi.base.util.file;

import java.io.File;

/**
 * Folder clean-up.
 */
public class FileUtils {

    /**
     * Deletes the files in the folder whose names start with the prefix. True when all of them
     * are gone (also when there were none).
     */
    public static boolean checkDir(String dirPath, String prefix) {
        boolean ok = true;
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix)) {
                    ok &= file.delete();
                }
            }
        }
        return ok;
    }
}
