/*
 * Serves a fixed list of fragments to a pager by position, with optional tab titles.
 */
package com.elvaro.takeawayrider.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @describe 通用适配器
 */
public class PageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmes;
    private  String[] title;

    public PageAdapter(FragmentManager fm, String[] title, List<Fragment> fragmes) {
        super(fm);
        this.title = title;
        this.fragmes = fragmes;
    }

    public PageAdapter(FragmentManager fm, List<Fragment> fragmes) {
        super(fm);
        this.fragmes = fragmes;
    }

    @Override

    public Fragment getItem(int position) {
        return fragmes.get(position);
    }

    @Override
    public int getCount() {

        return fragmes.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {

       // The two-argument constructor leaves title null, and null, missing-array or empty entries
       // give "". When titles are given, the array must be at least as long as the fragment list.
       return title == null || TextUtils.isEmpty(title[position])?"":title[position];
    }

}
