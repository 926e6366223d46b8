package com.cyravio.premium.fragment;

import android.app.DialogFragment;

/**
 * Subclasses must supply perform(). This base adds nothing else to DialogFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract void perform();
}
