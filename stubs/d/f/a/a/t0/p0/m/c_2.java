package d.f.a.a.t0.p0.m;

/** Stand-in for ExoPlayer 2.9's DashManifestParser (not served here): the stand-in player parses no manifest. */
public final class c_2 {
}
