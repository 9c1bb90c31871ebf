package com.ralvitro.camera.fast.base;

/**
 * App-wide settings; AppInitializer fills them from the app's server.
 */
public class AppConfig {
    public static String umengKey = "umeng-key-placeholder";
    public static boolean adDisabled;
    public static int adType;
}
