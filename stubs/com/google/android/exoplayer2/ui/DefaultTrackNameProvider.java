package com.google.android.exoplayer2.ui;

import android.content.res.Resources;

/** Stand-in for ExoPlayer 2.9's DefaultTrackNameProvider (not served here): names a track by its type and number. */
public class DefaultTrackNameProvider {
    /**
     * Resources are ignored, unlike ExoPlayer, which reads localized names.
     */
    public DefaultTrackNameProvider(Resources resources) {
    }

    public String getTrackName(int trackType, int trackIndex) {
        String kind = trackType == 2 ? "Video" : trackType == 1 ? "Audio" : trackType == 3 ? "Text" : "Track";
        return kind + " " + (trackIndex + 1);
    }
}
