package d.f.a.a.q0;

/** Stand-in for ExoPlayer 2.9's MediaCodecUtil (not served here): only its decoder query error type is used. */
public final class d_2 {
    private d_2() {
    }

    /** Stand-in for DecoderQueryException. */
    public static class c_2 extends Exception {
        public c_2(Throwable cause) {
            super(cause);
        }
    }
}
