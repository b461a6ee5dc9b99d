/*
 * Serves a fixed array of pre-built CallsFragment pages, with each title taken from a parallel
 * array by the same index. titles needs at least as many entries as pages, or getPageTitle throws.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the main screen: all, incoming and outgoing calls, with their tab titles.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final CallsFragment[] pages;
    private final String[] titles;

    public MainPagerAdapter(FragmentManager fragmentManager, CallsFragment[] pages, String[] titles) {
        super(fragmentManager);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance each time; FragmentPagerAdapter asks for it only when the
        // manager has no fragment for that position yet.
        return pages[position];
    }

    @Override
    public int getCount() {
        // The page count comes from pages alone, never from titles.
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
