package d.f.a.a.s0;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.9's DownloadAction (not served here): a download or removal of the
 * media at a Uri (c), with its stream keys. d_4 is set for a removal. Every type shares one
 * stored form, read by a deserializer for that type.
 */
public class g_2 {
    public final String type;
    public final int version;
    public final Uri c;
    public final boolean d_4;
    public final byte[] data;
    private final List<r> keys;

    public g_2(String type, int version, Uri uri, boolean isRemoveAction, byte[] data, List<r> keys) {
        this.type = type;
        this.version = version;
        this.c = uri;
        this.d_4 = isRemoveAction;
        this.data = data;
        this.keys = Collections.unmodifiableList(new ArrayList<>(keys));
    }

    /** The stream keys to download, or none for the whole stream. */
    public List<r> e() {
        return keys;
    }

    /** The deserializers for the progressive, DASH, HLS and SmoothStreaming actions. */
    public static a_2[] c() {
        // All four are always returned here; ExoPlayer lists DASH, HLS and SmoothStreaming only
        // when their modules are on the class path.
        return new a_2[] {new a_2("progressive", 0), new a_2("dash", 0), new a_2("hls", 0), new a_2("ss", 0)};
    }

    /** Writes the action's own fields; the action file writes its type and version before them. */
    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeUTF(c.toString());
        out.writeBoolean(d_4);
        out.writeInt(data.length);
        out.write(data);
        out.writeInt(keys.size());
        for (r key : keys) {
            out.writeInt(key.periodIndex);
            out.writeInt(key.groupIndex);
            out.writeInt(key.trackIndex);
        }
    }

    /** Stand-in for DownloadAction.Deserializer: reads the actions of one type. */
    public static class a_2 {
        public final String type;
        public final int version;

        public a_2(String type, int version) {
            this.type = type;
            this.version = version;
        }

        public g_2 readFromStream(int version, DataInputStream in) throws IOException {
            Uri uri = Uri.parse(in.readUTF());
            boolean isRemoveAction = in.readBoolean();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            int keyCount = in.readInt();
            List<r> keys = new ArrayList<>();
            for (int i = 0; i < keyCount; i++) {
                keys.add(new r(in.readInt(), in.readInt(), in.readInt()));
            }
            return new g_2(type, version, uri, isRemoveAction, data, keys);
        }
    }
}
