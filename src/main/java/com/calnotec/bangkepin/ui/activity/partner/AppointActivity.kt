/*
 * Appoints a user, found by mobile number, to a regional position. Each edit of et_phone sends a
 * search to the presenter, and the results return through searchUser(list) to refill the list.
 * Tapping a result's child view copies that user's mobile into the field, which searches again.
 * Submit sends the typed mobile along with area_level, area_id and position_id, taken from the
 * launching extras, to setRegion. The presenter's setRegion() callback then shows a success toast
 * and closes the screen. mlist is shared by the adapter and the result callback.
 */
package com.calnotec.bangkepin.ui.activity.partner

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.WholeUser1Adapter
import com.calnotec.bangkepin.contract.AppointContract
import com.calnotec.bangkepin.entity.WholeUserEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.AppointPresenter
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

import java.util.HashMap

class AppointActivity : MVPBaseActivity<AppointContract.View, AppointPresenter>(),
        AppointContract.View, View.OnClickListener {

    /**
     * The adapter holds this list instance, so results are cleared and refilled in place and the
     * list is never reassigned.
     */
    var mlist = ArrayList<WholeUserEntity>()
    var mAdapter: WholeUser1Adapter? = null
    /**
     * Holds the field text as of the last edit; it stays empty if nothing was typed before
     * submitting.
     */
    var mobile: String = ""
    var area_level: String = ""
    var area_id: String = ""
    var position_id: String = ""


    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_appoint
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    /**
     * Missing keys default to "", so the submitted map never holds null values.
     */
    override fun getBundleExtras(extras: Bundle) {
        area_level = extras.getString("area_level", "")
        area_id = extras.getString("area_id", "")
        position_id = extras.getString("position_id", "")
    }

    override fun initViewsAndEvents() {
        /*初始化视图*/
        initView()
        /*初始化监听器*/
        initEvent()


    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title)!!.text = "任命"
        // The adapter must exist before initEvent attaches its child click listener; this is why
        // initView runs first.
        mAdapter = WholeUser1Adapter(mlist)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = mAdapter

    }

    private fun initEvent() {
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The search reads the field directly, so it uses the new text even though mobile
                // is updated after it. It fires on every edit, including one that empties the
                // field.
                searchUser()
                mobile = findViewById<EditText>(R.id.et_phone).text.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The index i points into mlist. setText fires the text watcher, so picking a user also
        // searches for that number and updates mobile.
        mAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, i ->
            val entity = mlist[i]
            findViewById<EditText>(R.id.et_phone).setText(entity.mobile)
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }

    fun searchUser() {
        val map = HashMap<String, String>()
        map["mobile"] = findViewById<EditText>(R.id.et_phone).text.toString()
        mPresenter.searchUser(map)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.tv_submit -> {
                val map = HashMap<String, String>()
                map["mobile"] = mobile
                map["area_level"] = area_level
                map["area_id"] = area_id
                map["position_id"] = position_id
                // The user is identified only by the mobile text, not by the selected list entry.
                mPresenter.setRegion(map)
            }
        }
    }

    /**
     * Called with fresh search results; the old entries are replaced and the whole list is
     * redrawn.
     */
    override fun searchUser(list: ArrayList<WholeUserEntity>) {
        mlist.clear()
        mlist.addAll(list)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setRegion() {
        ToastUtils.getInstance().CenterLong("操作成功")
        finish(this)
    }


}
