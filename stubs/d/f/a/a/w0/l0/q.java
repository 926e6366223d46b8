package d.f.a.a.w0.l0;

import android.net.Uri;

import java.io.File;

/** Stand-in for ExoPlayer 2.9's SimpleCache (not served here): a directory holding one file a key. */
public final class q implements b_2 {
    private final File directory;
    final p evictor;

    public q(File directory, p evictor) {
        this.directory = directory;
        this.evictor = evictor;
        directory.mkdirs();
    }

    @Override
    public File getCacheFile(String key) {
        return new File(directory, Uri.encode(key));
    }
}
