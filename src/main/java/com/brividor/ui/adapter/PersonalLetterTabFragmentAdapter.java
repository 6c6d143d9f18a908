/*
 * Pager adapter that shows one fragment per tab title. setData supplies both arrays together, and
 * the title array alone decides the page count, so the fragment list has to hold at least that
 * many entries. The adapter does not notify the pager itself.
 */
package com.brividor.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;

import java.util.ArrayList;

public class PersonalLetterTabFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<BaseFragment> fragments;

	private String[] strs = null;

	public PersonalLetterTabFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
        return strs == null ? 0 : strs.length;
	}

	@Override
	public Fragment getItem(int position) {
		if(fragments != null && fragments.size() > 0) {
			return fragments.get(position);
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return strs == null || strs.length <= position ? "" : strs[position];
	}

	/**
	 * Null arguments become empty containers, so getCount returns 0 and getPageTitle returns empty
	 * text instead of failing.
	 */
	public void setData(String[] strs, ArrayList<BaseFragment> fragments) {
		this.strs = strs == null ? new String[0] : strs;

		this.fragments = fragments == null ? new ArrayList<>() : fragments;
	}
}
