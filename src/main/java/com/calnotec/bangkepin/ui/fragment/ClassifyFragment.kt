/*
 * Shows a two-pane category browser: top-level categories in a vertical list on the left, and the
 * selected category's children in a grid on the right. The presenter's reply arrives in
 * getcategoryList, which fills leftList and copies the selected entry's children into rightList.
 * Both adapters share these list objects, so the lists are changed in place and the right adapter
 * is then told to redraw. Tapping a child or the search field opens SearchActivity.
 */
package com.calnotec.bangkepin.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.SortLeftAdapter
import com.calnotec.bangkepin.adapter.SortRightAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.ClassifyContract
import com.calnotec.bangkepin.entity.CategoryBean
import com.calnotec.bangkepin.entity.CategoryEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.ClassifyPresenter
import com.calnotec.bangkepin.ui.activity.main.SearchActivity
import com.calnotec.basics.util.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_classify.*

/**
 * 分类
 */
class ClassifyFragment : MVPBaseFragment<ClassifyContract.View, ClassifyPresenter>(), ClassifyContract.View, View.OnClickListener {
    //左侧列表适配器
    var leftAdapter: SortLeftAdapter? = null

    //左侧列表数据源
    var leftList: ArrayList<CategoryEntity> = ArrayList()

    //右侧列表适配器
    var rightAdapter: SortRightAdapter? = null

    //右侧列表数据源
    var rightList: ArrayList<CategoryEntity> = ArrayList()

    // Index in leftList of the selected category; it survives reloads so the same category stays
    // selected after a refresh.
    var mPosition = 0

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_classify
    }

    override fun initViewsAndEvents() {
        initView()

        initData()

        initEvent()
    }

    private fun initView() {
        // Pushes the title below the status bar by using the bar's height as its top margin.
        val params = tv_title.layoutParams as LinearLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(activity)
        tv_title.layoutParams = params

        leftList = ArrayList()
        rightList = ArrayList()

        leftAdapter = SortLeftAdapter(leftList)
        recyclerView_left.layoutManager = LinearLayoutManager(activity)
        recyclerView_left.adapter = leftAdapter

        rightAdapter = SortRightAdapter(rightList)
        // Shown when rightList is empty; its refresh text is handled in onClick.
        rightAdapter!!.setEmptyView(getEmptyView("亲，没有相关内容", R.mipmap.icon_empty))
        recyclerView_right.layoutManager = GridLayoutManager(activity, 3)
        recyclerView_right.adapter = rightAdapter
    }

    /**
     * 自定义空界面
     */
    private fun getEmptyView(msg: String, resId: Int): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        val imageView: ImageView = emptyView.findViewById(R.id.iv_empty)
        val textView: TextView = emptyView.findViewById(R.id.tv_empty)
        val refresh: TextView = emptyView.findViewById(R.id.tv_empty_refresh)
        refresh.setOnClickListener(this)
        textView.text = msg
        imageView.setImageResource(resId)
        return emptyView
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    private fun initData() {
        // Asynchronous request; the result comes back through getcategoryList.
        mPresenter.getcategoryList()
    }

    private fun initEvent() {
        //左侧分类列表点击事件
        leftAdapter!!.setOnItemClickListener { _, _, position ->
            if (leftList.size > position) {
                // The size check skips stale positions. The selected child list is copied into
                // rightList and not assigned, because rightAdapter holds the rightList object.
                mPosition = position
                rightList.clear()
                if (leftList[position].child != null) {
                    rightList.addAll(leftList[position].child!!)
                }
                leftAdapter!!.setPosition(position)
                rightAdapter!!.notifyDataSetChanged()
            }
        }
        rightAdapter!!.setOnItemClickListener { _, _, position ->
            if (rightList.size > position){
                // Passes the tapped child's name and category_id so SearchActivity opens already
                // filtered.
                val intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                val entity = rightList[position]
                intent.putExtra(SearchActivity.NAME, entity.name)
                intent.putExtra(SearchActivity.CATEGORY_ID, entity.category_id)
                startActivity(activity,intent)
            }
        }
        et_search.setOnClickListener(this)
    }

    override fun getcategoryList(categoryBean: CategoryBean) {
        // A null list leaves both panes as they were.
        if (categoryBean.list != null) {
            leftList.clear()
            if (!categoryBean.list.isNullOrEmpty()) {
                for (entity in categoryBean.list!!) {
                    // Only entries whose is_show is the string "1" are shown; others are dropped
                    // before indexing, so mPosition counts shown entries only.
                    if (entity.is_show.equals("1")){
                        leftList.add(entity)
                    }
                }
            }
            // Keeps the selection in range: with mPosition 4 and three shown entries, it falls
            // back to 0.
            if (leftList.size <= mPosition) {
                mPosition = 0
            }
            // False only when no entries are shown; rightList is then not cleared and keeps its
            // earlier items.
            if (leftList.size > mPosition) {
                rightList.clear()
                if (leftList[mPosition].child != null) {
                    rightList.addAll(leftList[mPosition].child!!)
                }
                leftAdapter!!.setPosition(mPosition)
                rightAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.et_search -> {
                val intent = Intent(BaseApplication.mContext, SearchActivity::class.java)
                startActivity(activity,intent)
            }
            // Requests the categories again; the selection is kept unless it no longer fits.
            R.id.tv_empty_refresh -> initData()
        }
    }
}
