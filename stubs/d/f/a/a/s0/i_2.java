package d.f.a.a.s0;

import android.os.Handler;
import android.os.Looper;

import d.f.a.a.x0.q;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.9's DownloadManager (not served here): it reads the actions kept in
 * its action file off the main thread, then tells its listeners on the main looper that it is
 * initialized and, as it runs no downloads, idle.
 */
public final class i_2 {
    final k downloaderConstructorHelper;
    final int maxSimultaneousDownloads;
    final int minRetryCount;
    private final List<b_2> listeners = new CopyOnWriteArrayList<>();

    public i_2(k downloaderConstructorHelper, int maxSimultaneousDownloads, int minRetryCount,
            File actionFile, g_2.a_2... deserializers) {
        this.downloaderConstructorHelper = downloaderConstructorHelper;
        this.maxSimultaneousDownloads = maxSimultaneousDownloads;
        this.minRetryCount = minRetryCount;
        g_2.a_2[] actionDeserializers = deserializers.length > 0 ? deserializers : g_2.c();
        // Listeners always run on the main looper here; ExoPlayer's manager uses the creating
        // thread's looper when that thread has one.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                new f_2(actionFile).a(actionDeserializers);
            } catch (IOException e) {
                q.d("DownloadManager", "Action file loading failed.", e);
            }
            handler.post(() -> {
                for (b_2 listener : listeners) {
                    listener.a(this);
                }
                for (b_2 listener : listeners) {
                    listener.c(this);
                }
            });
        }, "DownloadManager file io").start();
    }

    public void e(b_2 listener) {
        listeners.add(listener);
    }

    /** Stand-in for DownloadManager.Listener: a initialized, b task state changed, c idle. */
    public interface b_2 {
        void a(i_2 downloadManager);

        void b(i_2 downloadManager, d_2 taskState);

        void c(i_2 downloadManager);
    }

    /** Stand-in for DownloadManager.TaskState: the action a and its state b (2 completed, 4 failed). */
    public static final class d_2 {
        public final g_2 a;
        public final int b;

        public d_2(g_2 action, int state) {
            this.a = action;
            this.b = state;
        }
    }
}
