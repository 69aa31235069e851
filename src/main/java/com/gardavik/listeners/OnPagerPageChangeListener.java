package com.gardavik.listeners;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager page listener for callers that only need onPageSelected.
 */
public abstract class OnPagerPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
