package com.google.android.exoplayer2.ui.p;

import android.content.Context;
import android.view.View;

/** Stand-in for ExoPlayer 2.9's SphericalSurfaceView (not served here): a plain view keeping its stereo mode; nothing is drawn. */
public final class h_2 extends View {
    private int defaultStereoMode;

    public h_2(Context context) {
        super(context);
    }

    public void setDefaultStereoMode(int defaultStereoMode) {
        this.defaultStereoMode = defaultStereoMode;
    }
}
