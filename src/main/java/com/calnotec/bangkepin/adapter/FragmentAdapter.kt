/*
 * Serves a fixed list of fragments to a ViewPager, taking each tab title from the TypeEntity name
 * at the same position; mTitles needs at least as many entries as mFragments, and a null manager
 * throws when the adapter is built.
 */
package com.calnotec.bangkepin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calnotec.bangkepin.entity.TypeEntity

/**
 * Tab 下的FragmentAdapter
 */
class FragmentAdapter(fm: FragmentManager?, private val mFragments: List<Fragment>, private val mTitles :  List<TypeEntity>) :
    FragmentStatePagerAdapter(fm!!) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position].name
    }
}
