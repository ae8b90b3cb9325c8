/*
 * Supplies ViewPager pages from a list of image resource ids, inflating one ImageView per page and
 * letting Glide load the id into it. The object returned for each page is the view itself, which
 * is why an identity check matches a page to its view and destroyItem can remove it directly.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication

class SplashAdapter(mActivity: Activity, list: ArrayList<Int>?) : PagerAdapter() {

    var mActivity: Activity = mActivity
    var list: ArrayList<Int>? = list
    private val inflater: LayoutInflater = mActivity.layoutInflater

    override fun getCount(): Int {
        return list!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.splash_item, null) as ImageView
        Glide.with(BaseApplication.mContext).load(list!!.get(position)).into(view)
        // The pager only keeps the returned object, so the page must be attached to the container
        // here to appear at all.
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
