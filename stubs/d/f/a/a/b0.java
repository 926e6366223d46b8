package d.f.a.a;

/**
 * Stand-in for ExoPlayer 2.9's Player interface (not served here): the members the player view
 * uses. States are 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface b0 {
    void w(a_2 listener);

    void e(boolean playWhenReady);

    boolean l();

    int J();

    void j(int windowIndex, long positionMs);

    int getPlaybackState();

    /**
     * Stand-in for Player.EventListener: d state changed, D tracks changed, f position
     * discontinuity (0 to the next item, 1 a seek), n error; the others are not reported here.
     */
    interface a_2 {
        default void d(boolean playWhenReady, int playbackState) {
        }

        default void D(d.f.a.a.t0.l0 trackGroups, d.f.a.a.v0.i_2 trackSelections) {
        }

        default void f(int reason) {
        }

        default void n(j error) {
        }

        default void G(boolean isLoading) {
            a0.f(this, isLoading);
        }

        default void c(y playbackParameters) {
            a0.b(this, playbackParameters);
        }

        default void e(boolean shuffleModeEnabled) {
            a0.a(this, shuffleModeEnabled);
        }

        default void g(int repeatMode) {
            a0.d(this, repeatMode);
        }

        default void m(k0 timeline, Object manifest, int reason) {
            a0.g(this, timeline, manifest, reason);
        }

        default void q() {
            a0.e(this);
        }
    }
}
