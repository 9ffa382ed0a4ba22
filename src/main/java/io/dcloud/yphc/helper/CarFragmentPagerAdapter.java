/*
 * Serves fragments by position from a list that setData swaps in wholesale. The page count always
 * equals that list's size.
 */
package io.dcloud.yphc.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments (the main screen's tabs).
 */
public class CarFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list = new ArrayList<>();

    public CarFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<Fragment> list) {
        // A null argument becomes an empty list, so getCount and getItem never dereference null.
        // The caller's list object itself is kept here, not a copy.
        this.list = list != null ? list : new ArrayList<Fragment>();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
