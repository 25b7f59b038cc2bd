/*
 * Supplies a ViewPager's pages from a list of BaseFragment passed in by the caller and kept by
 * reference, so page N is the list element at index N and the page count is always the list's
 * current size.
 */
package com.yw.speed.profspeed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.LinkedList;

/**
 * 测试界面Viewpage的适配器
 */

public class FragmentPager extends FragmentPagerAdapter {
    private LinkedList<BaseFragment> fragDate;

    public FragmentPager(FragmentManager fm,LinkedList<BaseFragment> fragDate) {
        super(fm);
        this.fragDate = fragDate;
    }

    @Override
    public Fragment getItem(int position) {
        return fragDate.get(position);
    }

    @Override
    public int getCount() {
        return fragDate.size();
    }
}
