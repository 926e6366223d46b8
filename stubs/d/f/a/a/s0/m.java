package d.f.a.a.s0;

import java.util.List;

/**
 * Stand-in for ExoPlayer 2.9's FilteringManifestParser (not served here): a manifest parser with
 * the stream keys to keep. The code names the parser's own class as the type argument, so T is
 * the parser here. The stand-in player reads no manifest, so nothing is filtered.
 */
public final class m<T> {
    final T parser;
    final List<r> streamKeys;

    public m(T parser, List<r> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }
}
