/*
 * Runnable that moves focus to the home screen's live TV view when it exists; its shared instance
 * runs after the selection is restored.
 */
package com.cyravio.premium.fragment

class FocusCategoryTask : Runnable {

    @Override
    override fun run() {
        val view = PremiumHomeFragment.liveTvView
        view?.requestFocus()

    }

    companion object{
        val instance= FocusCategoryTask()}
}
