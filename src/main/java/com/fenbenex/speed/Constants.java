/*
 * Shared unit label strings, used as the speed unit text, plus a three-value State enum.
 */
package com.fenbenex.speed;

public class Constants {
    public static final String KMPH = "kmph";
    public static final String MPH = "mph";

    public enum State {
        RUNNING, PAUSED, STOPPED
    }
}
