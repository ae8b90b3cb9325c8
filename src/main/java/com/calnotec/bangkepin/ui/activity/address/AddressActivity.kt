/*
 * Shows the user's saved shipping addresses and lets them add or edit one. Tapping an entry
 * returns that address to the caller as the activity result. The presenter call in onResume and on
 * pull-to-refresh leads to the getAddressList callback, which rebuilds addressList in place and
 * marks the default address. The adapter holds that same list object, so notifyDataSetChanged is
 * enough to redraw. initView must run before initEvent, because initEvent dereferences
 * addressAdapter with !!.
 */
package com.calnotec.bangkepin.ui.activity.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.AddressAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.AddressContract
import com.calnotec.bangkepin.entity.AddressBean
import com.calnotec.bangkepin.entity.AddressEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.AddressPresenter
import com.calnotec.basics.util.netstatus.NetUtils

import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : MVPBaseActivity<AddressContract.View, AddressPresenter>(), AddressContract.View, View.OnClickListener {
    var addressAdapter: AddressAdapter? = null
    // getAddressList clears and refills this list rather than replacing it, since addressAdapter
    // was built around this same instance.
    var addressList = arrayListOf<AddressEntity>()

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        setSwiperefreshlayout(swiperefreshlayout)
        tv_title.text = "我的收货地址"

        addressAdapter = AddressAdapter(addressList)
        addressAdapter!!.setEmptyView(getEmptyView())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = addressAdapter

    }

    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means an address added or edited in AddressAddActivity shows
        // up once the user comes back.
        val map = hashMapOf<String, String>()
        mPresenter.getAddressList(map)
    }

    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                val map = hashMapOf<String, String>()
                mPresenter.getAddressList(map)

                // Hide the refresh indicator after one second
                swiperefreshlayout.postDelayed(object : Runnable {
                    override fun run() {
                        // The check covers the view no longer existing when the task runs. The
                        // indicator is cleared on this timer, not when the request completes.
                        if (swiperefreshlayout != null) {
                            swiperefreshlayout.isRefreshing = false
                        }
                    }
                }, 1000)
            }
        })

        addressAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Guards the indexed lookups below against a position past the end of addressList.
                if (addressList.size > position) {
                    when (view.id) {
                        R.id.iv_editor -> {
                            val intent = Intent(BaseApplication.mContext, AddressAddActivity::class.java)
                            intent.putExtra("data", addressList[position])
                            startActivity(this@AddressActivity, intent)
                        }
                        // Tapping the row itself ends the activity with RESULT_OK and the chosen
                        // address under the "data" extra, for a caller that opened this screen for
                        // a result.
                        R.id.layout_item -> {
                            val intent = Intent()
                            intent.putExtra("data", addressList[position])
                            setResult(Activity.RESULT_OK, intent)
                            finish(this@AddressActivity)
                        }
                    }
                }

            }
        })
        iv_back.setOnClickListener(this)
        ll_add.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
            R.id.ll_add -> {
                val intent = Intent(BaseApplication.mContext, AddressAddActivity::class.java)
                startActivity(this, intent)
            }
        }
    }

    override fun getAddressList(addressBean: AddressBean) {
        val list = addressBean.list
        val default_id = addressBean.default_id
        addressList.clear()
        // A null or empty list leaves addressList empty, so the adapter shows the view from
        // getEmptyView.
        if (list != null && list.size > 0) {
            list.forEach {
                // Each entry whose address_id equals default_id gets first = true and every other
                // entry gets false. For example, with default_id "7", only entries with address_id
                // "7" are flagged.
                it.first = it.address_id.equals(default_id)
                addressList.add(it)
            }
        }

        addressAdapter!!.notifyDataSetChanged()
    }

    private fun initData() {
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_address
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }
}
