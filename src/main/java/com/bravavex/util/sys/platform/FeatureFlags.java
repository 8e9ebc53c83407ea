package com.bravavex.util.sys.platform;

/**
 * What the platform the program runs on prefers.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** The platform's own file dialog is used on Mac OS, the Swing chooser elsewhere. */
    public static boolean useNativeFileDialog() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }
}
