/*
 * Shows the user's favorite goods above a paged feed of other goods, and turns presenter callbacks
 * into updates on two RecyclerViews. The outer two-column staggered list is driven by LikeAdapter
 * over likeList. Its header holds a nested RecyclerView that shows favoriteList through
 * FavoriteLineAdapter or a three-column FavoriteImgAdapter, and the switch icon swaps between
 * them. The presenter is asked for data in initData, on pull-to-refresh, on resume and after a
 * delete. It answers through getCollectList, getGoodsLists and deleteCollect, which rewrite the
 * lists and notify whichever favorite adapter isLine says is attached.
 */
package com.calnotec.bangkepin.ui.activity.favorite

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.FavoriteImgAdapter
import com.calnotec.bangkepin.adapter.FavoriteLineAdapter
import com.calnotec.bangkepin.adapter.LikeAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.FavoriteContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.FavoriteEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.FavoritePresenter
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.ui.view.MyStaggeredGridLayoutManager
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

/**
 * The activity is its own view contract, click listener, load-more listener and item-child
 * listener, so every callback is routed into the methods below.
 */
class FavoriteActivity : MVPBaseActivity<FavoriteContract.View, FavoritePresenter>(),FavoriteContract.View, OnClickListener, OnLoadMoreListener,
    OnItemChildClickListener {
    var likeAdapter: LikeAdapter? = null
    /**
     * Backing list for the outer feed: loading page 1 replaces its contents and each later page
     * appends to it.
     */
    var likeList = ArrayList<GoodsEntity>()
    /**
     * Both favorite adapters are given this list, and each entry's isOption flag is the per-item
     * selection used for deletion.
     */
    var favoriteList = ArrayList<GoodsEntity>()


    //竖向列表
    var lineAdapter: FavoriteLineAdapter? = null
    /**
     * The header never sets this field, so it is still null on the first switch back to line mode.
     * That switch therefore builds a fresh FavoriteLineAdapter instead of reusing the one made in
     * headerView.
     */
    var mLinearLayoutManager: LinearLayoutManager? = null

    //网格列表
    var imgAdapter: FavoriteImgAdapter? = null
    var mGridLayoutManager: GridLayoutManager? = null
    /**
     * The nested list inside the header, and both layout modes attach their adapter to this one
     * view.
     */
    var mRecyclerRec: RecyclerView? = null
    var deleteDialog: AlertDialog? = null


    /**
     * 是否是列表显示
     */
    var isLine = true
    override fun getBundleExtras(extras: Bundle?) {}

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_favorite
    }

    override fun getLoadingTargetView(): View? {
        return null
    }


    /**
     * initView must run first, because it creates the adapters that the click handlers and
     * presenter callbacks later dereference with !!.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "收藏夹"
        findViewById<View>(R.id.line_title).visibility = View.GONE
        setSwiperefreshlayout(findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout))
        likeAdapter = LikeAdapter(this, likeList)
        // headerView is a getter that inflates a new header and new line adapter on each read, so
        // it is read only here.
        likeAdapter!!.addHeaderView(headerView)
        likeAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        val staggeredGridLayoutManager = MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = staggeredGridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = likeAdapter
    }

    /**
     * 顶部
     */
    private val headerView: View
        get() {
            val topView: View = layoutInflater.inflate(R.layout.activity_favorite_header, null)
            mRecyclerRec = topView.findViewById<RecyclerView>(R.id.recyclerView)
            val linearLayoutManager = LinearLayoutManager(this)
            lineAdapter = FavoriteLineAdapter(favoriteList)
            lineAdapter!!.setOnItemChildClickListener(this)
            lineAdapter!!.setEmptyView(emptyView)
            mRecyclerRec!!.layoutManager = linearLayoutManager
            mRecyclerRec!!.adapter = lineAdapter
            return topView
        }

    /**
     * The feed always restarts at page 1, while the favorites request has no paging.
     */
    private fun initData() {
        mPresenter.getCollectList()
        page = 1
        mPresenter.getGoodsLists(page)
    }

    private fun initEvent() {
        // A refresh reloads favorites and the first feed page, then hides the spinner after a
        // fixed 1000 ms whether or not the presenter has answered.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(OnRefreshListener {
            mPresenter.getCollectList()
            page = 1
            mPresenter.getGoodsLists(page)
            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).postDelayed({
                if (findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout) != null) findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            }, 1000)
        })
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.iv_switch).setOnClickListener(this)
        findViewById<View>(R.id.tv_edit).setOnClickListener(this)
        findViewById<View>(R.id.rl_operator).setOnClickListener (this)
        findViewById<View>(R.id.ll_operator).setOnClickListener (this)
        findViewById<View>(R.id.ll_delete).setOnClickListener (this)
    }

    /**
     * Each read inflates a fresh view, so every adapter that calls setEmptyView gets its own
     * instance.
     */
    private val emptyView: View
        get() {
            return LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        }

    /**
     * Favorites are fetched again each time the screen resumes, and getCollectList keeps existing
     * selections across the reload.
     */
    protected override fun onResume() {
        super.onResume()
        mPresenter.getCollectList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back->finish(this)
            R.id.iv_switch -> {
                // isLine still holds the mode being left, and it flips only at the end of this
                // branch.
                if (isLine) {
                    findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.icon_line)
                    // The grid adapter and its manager are built on the first switch and reused on
                    // later ones.
                    if (null == imgAdapter || null == mGridLayoutManager) {
                        mGridLayoutManager = GridLayoutManager(this, 3)
                        imgAdapter = FavoriteImgAdapter(this, favoriteList)
                        imgAdapter!!.setEmptyView(emptyView)
                        imgAdapter!!.setOnItemChildClickListener(this)
                    }
                    mRecyclerRec!!.layoutManager = mGridLayoutManager
                    mRecyclerRec!!.adapter = imgAdapter
                    // Rebinding favoriteList and the current edit flag brings the newly attached
                    // adapter in line with changes made while the other adapter was shown.
                    imgAdapter!!.setNewData(favoriteList)
                    imgAdapter!!.sethaseEdit(haseEdit)
                } else {
                    findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.icon_row)
                    if (null == lineAdapter || null == mLinearLayoutManager) {
                        mLinearLayoutManager = LinearLayoutManager(this)
                        lineAdapter = FavoriteLineAdapter(favoriteList)
                        lineAdapter!!.setEmptyView(emptyView)
                        lineAdapter!!.setOnItemChildClickListener(this)
                    }
                    mRecyclerRec!!.layoutManager = mLinearLayoutManager
                    mRecyclerRec!!.adapter = lineAdapter
                    lineAdapter!!.setNewData(favoriteList)
                    lineAdapter!!.sethaseEdit(haseEdit)
                }
                isLine = !isLine
            }
            R.id.tv_edit -> {
                // Entering edit mode shows the operator bar and recomputes the select-all icon.
                // Leaving it hides the bar but leaves each item's isOption flag as it was.
                haseEdit = !haseEdit
                if (isLine) {
                    lineAdapter!!.sethaseEdit(haseEdit)
                }else{
                    imgAdapter!!.sethaseEdit(haseEdit)
                }
                findViewById<RelativeLayout>(R.id.rl_operator). visibility=if(haseEdit) View.VISIBLE else View.GONE
                if (haseEdit){
                    findViewById<TextView>(R.id.tv_edit).setTextColor(Color.parseColor("#FC4801"))
                    findViewById<TextView>(R.id.tv_edit).text = "完成"
                    setOption()
                }else{
                    findViewById<TextView>(R.id.tv_edit).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.tv_edit).text = "管理"
                }
            }
            // Select-all flips isOption, copies it onto every favorite and redraws only the
            // adapter that is currently attached.
            R.id.ll_operator->{
                isOption = !isOption
                if (isOption){
                    findViewById<ImageView>(R.id.iv_operator).setImageResource(R.mipmap.icon_choice_sele)
                }else{
                    findViewById<ImageView>(R.id.iv_operator).setImageResource(R.mipmap.icon_choice_def)
                }
                for (i in favoriteList) {
                    i.isOption = isOption
                }
                if (isLine) {
                    lineAdapter!!.notifyDataSetChanged()
                }else{
                    imgAdapter!!.notifyDataSetChanged()
                }
            }
            // Batch delete sends the selected ids joined by commas, and with nothing selected it
            // only shows a toast.
            R.id.ll_delete->{
                var goodsId = getGoodsIds()
                if (!TextUtils.isEmpty(goodsId)){
                    var map = HashMap<String,String>()
                    map["goods_id"] =goodsId
                    mPresenter.deleteCollect(map)
                }else{
                    ToastUtils.getInstance().CenterShort("请先选择需要删除的商品")
                }
            }
            else -> {}
        }
    }

    /**
     * Joins the goods_id of each selected favorite with commas and drops the trailing comma. For
     * example, selected ids 3 and 7 build "3,7," and return "3,7"; with no selection it returns an
     * empty string.
     */
    private fun getGoodsIds():String{
        var ids = StringBuilder()
        for ( i in  favoriteList) {
            if(i.isOption){
                ids.append(i.goods_id).append(",")
            }
        }
        var goodsIds  = ""
        if (ids.isNotEmpty()) {
            goodsIds = ids.substring(0, ids.length - 1)
            ids.setLength(0)
        }
        return  goodsIds
    }

    /**
     * Sets isOption to true only if every favorite is selected, and stops at the first unselected
     * entry. With an empty list the flag stays true, so the selected icon is shown.
     */
    fun setOption(){
        isOption = true
        for (i in favoriteList) {
            if(!i.isOption){
                isOption = false
                break
            }
        }
        if (isOption){
            findViewById<ImageView>(R.id.iv_operator).setImageResource(R.mipmap.icon_choice_sele)
        }else{
            findViewById<ImageView>(R.id.iv_operator).setImageResource(R.mipmap.icon_choice_def)
        }
    }

    /**
     * Copies each old entry's isOption onto the new entry with the same goods_id before the list
     * is replaced. For example, if goods 5 was ticked and the reload returns goods 5 and 9, goods
     * 5 stays ticked and goods 9 arrives unticked.
     */
    override fun getCollectList(favoriteEntity: FavoriteEntity) {
        var list = favoriteEntity.list
         // 筛选列表  保留之前 勾选的商品
         if(favoriteList.size>0){
             for (i in list) {
                 for (j in favoriteList) {
                     if (i.goods_id.equals(j.goods_id)){
                         i.isOption = j.isOption
                         break
                     }
                 }
             }
        }
        // favoriteList is refilled in place, so the reference handed to the adapters stays the
        // same.
        favoriteList.clear()
        favoriteList.addAll(list)
        if (isLine) {
            lineAdapter!!.notifyDataSetChanged()
        }else{
            imgAdapter!!.notifyDataSetChanged()
        }
        // The merged list may bring in unselected goods, so the select-all icon is recomputed.
        setOption()
    }




    /**
     * Page 1 replaces the feed and points the adapter at likeList, and any other page appends. A
     * null list in the response leaves the feed and the load-more state untouched.
     */
    override fun getGoodsLists(mPage: Int, goodsBean: GoodsBean) {
            val data = goodsBean.list
            if(null!=data){
                total = data.total
                val currentPage = data.current_page
                val lastPage = data.last_page
                if(mPage == 1){
                    likeList.clear()
                    likeList.addAll(data.data)
                    likeAdapter!!.data = likeList
                }else {
                    likeList.addAll(data.data)
                }
                likeAdapter!!.notifyDataSetChanged()
                // More pages are offered only while the server total exceeds the loaded count and
                // the current page is before the last. For example, total 25 with 20 loaded on
                // page 2 of 3 completes normally, while page 3 of 3 ends loading.
                if (total > likeList.size&& currentPage < lastPage) {
                    likeAdapter!!.loadMoreModule.loadMoreComplete()
                } else {
                    likeAdapter!!.loadMoreModule.loadMoreEnd(false)
                }
            }
    }

    /**
     * Reloading favorites after a delete removes the deleted goods, and the merge in
     * getCollectList keeps the selections on the goods that remain.
     */
    override fun deleteCollect(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterLong("删除成功")
        mPresenter.getCollectList()
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {}
    override fun onNetworkDisConnected() {}


    /**
     * 页码
     */
    var page = 0

    /**
     * 总条数
     */
    var total = 0

    /**
     * 是否全选
     */
    var isOption = false
    /**
     * 是否可以编辑
     */
    var haseEdit = false

    /**
     * Stops paging once the loaded count reaches total. Otherwise it asks for the next page, and
     * getGoodsLists appends that page's items.
     */
    override fun onLoadMore() {
        if (total <= likeList.size) {
            likeAdapter!!.loadMoreModule.loadMoreEnd(false)
        } else {
            page++
            mPresenter.getGoodsLists(page)
        }
    }

    /**
     * The position indexes favoriteList directly, and a position past its end is ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position>= favoriteList.size)
            return
            val goodsEntity = favoriteList[position]
            when (view.id) {
                // In edit mode a tap toggles that item's selection and refreshes the select-all
                // icon; otherwise it opens the goods details.
                R.id.layout_item -> if(haseEdit){
                    goodsEntity.isOption = !goodsEntity.isOption
                    adapter.notifyItemChanged(position)
                    setOption()
                }else{
                    // The goods id and type are passed under GoodsDetailsActivity's own key
                    // constants.
                    val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
                    intent.putExtra(GoodsDetailsActivity.GOODS_ID, goodsEntity.goods_id)
                    intent.putExtra(GoodsDetailsActivity.TYPE, goodsEntity.type)
                    startActivity(intent)
                }
                R.id.iv_delete->{
                    // The dialog is kept in a field so its own buttons can dismiss it. Confirming
                    // deletes only this one goods id.
                    deleteDialog=showDialog("您确认要删除改商品嘛","取消",null,object :OnClickListener{
                        override fun onClick(v: View) {
                            when(v.id){
                                R.id.tv_cancel->deleteDialog!!.dismiss()
                                R.id.tv_sure->{
                                    var map = java.util.HashMap<String,String>()
                                    map["goods_id"] =goodsEntity.goods_id
                                    mPresenter.deleteCollect(map)
                                    deleteDialog!!.dismiss()
                                }
                            }
                        }
                    })
                }
            }
        }
    }
