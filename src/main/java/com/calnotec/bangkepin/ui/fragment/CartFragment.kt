/*
 * Shows the shopping cart as a list inside the header of a two-column grid of suggested goods, and
 * keeps the bottom bar's select-all icon, unit count, checkout count and selected total in step
 * with the cart. Presenter callbacks write server results into the shared `list` (cart) and
 * `likeList` (suggestions). They then notify the adapters, and totalMoney recomputes the bar. User
 * taps go the other way: they build parameter maps and call the presenter. initView must run
 * before initEvent, because reading headerView is what creates cartAdapter, which initEvent
 * dereferences.
 */
package com.calnotec.bangkepin.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.CartAdapter
import com.calnotec.bangkepin.adapter.LikeAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.CartContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CartBean
import com.calnotec.bangkepin.entity.CartNumEntity
import com.calnotec.bangkepin.entity.GoodsBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.GoodsSkuEntity
import com.calnotec.bangkepin.entity.SpecBean
import com.calnotec.bangkepin.entity.SpecEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragment
import com.calnotec.bangkepin.presenter.CartPresenter
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.ui.activity.order.OrderSubmitActivity
import com.calnotec.bangkepin.ui.popwindow.GoodsBuyPopwin
import com.calnotec.bangkepin.ui.view.MyStaggeredGridLayoutManager
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.BigDecimalUtils
import com.calnotec.basics.util.StatusBarUtil

import kotlinx.android.synthetic.main.fragment_cart.*

import java.io.Serializable
import java.math.BigDecimal

/**
 * @description 购物车
 */
class CartFragment : MVPBaseFragment<CartContract.View, CartPresenter>(), CartContract.View,
    View.OnClickListener, OnLoadMoreListener {

    /**
     * Set by the headerView getter to the cart list inside the grid header.
     */
    var recyclerViewCart: RecyclerView? = null
    /**
     * Cart items in display order, which is the reverse of the server order. Both cartAdapter and
     * totalMoney read this same instance.
     */
    var list: ArrayList<GoodsEntity> = ArrayList()
    /**
     * Null until initView reads headerView. Every `!!` use below relies on that having happened.
     */
    var cartAdapter: CartAdapter? = null

    var likeAdapter: LikeAdapter? = null
    /**
     * Suggested goods accumulated across pages. It is cleared only when page 1 arrives.
     */
    var likeList: ArrayList<GoodsEntity> = ArrayList()

    /**
     * Kept in a field so the dialog's own click listener can dismiss it. Each delete tap replaces
     * it.
     */
    var deleteDialog: AlertDialog? = null

    var mGoodsBuyPopwin: GoodsBuyPopwin? = null

    /**
     * Select-all state. ll_choice toggles it, and totalMoney then recomputes it from the items.
     */
    var isOption = true
    /**
     * Toggled by tv_edit. When true the delete action shows; when false the checkout action shows.
     */
    var isEdit = true

    /**
     * Last suggestion page requested. It is incremented before the response arrives.
     */
    var page = 1
    /**
     * Server-reported count of all suggested goods, used to decide when loading more stops.
     */
    var total = 0

    /**
     * The order matters: initView creates the adapters that initEvent attaches listeners to.
     */
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        //设置状态栏高度
        val titleLayout = requireView().findViewById<View>(R.id.layout_title)
        // The cast assumes the title sits in a RelativeLayout. The top margin pushes the title
        // below the status bar.
        val params = titleLayout.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(activity)
        requireView().findViewById<View>(R.id.layout_title).layoutParams = params
        requireView().findViewById<TextView>(R.id.tv_title).text = "购物车"
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        requireView().findViewById<View>(R.id.line_title).visibility = View.GONE

        // Both cart bars stay hidden until totalMoney finds at least one cart item.
        requireView().findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_cart_bottom).visibility = View.GONE

        setSwiperefreshlayout(requireView().findViewById(R.id.swiperefreshlayout))

        // If the fragment has no activity, likeAdapter is null and the `!!` on the next line
        // throws.
        likeAdapter =
            if (null == activity) null else LikeAdapter(activity as Activity, likeList)
        // Reading headerView inflates the cart list and creates cartAdapter as a side effect.
        likeAdapter!!.setHeaderView(headerView)
        likeAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        // Loading starts when four items remain, and does not start if the first page fails to
        // fill the screen.
        likeAdapter!!.loadMoreModule.preLoadNumber = 4 //预加载个数
        likeAdapter!!.loadMoreModule.isAutoLoadMore = true //自动加载更多
        likeAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false //加载更多

        val manager = MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = manager
        recyclerView.adapter = likeAdapter
    }

    /**
     * Only suggestions load here. The cart itself loads in onResume.
     */
    private fun initData() {
        page = 1
        mPresenter.getRandGoodsList(page)
    }

    private fun initEvent() {
        // After a one-second delay, pull-to-refresh reloads the cart and page 1 of the
        // suggestions. The null check skips clearing the spinner if the view is gone by then.
        swiperefreshlayout.setOnRefreshListener {
            swiperefreshlayout.postDelayed({
                mPresenter.getCartList()

                page = 1
                mPresenter.getRandGoodsList(page)
                if (null == swiperefreshlayout) {
                    return@postDelayed
                }
                swiperefreshlayout.isRefreshing = false
            }, 1000)
        }
        cartAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (list.size <= position) {
                return@setOnItemChildClickListener
            }
            val goodsEntity: GoodsEntity = list[position] ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.layout -> {
                    val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
                    intent.putExtra(GoodsDetailsActivity.GOODS_ID, goodsEntity.goods_id)
                    intent.putExtra(GoodsDetailsActivity.TYPE, goodsEntity.type)
                    startActivity(activity, intent)
                }
                R.id.iv_hint -> {
                    // Selection is local only. Only this row is redrawn, then the totals are
                    // recomputed.
                    goodsEntity.isOption = !goodsEntity.isOption

                    adapter.notifyItemChanged(position)

                    totalMoney()
                }
                R.id.tv_size -> {
                    // Spec data is fetched on first use. The getGoodsSku callback caches it on the
                    // item and opens the picker, so later taps open the picker directly.
                    if (null == goodsEntity.specEntity) {
                        val data = HashMap<String, String>()
                        data["goods_id"] = goodsEntity.goods_id
                        mPresenter.getGoodsSku(goodsEntity, data)
                    } else {
                        showGoodsBuyPopwin(goodsEntity)
                    }
                }
                R.id.fl_add -> {
                    val spec = goodsEntity.getGoods_sku()
                    if (null != spec) {
                        val hashMap = HashMap<String, String>()
                        hashMap["goods_id"] = goodsEntity.goods_id
                        hashMap["goods_sku_id"] = spec.spec_sku_id
                        hashMap["goods_num"] = "1"

                        // total_num is not changed here. The addCart callback adds one only after
                        // the server replies.
                        mPresenter.addCart(goodsEntity, hashMap)
                    }
                }
                R.id.fl_decrease -> {
                    // The quantity never goes below 1 from this button. The decrement happens in
                    // the subCart callback.
                    if (goodsEntity.total_num!! <= 1) {
                        return@setOnItemChildClickListener
                    }
                    val spec = goodsEntity.getGoods_sku()
                    if (null != spec) {
                        val hashMap = HashMap<String, String>()
                        hashMap["goods_id"] = goodsEntity.goods_id
                        hashMap["goods_sku_id"] = spec.spec_sku_id

                        mPresenter.subCart(goodsEntity, hashMap)
                    }
                }
                R.id.tv_delete -> {
                    deleteDialog = showDialog("您确认要删除改商品嘛", "取消", null, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.tv_cancel -> deleteDialog!!.dismiss()
                                R.id.tv_right -> {

                                    val spec = goodsEntity.getGoods_sku()
                                    if (null != spec) {
                                        val goods_id = goodsEntity.getGoods_id()
                                        val params: MutableMap<String, String> = HashMap()
                                        // The key is goods id and spec sku id joined by "_". For
                                        // example, goods 12 with spec sku "3_7" gives "12_3_7".
                                        // With no sku, the dialog just closes.
                                        params["goods_sku_id"] = "${goods_id}_${spec.spec_sku_id}"
                                        mPresenter.deleteCart(params)
                                    }
                                    deleteDialog!!.dismiss()
                                }
                                else -> {}
                            }
                        }
                    })
                }
                else -> {}
            }
        }

        ll_choice.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        ll_delete.setOnClickListener(this)
        tv_closing.setOnClickListener(this)
    }

    /**
     * Each read inflates a new header, builds a new CartAdapter over the shared list and replaces
     * recyclerViewCart. A second read would leave cartAdapter pointing at a fresh adapter.
     */
    private val headerView: View
        get() {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_cart_head, null)
            recyclerViewCart = view.findViewById<RecyclerView>(R.id.recyclerView_cart)
            cartAdapter = CartAdapter(mContext, list)
            cartAdapter!!.setEmptyView(emptyView)
            recyclerViewCart!!.layoutManager = LinearLayoutManager(activity)
            recyclerViewCart!!.adapter = cartAdapter
            return view
        }

    /**
     * Each read builds a new empty view. Its refresh link goes through onClick to reload the cart.
     */
    private val emptyView: View
        get() {
            val emptyView =
                LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty, null)
            val tv_empty = emptyView.findViewById<TextView>(R.id.tv_empty)
            tv_empty.text = "您的购物车空空如也～"
            val tv_empty_refresh = emptyView.findViewById<TextView>(R.id.tv_empty_refresh)
            tv_empty_refresh.setOnClickListener(this)
            return emptyView
        }

    /**
     * Reloads the cart every time the fragment resumes, but only while a token is stored.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(SharePreferHelper.getToken())) {
            mPresenter.getCartList()
        }
    }

    /**
     * A null or empty amount leaves the old text. Otherwise "¥" is prefixed when absent and the
     * style covers index 1 up to the first dot. For example, "12.50" becomes "¥12.50" with "12"
     * styled; with no dot the style runs to the end.
     */
    private fun setAmout(amount: String?) {
        if (!TextUtils.isEmpty(amount)) {
            var builder: SpannableString
            builder = if (amount!!.contains("¥")) {
                SpannableString(amount)
            } else {
                SpannableString("¥$amount")
            }
            var index = builder.indexOf(".")
            if (index == -1) {
                index = builder.length
            }
            //通过TextAppearanceSpan设置style文本样式
            builder.setSpan(
                TextAppearanceSpan(activity, R.style.cart_amount_style),
                1,
                index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_amount.text = builder
        }
    }

    /**
     * On the first load, when the local list is still empty, every item starts selected. On later
     * loads each item keeps the selection of the local item with the same goods_id and
     * spec_sku_id, and items new to the cart come in as the server sent them. The order is reversed
     * before display.
     */
    override fun getCartList(cartBean: CartBean) {
        val goodsList = cartBean.goods_list

        if (list.size == 0) {
            for (bean in goodsList) {
                bean.isOption = true
            }
        } else {
            // Selection is copied from the old items before they are cleared. If several old items
            // share a key, the last one wins.
            if (!goodsList.isNullOrEmpty() && goodsList.size > 0 && !list.isNullOrEmpty() && list.size > 0) {
                for (bean in goodsList) {
                    for (item in list) {
                        if (bean.goods_id == item.goods_id && bean.spec_sku_id == item.spec_sku_id) {
                            bean.isOption = item.isOption
                        }
                    }
                }
            }
        }

        // The clear must come after the copy above, which reads the old items.
        list.clear()
        list.addAll(goodsList)
        list.reverse()

        cartAdapter!!.notifyDataSetChanged()

        totalMoney()
    }

    override fun addCart(goodsEntity: GoodsEntity, cartNumEntity: CartNumEntity) {
        // The object is the same one held in list, so the full refresh and totalMoney see the new
        // quantity.
        goodsEntity.total_num = goodsEntity.total_num!! + 1

        cartAdapter!!.notifyDataSetChanged()

        totalMoney()
    }

    override fun subCart(goodsEntity: GoodsEntity, baseEntity: BaseEntity<String>) {
        // Runs only after the server accepted the removal. fl_decrease already kept quantities at
        // 1 or above.
        goodsEntity.total_num = goodsEntity.total_num!! - 1

        cartAdapter!!.notifyDataSetChanged()

        totalMoney()
    }

    override fun deleteCart(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("删除成功")

        // Instead of removing items locally, the cart is refetched. getCartList then carries over
        // the selection of the items that remain.
        mPresenter.getCartList()
    }

    override fun getGoodsSku(goodsEntity: GoodsEntity, specBean: SpecBean) {
        val specEntity = specBean.list
        // Marks the item's current spec values on the attributes before the specs are cached and
        // the picker opens.
        initSpecDat(specEntity, goodsEntity)

        goodsEntity.specEntity = specEntity

        showGoodsBuyPopwin(goodsEntity)
    }

    override fun changeGoodsSku(goodsEntity: GoodsEntity, goodsSkuEntity: GoodsSkuEntity) {
        ToastUtils.getInstance().CenterShort("修改成功")
        goodsEntity.goods_sku = goodsSkuEntity
        // Both fields are updated: delete reads the sku object, while checkout and the selection
        // match in getCartList read spec_sku_id.
        goodsEntity.spec_sku_id = goodsSkuEntity.spec_sku_id

        cartAdapter?.notifyDataSetChanged()

        totalMoney()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_choice -> {//全选
                // When any item was unselected, isOption is false, so one tap selects every item.
                // For example, with 3 items and 1 unselected, all 3 become selected. With an empty
                // list, totalMoney resets it to false.
                isOption = !isOption

                if (list.size > 0) {
                    for (goodsBean in list) {
                        goodsBean.isOption = isOption
                    }
                }

                cartAdapter!!.notifyDataSetChanged()

                totalMoney()
            }
            R.id.ll_delete -> {
                deleteDialog = showDialog("您确认要删除改商品嘛", "取消", null, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.tv_cancel -> deleteDialog!!.dismiss()
                            R.id.tv_right -> {
                                // Each selected item with a sku adds ",goodsId_specSkuId", and
                                // substring(1) drops the first comma. For example, goods 5 sku "2"
                                // and goods 8 sku "4_9" give "5_2,8_4_9". If nothing qualifies, no
                                // request is sent.
                                val idsBuff = StringBuilder()

                                for (goodsBean in list) {
                                    if (goodsBean.isOption) {
                                        val spec = goodsBean.getGoods_sku()
                                        if (null != spec) {
                                            idsBuff.append(",")
                                            idsBuff.append(goodsBean.getGoods_id())
                                            idsBuff.append("_")
                                            idsBuff.append(spec.spec_sku_id)
                                        }
                                    }
                                }
                                if (idsBuff.isNotEmpty()) {
                                    val params: MutableMap<String, String> = HashMap()
                                    val ids = idsBuff.substring(1)
                                    params["goods_sku_id"] = ids
                                    mPresenter.deleteCart(params)

                                    idsBuff.setLength(0)
                                }
                                deleteDialog!!.dismiss()
                            }
                            else -> {}
                        }
                    }
                })
            }
            R.id.tv_edit -> {
                isEdit = !isEdit

                if (isEdit) {
                    tv_edit.text = "完成"
                    ll_closing.visibility = View.GONE
                    ll_delete.visibility = View.VISIBLE
                } else {
                    tv_edit.text = "管理"
                    ll_closing.visibility = View.VISIBLE
                    ll_delete.visibility = View.GONE
                }
            }
            R.id.tv_closing -> {
                // Keys use the item's spec_sku_id field and follow the displayed order. They are
                // passed as a Serializable ArrayList.
                val cartIds = ArrayList<String>()
                if (list.size > 0) {
                    for (goodsEntity in list) {
                        if (goodsEntity.isOption) {
                            cartIds.add(goodsEntity.goods_id + "_" + goodsEntity.spec_sku_id)
                        }
                    }
                }

                if (cartIds.size > 0) {
                    val intent =
                        Intent(BaseApplication.mContext, OrderSubmitActivity::class.java)
                    intent.putExtra(OrderSubmitActivity.DATA, cartIds as Serializable)
                    intent.putExtra(OrderSubmitActivity.TYPE, OrderSubmitActivity.TYPE_CART)
                    startActivity(activity, intent)
                } else {
                    ToastUtils.getInstance().CenterShort("请您选择需要结算的商品")
                }
            }
            R.id.tv_empty_refresh -> mPresenter.getCartList()
        }
    }

    /**
     * Shows the bars only when the cart has items. The sum uses the sku price when there is one,
     * otherwise the goods price, times total_num, over the selected items only. For example, A
     * selected at 2.50 × 2 and B unselected × 3 gives amount 5.00, totalNums 2, totalNum 5 and
     * isAll false. A null total_num throws.
     */
    fun totalMoney() {
        if (list.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_cart_bottom).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_cart_bottom).visibility = View.VISIBLE
        }


        var amount = BigDecimal("0")
        var totalNum = 0
        var totalNums = 0
        var isAll = true
        if (list != null && list.size > 0) {
            for (entity in list) {
                if (entity.isOption) {
                    val sku: GoodsSkuEntity? = entity.getGoods_sku()
                    if (sku != null) {
                        amount =
                            BigDecimalUtils.add(
                                BigDecimalUtils.multiply(
                                    java.lang.String.valueOf(
                                        sku.goods_price.toDouble()
                                    ),
                                    java.lang.String.valueOf(entity.total_num!!)
                                ),
                                amount
                            )
                    } else {
                        amount =
                            BigDecimalUtils.add(
                                BigDecimalUtils.multiply(
                                    java.lang.String.valueOf(entity.goods_price.toDouble()),
                                    java.lang.String.valueOf(entity.total_num!!)
                                ),
                                amount
                            )
                    }
                    totalNums += entity.total_num!!
                } else {
                    isAll = false
                }
                totalNum += entity.total_num!!
            }
        }

        // An empty cart never counts as fully selected
        isOption = list.size > 0 && isAll
        iv_choice.setImageResource(if (isOption) R.mipmap.icon_choice_sele else R.mipmap.icon_choice_def)

        // Counts units of every item, selected or not.
        tv_number.text = "共计" + totalNum + "件商品"

        // Counts only the units of selected items.
        tv_closing.text = "结算（" + totalNums + "）"


        // The formatted string is passed without "¥", which setAmout adds.
        setAmout(BigDecimalUtils.formatMoney(amount, 2))
    }

    /**
     * The picker is seeded with the item's current sku and cached specs, and only its cart action
     * is handled. Choosing the same sku only recomputes totals. A different sku is sent to the
     * presenter, and the picker hides in every case.
     */
    fun showGoodsBuyPopwin(goodsEntity: GoodsEntity) {
        mGoodsBuyPopwin = GoodsBuyPopwin(
            activity,
            goodsEntity.type,
            goodsEntity.goods_sku,
            goodsEntity.specEntity,
            goodsEntity.goods_image,
            true,
            object : GoodsBuyPopwin.OnOptionFinishListener {
                override fun onOptionFinishListener(
                    goodsSkuEntity: GoodsSkuEntity?,
                    numbe: Int
                ) {
                }

                override fun onOptionBuyListener(
                    goodsSkuEntity: GoodsSkuEntity?,
                    numbe: Int
                ) {
                }

                override fun onOptionCartListener(
                    goodsSkuEntity: GoodsSkuEntity?,
                    numbe: Int
                ) {
                    if (null != goodsEntity && null != goodsSkuEntity) {
                        val sku = goodsEntity.getGoods_sku()
                        if (null != sku) {
                            // Matching ids means nothing changed, so no request is sent.
                            if (sku.goods_sku_id == goodsSkuEntity.goods_sku_id) {
                                ToastUtils.getInstance().CenterShort("修改成功")
                                totalMoney()
                            } else {
                                mPresenter.changeGoodsSku(goodsEntity, goodsSkuEntity)
                            }
                        }
                    }
                    mGoodsBuyPopwin!!.hiddPop()
                }
            })

        // Anchored to the bottom of the suggestion grid.
        mGoodsBuyPopwin!!.showAtLocation(requireView().findViewById<View>(R.id.recyclerView), Gravity.BOTTOM, 0, 0)
    }

    /**
     * spec_sku_id holds one item id, or several ids joined by "_". Each attribute that has an item
     * with a matching id gets that item's id and value set, marking the current choice. For
     * example, "3_7" splits into 3 and 7, and each is looked up in every attribute's items.
     */
    fun initSpecDat(specEntity: SpecEntity, goodsEntity: GoodsEntity) {
        val spec_sku_id = goodsEntity.spec_sku_id
        val specAttrs = specEntity.spec_attr
        val sbBuff = StringBuilder()
        if (spec_sku_id.contains("_")) {
            val ids = spec_sku_id.split("_").toTypedArray()
            if (!specAttrs.isNullOrEmpty() && specAttrs.size > 0) {
                for (specAttr in specAttrs) {
                    if (!specAttr.spec_items.isNullOrEmpty() && specAttr.spec_items.size > 0) {
                        val specItems = specAttr.spec_items
                        for (id in ids) {
                            for (item in specItems) {
                                if (item.item_id.equals(id)) {
                                    sbBuff.append(item.spec_value)
                                    sbBuff.append(";")
                                    specAttr.item_id = item.item_id
                                    specAttr.spec_value = item.spec_value
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With a single id, the whole string is compared against each item id.
            if (!specAttrs.isNullOrEmpty() && specAttrs.size > 0) {
                for (attrEntity in specAttrs) {
                    if (!attrEntity.spec_items.isNullOrEmpty() && attrEntity.spec_items.size > 0) {
                        val itemEntities = attrEntity.spec_items
                        for (item in itemEntities) {
                            if (item.item_id.equals(spec_sku_id)) {
                                sbBuff.append(item.spec_value)
                                sbBuff.append(";")
                                attrEntity.item_id = item.item_id
                                attrEntity.spec_value = item.spec_value
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Page 1 replaces the suggestions and re-binds the adapter data, while later pages append. For
     * example, with total 25 and 20 loaded on page 2 of 3, loading more stays open; on page 3,
     * with 25 loaded, it ends.
     */
    override fun getRandGoodsList(mPage: Int, goodsBean: GoodsBean) {
        val bean = goodsBean.list
        if (bean != null) {
            total = bean.total!!

            val currentPage: Int = bean.current_page
            val lastPage: Int = bean.last_page
            if (mPage == 1) {
                likeList.clear()
                likeList.addAll(bean.data)
                likeAdapter!!.data = likeList
            } else {
                likeList.addAll(bean.data)
            }
            likeAdapter!!.notifyDataSetChanged()
            if (total > likeList.size && currentPage < lastPage) {
                likeAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                likeAdapter!!.loadMoreModule.loadMoreEnd()
            }
        }
    }


    /**
     * Stops once every reported item is loaded. Otherwise it advances the page and requests it.
     */
    override fun onLoadMore() {
        if (total <= likeList.size) {
            likeAdapter!!.loadMoreModule.loadMoreEnd()
        } else {
            page++
            mPresenter.getRandGoodsList(page)
        }
    }

    /**
     * No per-visibility behaviour; the cart reload lives in onResume.
     */
    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_cart
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
