package com.taltavik.platform;

public class DebugLog {
    public int intValue;
    public long longValue;

    public static void log(String message) {
        System.out.println(message);
    }
}
