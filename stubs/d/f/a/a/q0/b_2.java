package d.f.a.a.q0;

/** Stand-in for ExoPlayer 2.9's MediaCodecRenderer (not served here): only its decoder error type is used. */
public abstract class b_2 {
    private b_2() {
    }

    /** Stand-in for DecoderInitializationException: b the MIME type, c whether a secure decoder was needed, d_4 the decoder's name. */
    public static class a_2 extends Exception {
        public final String b;
        public final boolean c;
        public final String d_4;

        public a_2(String message, Throwable cause, String mimeType, boolean secureDecoderRequired,
                String decoderName) {
            super(message, cause);
            this.b = mimeType;
            this.c = secureDecoderRequired;
            this.d_4 = decoderName;
        }
    }
}
