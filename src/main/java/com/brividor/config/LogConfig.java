/*
 * Copies AdConfig.logEnabled, which is read once from the logFlag metadata.
 */
package com.brividor.config;

public class LogConfig {

    public static final boolean logEnabled = AdConfig.logEnabled;
}
