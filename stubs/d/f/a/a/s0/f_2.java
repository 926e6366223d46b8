package d.f.a.a.s0;

import android.util.AtomicFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's ActionFile (not served here): stores download actions in a file
 * (a version, a count, then each action's type, version and fields) and loads them back.
 */
public final class f_2 {
    private static final int VERSION = 0;
    private final AtomicFile file;

    public f_2(File file) {
        this.file = new AtomicFile(file);
    }

    /** Loads the stored actions; a missing file holds none. */
    public g_2[] a(g_2.a_2... deserializers) throws IOException {
        DataInputStream in;
        try {
            in = new DataInputStream(file.openRead());
        } catch (FileNotFoundException e) {
            return new g_2[0];
        }
        try {
            int version = in.readInt();
            if (version > VERSION) {
                throw new IOException("Unsupported action file version: " + version);
            }
            g_2[] actions = new g_2[in.readInt()];
            for (int i = 0; i < actions.length; i++) {
                String type = in.readUTF();
                int actionVersion = in.readInt();
                g_2.a_2 deserializer = null;
                // With several matches the last listed deserializer is used here; ExoPlayer's
                // DownloadAction takes the first.
                for (g_2.a_2 candidate : deserializers) {
                    if (candidate.type.equals(type) && candidate.version >= actionVersion) {
                        deserializer = candidate;
                    }
                }
                if (deserializer == null) {
                    throw new IOException("No deserializer for action type " + type);
                }
                actions[i] = deserializer.readFromStream(actionVersion, in);
            }
            return actions;
        } finally {
            in.close();
        }
    }

    /** Replaces the file's content with the actions. */
    public void b(g_2... actions) throws IOException {
        FileOutputStream stream = file.startWrite();
        try {
            DataOutputStream out = new DataOutputStream(stream);
            out.writeInt(VERSION);
            out.writeInt(actions.length);
            for (g_2 action : actions) {
                out.writeUTF(action.type);
                out.writeInt(action.version);
                action.writeToStream(out);
            }
            out.flush();
            file.finishWrite(stream);
        } catch (IOException e) {
            file.failWrite(stream);
            throw e;
        }
    }
}
