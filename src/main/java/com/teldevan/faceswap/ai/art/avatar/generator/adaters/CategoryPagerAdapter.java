/*
 * Feeds HomeNewActivity's six category pages. Each position pairs a localized title for display
 * with a fixed English key. That key, not the translated text, is put into each CategoryFragment's
 * "category" argument, so fragments get the same value in every locale.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adaters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.fragments.CategoryFragment;

public class CategoryPagerAdapter extends FragmentStateAdapter {

    /**
     * Index order must match titles; the length of this array sets the page count.
     */
    public final String[] englishTitles = {"All", "Men", "Women", "Couple", "Boy", "Girl"};
    public final String[] titles;

    public CategoryPagerAdapter(@NonNull HomeNewActivity activity) {
        super(activity);
        // Built in the same order as englishTitles, so one position picks matching entries from
        // both arrays.
        titles = new String[]{
                activity.getString(R.string.all),
                activity.getString(R.string.men),
                activity.getString(R.string.women),
                activity.getString(R.string.couple),
                activity.getString(R.string.boy),
                activity.getString(R.string.girl)
        };
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Position stays within 0 to 5 because getItemCount returns 6; a fresh fragment is built
        // each time, and state is restored through its arguments.
        String englishTitle = englishTitles[position];
        Fragment fragment =  new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("category", englishTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public String getTitle(int position) {
        return titles[position];
    }

    public String getEnglishTitle(int position) {
        return englishTitles[position];
    }

    @Override
    public int getItemCount() {
        return englishTitles.length;
    }
}
