package d.f.a.a;

/** Stand-in for ExoPlayer 2.9's PlaybackPreparer (not served here): prepares playback again after an error. */
public interface z {
    void j();
}
