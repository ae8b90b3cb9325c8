/*
 * Shows the user's browsing history grouped by day, with a collapsible calendar that scrolls the
 * list to a chosen date. The presenter fills `list` through getHistoryList, which is requested on
 * every resume, on pull-to-refresh and after a successful delete. A manage mode toggled from the
 * title bar lets the user tick day groups or single goods; the select-all control ticks or clears
 * every group and its goods, and delete sends the ticked goods ids, comma-joined, to the
 * presenter. An EventBus subscription, live from initViewsAndEvents until onDestroy, lets other
 * code ask the screen to recompute the select-all icon.
 */
package com.calnotec.bangkepin.ui.activity.history

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.HistoryAdapter
import com.calnotec.bangkepin.contract.HistoryContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.entity.HistoryEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.HistoryPresenter
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.LoggerUtils
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_track.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HistoryActivity : MVPBaseActivity<HistoryContract.View, HistoryPresenter>(), HistoryContract.View, View.OnClickListener, CalendarView.OnYearChangeListener,
    CalendarView.OnCalendarSelectListener {

    /**
     * True while manage mode is on; each toggle is passed to the adapter and shows or hides
     * rl_operator.
     */
    var haseEdit = false
    var adapter: HistoryAdapter? = null

    /**
     * The same instance is handed to HistoryAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    var list = ArrayList<HistoryEntity>()

    override fun initViewsAndEvents() {
        initView()
        initEvent()
        // Pairs with the unregister in onDestroy; sendMsg only receives events between the two.
        EventBus.getDefault().register(this)
    }


    private fun initView() {
        tv_title.text = "足迹"
        tv_title_right.text = "管理"
        tv_title_right.visibility = View.VISIBLE
        setSwiperefreshlayout(swiperefreshlayout)
        mCalendarLayout.setMonthBackground(R.drawable.drawable_ffffff_30_1)
        mCalendarLayout.setWeekBackground(R.drawable.drawable_ffffff_30_1)
        adapter = HistoryAdapter(this, list)
        adapter!!.setEmptyView(getEmptyView())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

    }

    private fun initEvent() {
        swiperefreshlayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Reloads with no filter parameters; the spinner is stopped after a fixed 1000 ms,
                // not when the data arrives.
                mPresenter.getHistoryList(HashMap<String, String>())
                swiperefreshlayout.postDelayed(object : Runnable {
                    override fun run() {
                        // The runnable may run after the screen is gone, when the view lookup can
                        // yield null.
                        if (swiperefreshlayout != null) {
                            swiperefreshlayout.isRefreshing = false
                        }
                    }
                }, 1000)

            }
        })
        mCalendarView.setOnYearChangeListener(this)
        mCalendarView.setOnCalendarSelectListener(this)

        tv_title_right.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_pulldown.setOnClickListener(this)
        rl_operator.setOnClickListener(this)
        ll_operator.setOnClickListener(this)
        ll_delete.setOnClickListener(this)
    }


    override fun onResume() {
        super.onResume()
        mPresenter.getHistoryList(HashMap<String, String>())
    }

    @Subscribe
    fun sendMsg(entity: EventEntity) {
        // Events with any other action are ignored.
        if (entity.action == EventEntity.ACTION_HISTORY_OPTION) {
            setOption()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_title_right -> {
                haseEdit = !haseEdit
                adapter!!.sethaseEdit(haseEdit)
                rl_operator.visibility = if (haseEdit) View.VISIBLE else View.GONE
                if (haseEdit) {
                    tv_title_right.setTextColor(Color.parseColor("#FC4801"))
                    tv_title_right.text = "完成"
                    // Entering manage mode re-syncs the select-all icon with ticks that may
                    // already be set.
                    setOption()
                } else {
                    tv_title_right.setTextColor(Color.parseColor("#333333"))
                    tv_title_right.text = "管理"
                }
            }
            R.id.ll_operator -> {
                // The new state is pushed to every group and its goods, so tapping while all are
                // ticked clears them all.
                isOption = !isOption
                if (isOption) {
                    iv_operator.setImageResource(R.mipmap.icon_choice_sele)
                } else {
                    iv_operator.setImageResource(R.mipmap.icon_choice_def)
                }
                list.forEach {
                    it.isOption = isOption
                    it.goodsList.forEach {
                        it.isOption = isOption
                    }
                }
                adapter!!.notifyDataSetChanged()
            }
            R.id.ll_delete -> {
                var goodsIds = getGoodsIds()
                // With nothing ticked no request is sent and a toast asks the user to choose goods
                // first.
                if (!TextUtils.isEmpty(goodsIds)) {
                    var hashMap = HashMap<String, String>()
                    hashMap.put("goods_id", goodsIds)
                    mPresenter.deleteHistory(hashMap)
                } else {
                    ToastUtils.getInstance().CenterShort("请先选择需要删除的商品")
                }

            }
            R.id.iv_pulldown -> {
                if (!mCalendarLayout.isExpand) {
                    mCalendarLayout.expand()
                } else {
                    mCalendarLayout.shrink()
                }
            }
        }
    }

    /**
     * Only goods-level ticks count, so a ticked group adds nothing by itself. Ids are comma-joined
     * and the trailing comma is cut off: ticked goods 12 and 40 give "12,40", none gives an empty
     * string.
     */
    private fun getGoodsIds(): String {
        var stringBuilder = StringBuilder()
        list.forEach {
            it.goodsList.forEach {
                if (it.isOption) {
                    stringBuilder.append(it.goods_id).append(",")
                }
            }
        }
        if (stringBuilder.length > 0) {
            val goodsIds = stringBuilder.substring(0, stringBuilder.length - 1)
            stringBuilder.setLength(0)
            return goodsIds
        }
        return ""
    }

    override fun onYearChange(year: Int) {
        LoggerUtils.i("---------onYearChange-------------:" + year)
    }

    /**
     * The loop does not stop at a match, so if several groups carry the same date the last one is
     * the scroll target.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        LoggerUtils.i("---------onCalendarSelect-------------:" + calendar)
        var isScroll = false
        var dateString = calendar.toString()
        // With an empty list the range 0..-1 is empty, nothing matches and the toast is shown.
        for (i in 0..list.size - 1) {
            var historyEntity = list[i]
            if (dateString.equals(historyEntity.date)) {
                isScroll = true
                recyclerView.layoutManager!!.scrollToPosition(i)
            }
        }
        if (!isScroll) {
            ToastUtils.getInstance().CenterShort("这一天没有浏览记录哦")
        }

    }

    override fun onCalendarOutOfRange(calendar: Calendar) {
        LoggerUtils.i("---------onCalendarOutOfRange-------------:" + calendar)
    }


    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_track
    }


    /**
     * Updates the list in place, because the adapter holds this same instance.
     */
    override fun getHistoryList(historyEntityList: ArrayList<HistoryEntity>) {
        list.clear()
        list.addAll(historyEntityList)
        adapter!!.notifyDataSetChanged()
    }

    override fun deleteHistory(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterLong("删除成功")
        // Removed goods disappear only when this reload returns.
        mPresenter.getHistoryList(HashMap<String, String>())
    }

    /**
     * Select-all state shown by iv_operator; flipped by the select-all tap and recomputed by
     * setOption.
     */
    var isOption = false;
    private fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
    }


    /**
     * Sets isOption true only when every day group is ticked; an empty list leaves it true.
     * return@forEach only moves on to the next group, but the result holds because nothing sets
     * isOption back to true. Goods-level ticks are not examined.
     */
    fun setOption() {
        isOption = true
        list.forEach {
            if (!it.isOption) {
                isOption = false
                return@forEach
            }

        }
        if (isOption) {
            iv_operator.setImageResource(R.mipmap.icon_choice_sele)
        } else {
            iv_operator.setImageResource(R.mipmap.icon_choice_def)
        }

    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {

    }
}
