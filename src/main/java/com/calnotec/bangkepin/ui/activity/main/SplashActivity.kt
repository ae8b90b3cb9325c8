/*
 * Shows swipeable intro pages with a row of indicator dots, and the last page opens either login
 * or the main screen. initView builds the page list and one dot per page. initEvent then keeps the
 * dots and the iv_experience button in step with the selected page, so list and indicates must be
 * filled before the page listener fires. The button picks its target by whether a stored token
 * exists, then closes this screen.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.SplashAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.SplashContract
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.SplashPresenter
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.basics.util.netstatus.NetUtils

import java.util.ArrayList

class SplashActivity : MVPBaseActivity<SplashContract.View, SplashPresenter>(), SplashContract.View {

    /**
     * Drawable ids, one per page; SplashAdapter receives this list.
     */
    private var list: ArrayList<Int>? = null
    /**
     * One dot per page, in page order, so a page position also indexes its dot.
     */
    private var indicates: ArrayList<ImageView>? = null
    private var adapter: SplashAdapter? = null

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_splash
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }

    override fun initViewsAndEvents() {
        // Hides the status bar for the whole splash screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        initView()
        initEvent()
    }

    private fun initView() {
        list = ArrayList()
        indicates = ArrayList()
        // Two entries make two pages and, through addIndicates, two dots.
        list!!.add(R.mipmap.ic_launcher)
        list!!.add(R.mipmap.ic_launcher)
        adapter = SplashAdapter(this, list);
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        addIndicates()
    }

    private fun addIndicates() {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Puts a 20 px right margin on each dot to space them apart.
        params.setMargins(0, 0, 20, 0)
        indicates!!.clear()
        for (i in list!!.indices) {
            val iv_image = ImageView(this)
            iv_image.setImageResource(R.drawable.ovalb_aaaaaa)
            indicates!!.add(iv_image)
            findViewById<LinearLayout>(R.id.layout_indicate).addView(iv_image, params)
        }
        // Highlights the first dot to match the pager's start page; this needs at least one page,
        // since index 0 must exist.
        indicates!![0].setImageResource(R.drawable.ovalb_000000)
    }

    private fun initEvent() {
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // With two pages, selecting position 1 greys both dots and darkens dot 1, and since
            // size 2 minus 1 equals 1 it shows the button. Going back to position 0 hides the
            // button again.
            override fun onPageSelected(position: Int) {
                // Skips the recolour for a position that has no dot, keeping the index in range.
                if (indicates!!.size > position) {
                    for (imageView in indicates!!) {
                        imageView.setImageResource(R.drawable.ovalb_aaaaaa)
                    }
                    indicates!![position].setImageResource(R.drawable.ovalb_000000)
                }
                findViewById<ImageView>(R.id.iv_experience).visibility =
                    if (indicates!!.size - 1 == position) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

        })

        findViewById<ImageView>(R.id.iv_experience).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // TextUtils.isEmpty is true for both a null and a zero-length token, and either
                // case sends the user to login.
                if (TextUtils.isEmpty(SharePreferHelper.getToken()))
                    startActivity(
                        this@SplashActivity,
                        android.content.Intent(BaseApplication.mContext, LoginActivity::class.java))
                else
                    startActivity(
                        this@SplashActivity,
                        android.content.Intent(BaseApplication.mContext, MainActivity::class.java))
                // Finishes the splash so that Back from the next screen does not return here.
                finish()
            }
        })
    }


}
