/*
 * Writes debug messages to standard output, one line per call.
 */
package com.taltavik.platform;

public class DebugLog {
    public int timeLeft;
    public long lastUpdate;

    public static void log(String message) {
        System.out.println(message);
    }
}
