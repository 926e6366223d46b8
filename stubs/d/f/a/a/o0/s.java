package d.f.a.a.o0;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import java.util.UUID;

/** Stand-in for ExoPlayer 2.9's FrameworkMediaDrm (not served here): the platform's MediaDrm for a scheme. */
public final class s {
    private final MediaDrm mediaDrm;

    private s(MediaDrm mediaDrm) {
        this.mediaDrm = mediaDrm;
    }

    /** Opens the platform's DRM for the scheme; w's reason is 1 for an unsupported scheme, else 2. */
    public static s v(UUID uuid) throws w {
        try {
            return new s(new MediaDrm(uuid));
        } catch (UnsupportedSchemeException e) {
            throw new w(1);
        } catch (Exception e) {
            throw new w(2);
        }
    }

    public void w() {
        mediaDrm.release();
    }
}
