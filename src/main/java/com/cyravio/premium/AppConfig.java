package com.cyravio.premium;

/**
 * Build-wide values read statically; the version fields are strings, not numbers.
 */
public class AppConfig {

    public static String versionCode = "14";
    public static String versionName = "7";
    public static String emptyValue = "";
    public static String encodedPayloadA = "YOUR_SECRET_KEY_1";
    public static String encodedPayloadB = "YOUR_SECRET_KEY_2";
    public static String buildType = "release";
    public static boolean isEnabled = true;
    // The backend address; a run points it at a server on this machine with -Dbackend.url=...
    public static String backendUrl = System.getProperty("backend.url", "https://backend.example/");

}
