package d.f.a.a;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (not served here): it names the player's
 * renderers by track type (2 video, 1 audio, 3 text, 4 metadata); nothing is decoded.
 */
public class i_2 {
    final int[] rendererTypes = {2, 1, 3, 4};

    public i_2(Context context, int extensionRendererMode) {
    }
}
