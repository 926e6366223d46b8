package d.f.a.a.t0.r0.f;

/** Stand-in for ExoPlayer 2.9's SsManifestParser (not served here): the stand-in player parses no manifest. */
public final class b_2 {
}
