/*
 * Feeds a ViewPager from a fixed list of fragments through FragmentStatePagerAdapter, but hides
 * pages instead of letting the superclass destroy them. instantiateItem lets the superclass add or
 * reuse the fragment and then shows it. destroyItem hides the fragment at that position. Both
 * commit with commitAllowingStateLoss. getItem hands out the listed fragment itself after giving
 * it an "id" argument set to its position.
 */
package com.example.xhc.zijidedian.view.adapter.nearby;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.example.xhc.zijidedian.util.Logger;

import java.util.List;

/**
 * Fragment的ViewPager的adapter
 */
public class NearbyPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Fragment> fragments;

    /**
     * Kept so that the show and hide transactions run on the same manager the superclass uses.
     */
    private FragmentManager fragmentManager;

    private Logger logger = Logger.forTag("DiscoverMyViewPagerAdapter");

    public NearbyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.fragmentManager=fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(fragments!= null)
        {
            // The list entry at this position is hidden, not the object argument. The superclass's
            // destroy is used only when there is no list.
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        } else {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            Fragment fragment= fragments.get(position);
            // Each call replaces the fragment's arguments with a new Bundle whose "id" is the
            // position as a string. For example, the third page gets "2".
            Bundle bundle=new Bundle();
            // 设置id
            bundle.putString("id",""+position);
            //将传递的数据放到setArguments方法里
            fragment.setArguments(bundle);
            return fragment;
        }

        // Returned only when there is no list, and getCount is 0 in that case.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Re-shows a fragment that destroyItem hid earlier, because the superclass may hand back
        // the same fragment instance.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }
}
