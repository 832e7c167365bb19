/*
 * Tab listener for StickFrag's TabLayout that forwards selection changes to updateTabHighlight.
 * The newly selected tab gets the highlight background and the previously selected tab has it
 * cleared; reselecting a tab changes nothing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.frag_act;

import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener  {


    public final StickFrag fragment;

    public TabSelectionListener(StickFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        fragment.updateTabHighlight(tab, true);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Do nothing when the tab is reselected
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        fragment.updateTabHighlight(tab, false);
    }
}
