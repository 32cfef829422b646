// Stand-in for Nokia UI API DeviceControl: the phone's backlight state is the last setLights call, kept for tests.
package com.nokia.mid.ui;

public class DeviceControl {
    public static int lightsNum = -1;
    public static int lightsLevel = -1;

    public static void setLights(int num, int level) {
        lightsNum = num;
        lightsLevel = level;
    }
}
