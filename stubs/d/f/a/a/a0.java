package d.f.a.a;

/**
 * Stand-in for ExoPlayer 2.9's Player.EventListener default bodies (not served here), in the
 * form a compiler's desugaring gives them: static methods taking the listener. Each does nothing.
 */
public final class a0 {
    private a0() {
    }

    public static void a(b0.a_2 listener, boolean shuffleModeEnabled) {
    }

    public static void b(b0.a_2 listener, y playbackParameters) {
    }

    public static void d(b0.a_2 listener, int repeatMode) {
    }

    public static void e(b0.a_2 listener) {
    }

    public static void f(b0.a_2 listener, boolean isLoading) {
    }

    public static void g(b0.a_2 listener, k0 timeline, Object manifest, int reason) {
    }
}
