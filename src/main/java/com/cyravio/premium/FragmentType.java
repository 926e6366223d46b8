/*
 * Lists ten screen kinds; their order fixes each constant's ordinal, starting from zero.
 */
package com.cyravio.premium;

public enum FragmentType {

    TvGuideFragment,
    SettingsFragment,
    PIPFragment,
    LiveTvChannelFragment,
    LiveTvChannelFragment2,
    AccountFragment,
    ComingSoonFragment,
    SEARCH_FRAGMENT,
    SearchFragmentPPV,
    NewHomeFragment
}
