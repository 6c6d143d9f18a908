package com.brividor.baseBaseUi.base.util.file;

/**
 * Folders under the external storage directory, each starting and ending with a separator.
 */
public class PathConfig {
    public static final String ROOT_DIR = "/trink/";
    /** Database folder used when internal memory is full (AccountDbManager). */
    public static final String dbDirectory = ROOT_DIR + "db/";
    /** Database folder used when internal memory is full (MessageDbManager). */
    public static final String dbDirPath = dbDirectory;
}
