package d.f.a.a.x0;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/** Stand-in for ExoPlayer 2.9's Util (not served here): the members the code calls. */
public final class k0 {
    /** The platform's SDK level. */
    public static final int a = Build.VERSION.SDK_INT;

    private k0() {
    }

    /** The user agent: "name/versionName (Linux;Android release) ExoPlayerLib/2.9.6". */
    public static String O(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/2.9.6";
    }

    /** Whether cleartext traffic to the Uris is allowed: the app's manifest allows it. */
    public static boolean k(Uri... uris) {
        // ExoPlayer checks each http Uri's host against the network security policy on API 24 and
        // up.
        return true;
    }

    /** Whether a read permission had to be requested first: the stand-in asks for none. */
    public static boolean Y(Activity activity, Uri... uris) {
        return false;
    }

    /** The DRM scheme's UUID from its name or UUID text, or null. */
    public static UUID D(String drmScheme) {
        switch (drmScheme.toLowerCase(Locale.US)) {
            case "widevine":
                return UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
            case "playready":
                return UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");
            case "clearkey":
                return UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e");
            default:
                try {
                    return UUID.fromString(drmScheme);
                } catch (RuntimeException e) {
                    return null;
                }
        }
    }

    /** The content type by the path's extension: 0 DASH (.mpd), 1 SmoothStreaming (.ism), 2 HLS (.m3u8), else 3. */
    public static int Q(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        if (path.endsWith(".mpd")) {
            return 0;
        } else if (path.contains(".ism")) {
            return 1;
        } else if (path.endsWith(".m3u8")) {
            return 2;
        }
        return 3;
    }
}
