/*
 * Keeps an in-memory map from URI to g_2 action, filled once from the given file in the
 * constructor and saved back whole after an entry is removed. The i_2 callback b drops an entry
 * when its download reaches the stage that matches its d_4 flag. notifyListenersAndSave then tells
 * listeners on the calling thread and posts the file write to a dedicated background thread.
 * getDownloadsFor answers per-URI queries from the same map.
 */
package com.cyravio.premium;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import d.f.a.a.s0.f_2;
import d.f.a.a.s0.g_2;
import d.f.a.a.s0.i_2;
import d.f.a.a.s0.r;
import d.f.a.a.w0.m;
import d.f.a.a.x0.q;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tracks download actions by URI and stores them in an action file. */
public class DownloadTracker implements i_2.b_2{

        /** Listens for changes in the tracked downloads. */
  public interface TrackerListener {

   /** Called when the tracked downloads changed. */
    void onTrackedActionsChanged();
  }

  private final f_2 actionFile;
        private final Handler handler;
        private final CopyOnWriteArraySet<TrackerListener> listeners;
        private final HashMap<Uri, g_2> trackedActions;

        /**
         * Restores the tracked actions from the file synchronously on the calling thread, while
         * later saves run on the background thread started here.
         */
        public DownloadTracker(
                Context context, m.a_2 factory, File file, g_2.a_2... actionFactories) {
                this.actionFile = new f_2(file);
                this.listeners = new CopyOnWriteArraySet<>();
                this.trackedActions = new HashMap<>();
                HandlerThread thread = new HandlerThread("DownloadTracker");
                thread.start();
                this.handler = new Handler(thread.getLooper());
                // When no factories are passed, the varargs array is empty and g_2.c() supplies
                // the factories used to read the file.
                if (actionFactories.length <= 0) {
                  actionFactories = g_2.c();
                }
                restoreTrackedActions(actionFactories);
    }

    private void notifyListenersAndSave() {
        for (TrackerListener listener : listeners) {
            listener.onTrackedActionsChanged();
        }
        // The snapshot is taken on the caller's thread, so later map changes do not affect the
        // write posted below.
        final g_2[] actions = this.trackedActions.values().toArray(new g_2[0]);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    actionFile.b(actions);
                } catch (IOException e) {
                    q.d("DownloadTracker", "Failed to store tracked actions", e);
                }
            }
        };
        // All writes go through this single handler thread, so they run one at a time in posting
        // order.
        handler.post(runnable);
    }

    private void restoreTrackedActions( g_2.a_2[] actionFactorys) {
        try {
            g_2[] actions = this.actionFile.a(actionFactorys);
            int count = actions.length;
            for (int index = 0; index < count; index++) {
                g_2 action;
                action = actions[index];
                // Entries are keyed by action.c, so a later action with the same URI replaces an
                // earlier one.
                this.trackedActions.put(action.c, action);
            }
            return;
        } catch (IOException e) {
            // The read fails before any put, so the map stays empty.
            q.d("DownloadTracker", "Failed to load tracked actions", e);
            return;
        }
    }

    @Override
    public void b(i_2 downloadManager, i_2.d_2	downloadInfo) {
        g_2 action = downloadInfo.a;
        Uri uri = action.c;
        int stage = downloadInfo.b;
        // An entry is dropped at stage 2 when d_4 is set, or at stage 4 when it is not; any other
        // stage keeps it.
        if ((action.d_4 && stage == 2) || (!action.d_4 && stage == 4)) {
            // Listeners and the file are touched only when an entry was actually removed.
            if (trackedActions.remove(uri) != null) {
                notifyListenersAndSave();
            }
        }
    }

    public List<r> getDownloadsFor(Uri uri) {
        if (!this.trackedActions.containsKey(uri)) {
            return Collections.emptyList();
        }
        return (this.trackedActions.get(uri)).e();
    }


    @Override
    public void a(i_2 downloadManager) {

    }

    @Override
    public void c(i_2 downloadManager) {

    }

}
