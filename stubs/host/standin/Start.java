/*
 * Host runner: the Android host's part only, played by Robolectric. It starts the stand-in server
 * (standin.StandInServer) and points the app's backend setting (the JVM property backend.url) at it,
 * launches the manifest's launcher activity, lets the main looper run, and prints each activity that
 * opens, saving a PNG of its window under target/start/. Like a device, it grants the storage
 * permissions the app asks for and starts the activities the app asks to start; it types and clicks
 * nothing. Run: see README ("Start").
 */
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class Start {

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.setProperty("backend.url", server.baseUrl());
        // Android's VM name: Retrofit then calls back on the main thread, as it does on a device.
        System.setProperty("java.vm.name", "Dalvik");
        System.out.println("stand-in server: " + server.baseUrl());
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-xhdpi")
    public static class Host {
        @Test
        public void run() throws Exception {
             Application app = RuntimeEnvironment.getApplication();
            // A device creates the manifest's content providers at start; Robolectric leaves that to the host.
            Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            List<Activity> opened = new ArrayList<>();
            long seconds = Long.getLong("start.seconds", 20);
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                if (next != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    opened.add(Robolectric.buildActivity(type, next).setup().get());
                    System.out.println("screen: " + type.getSimpleName());
                }
                // The device's clock runs: due messages and frames (layout, drawing) are handled.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
                next = shadowOf(app).getNextStartedActivity();
            }
            File dir = new File("target/start");
            dir.mkdirs();
            for (int i = 0; i < opened.size(); i++) {
                View v = opened.get(i).getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                        Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(bitmap));
                File png = new File(dir, (i + 1) + "-" + opened.get(i).getClass().getSimpleName() + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + png + (opened.get(i).isFinishing() ? " (finished)" : ""));
            }
        }
    }
}
