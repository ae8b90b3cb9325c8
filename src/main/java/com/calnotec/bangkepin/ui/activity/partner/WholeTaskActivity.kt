/*
 * Lists the stage-task cities for the province passed in the extras. initData sends the province
 * to the presenter. The getCityTaskDetail callback flattens up to four city lists into mList as a
 * sectioned list: a header entry of type 1 whose title carries the list size, followed by one type
 * 2 entry per city. The adapter holds the same mList, so the callback only appends and then calls
 * notifyDataSetChanged.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.WholeTaskAdapter
import com.calnotec.bangkepin.contract.WholeTaskContract
import com.calnotec.bangkepin.entity.SectionTaskEntity
import com.calnotec.bangkepin.entity.WholeTaskBean
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.WholeTaskPresenter
import com.calnotec.basics.util.netstatus.NetUtils

import kotlinx.android.synthetic.main.activity_whole_task.*

import java.util.ArrayList
import java.util.HashMap

/**
 * @Description: 阶段任务
 */
class WholeTaskActivity : MVPBaseActivity<WholeTaskContract.View, WholeTaskPresenter>(),
    WholeTaskContract.View {

    /**
     * Defaults to empty when the extra is missing and is sent as is.
     */
    var province = ""

    override fun getBundleExtras(extras: Bundle) {
        extras.run {
            province = getString("province", "")
        }
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    /**
     * Built in initView around mList itself, so appending to mList changes what the adapter shows.
     */
    var mAdapter: WholeTaskAdapter? = null
    var mList = ArrayList<SectionTaskEntity>()

    private fun initView() {
        tv_title.text = "阶段任务"
        mAdapter = WholeTaskAdapter(mList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    private fun initData() {
        val map = HashMap<String, String>()
        map["province"] = province
        mPresenter.getCityTaskDetail(map)
    }

    /**
     * Sections always come in the same order: the ok-one list, the ok list, the open list, then
     * the no list. A null list adds nothing, while an empty one still adds its header showing (0).
     * For example, an ok-one list of three cities adds four entries: one header and three rows.
     * Entries are appended to whatever mList already holds.
     */
    override fun getCityTaskDetail(bean: WholeTaskBean) {
        bean.getOkOneList()?.run {
            mList.add(SectionTaskEntity(null, "已达成任务城市($size)", 1, null))
            forEach {
                mList.add(SectionTaskEntity(it, null, 2, null))
            }
        }
        bean.getOkList()?.run {
            mList.add(SectionTaskEntity(null, "已开通后台城市($size)", 1, null))
            forEach {
                mList.add(SectionTaskEntity(it, null, 2, null))
            }
        }
        bean.getOpenList()?.run {
            mList.add(SectionTaskEntity(null, "进行中城市($size)", 1, null))
            forEach {
                mList.add(SectionTaskEntity(it, null, 2, null))
            }
        }
        bean.getNoList()?.run {
            mList.add(SectionTaskEntity(null, "未开通后台城市($size)", 1, null))
            forEach {
                mList.add(SectionTaskEntity(it, null, 2, null))
            }
        }
        // The !! holds because initViewsAndEvents calls initView, which creates the adapter,
        // before initData sends the request.
        mAdapter!!.notifyDataSetChanged()
    }

    private fun initEvent() {

    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_whole_task

    override fun getLoadingTargetView(): View? = null

    override fun onNetworkConnected(type: NetUtils.NetType?) {

    }

    override fun onNetworkDisConnected() {

    }
}
