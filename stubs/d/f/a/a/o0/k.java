package d.f.a.a.o0;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ExoPlayer 2.9's DefaultDrmSessionManager (not served here): it holds the DRM
 * pieces it is given. The stand-in player decodes nothing, so no licence is ever requested.
 */
public class k<T> {
    final UUID uuid;
    final s mediaDrm;
    final t callback;
    final HashMap<String, String> optionalKeyRequestParameters;
    final boolean multiSession;

    public k(UUID uuid, s mediaDrm, t callback, HashMap<String, String> optionalKeyRequestParameters,
            boolean multiSession) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.optionalKeyRequestParameters = optionalKeyRequestParameters;
        this.multiSession = multiSession;
    }
}
