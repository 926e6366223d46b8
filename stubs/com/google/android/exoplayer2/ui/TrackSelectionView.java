package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import d.f.a.a.v0.c_2;
import d.f.a.a.v0.e_2;

/**
 * Stand-in for ExoPlayer 2.9's TrackSelectionView (not served here): a list of one renderer's
 * tracks, with "None" first when the disable option is shown, in a dialog whose OK applies the
 * choice to the track selector (None turns the renderer off).
 */
public class TrackSelectionView extends LinearLayout {
    private final c_2 trackSelector;
    private final int rendererIndex;
    private boolean showDisableOption = true;
    private boolean allowAdaptiveSelections = true;
    private boolean disabled;

    private TrackSelectionView(Context context, c_2 trackSelector, int rendererIndex) {
        super(context);
        setOrientation(VERTICAL);
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        this.disabled = trackSelector.w().getRendererDisabled(rendererIndex);
        updateViews();
    }

    /** A dialog with the title and the tracks of the renderer, and the view inside it. */
    public static Pair<AlertDialog, TrackSelectionView> c(Activity activity, CharSequence title,
            c_2 trackSelector, int rendererIndex) {
        TrackSelectionView view = new TrackSelectionView(activity, trackSelector, rendererIndex);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (d, which) -> trackSelector.K(
                        trackSelector.w().withRendererDisabled(rendererIndex, view.disabled)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return Pair.create(dialog, view);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        updateViews();
    }

    /** Kept for the selector; each track group here holds a single track, so nothing adapts. */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }

    private void updateViews() {
        removeAllViews();
        e_2.a_2 mappedTrackInfo = trackSelector.g();
        if (mappedTrackInfo == null) {
            return;
        }
        // No "Auto" row follows "None" here, unlike ExoPlayer's view, which adds one that clears
        // the renderer's selection override.
        if (showDisableOption) {
            addRow("None", disabled, true);
        }
        DefaultTrackNameProvider names = new DefaultTrackNameProvider(getResources());
        int trackCount = mappedTrackInfo.f(rendererIndex).b;
        for (int i = 0; i < trackCount; i++) {
            // Every track row shows checked while the renderer is on, and a click only re-enables
            // the renderer; ExoPlayer's view checks tracks singly and sets an override for the
            // clicked one.
            addRow(names.getTrackName(mappedTrackInfo.e(rendererIndex), i), !disabled, false);
        }
    }

    private void addRow(String text, boolean checked, boolean disables) {
        CheckedTextView row = (CheckedTextView) LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, this, false);
        row.setText(text);
        row.setChecked(checked);
        row.setFocusable(true);
        row.setOnClickListener(v -> {
            disabled = disables;
            updateViews();
        });
        addView(row);
    }
}
