/*
 * Shows one goods item whose header layout, price display and buy flow depend on the type string
 * passed in the launching Intent. Start-up inflates one of several ViewStub headers, sets up the
 * image banner and the detail WebView, then asks the presenter for the detail and, when a token is
 * stored, for user info and points. Presenter callbacks fill the views and the shared fields. The
 * selected SKU in goodsSkuEntity feeds the price header, the buy popup, collecting and sharing,
 * and setGoodsSkuView must run again whenever it changes. Sharing goes through the WeChat SDK, and
 * a pay event arriving on EventBus closes the screen.
 */
package com.calnotec.bangkepin.ui.activity.goods

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.GoodsDetailsContract
import com.calnotec.bangkepin.entity.AddressEntity
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.CartNumEntity
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.entity.FreeEntity
import com.calnotec.bangkepin.entity.GoodsDetailBean
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.GoodsSkuEntity
import com.calnotec.bangkepin.entity.ImageEntity
import com.calnotec.bangkepin.entity.SpecAttrEntity
import com.calnotec.bangkepin.entity.SpecEntity
import com.calnotec.bangkepin.entity.SpecItemEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.okhttp.RetrofitFactory
import com.calnotec.bangkepin.presenter.GoodsDetailsPresenter
import com.calnotec.bangkepin.ui.activity.address.AddressActivity
import com.calnotec.bangkepin.ui.activity.main.LoginActivity
import com.calnotec.bangkepin.ui.activity.main.MainActivity
import com.calnotec.bangkepin.ui.activity.order.OrderSubmitActivity
import com.calnotec.bangkepin.ui.popwindow.GoodsBuyPopwin
import com.calnotec.bangkepin.ui.popwindow.GoodsSharePopWin
import com.calnotec.bangkepin.ui.view.NetImageHolderView
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.BigDecimalUtils
import com.calnotec.basics.util.ExecutorsUtils
import com.calnotec.basics.util.netstatus.NetUtils

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_goods_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * 商品详情
 */
@RuntimePermissions
class GoodsDetailsActivity : MVPBaseActivity<GoodsDetailsContract.View, GoodsDetailsPresenter>(),
        GoodsDetailsContract.View, View.OnClickListener {

    /**
     * Default address from user info, replaced by the address returned from AddressActivity. Only
     * its province is shown.
     */
    var addressEntity: AddressEntity? = null
    /**
     * Cart total from the detail response. The badge shows it only when it is above zero.
     */
    var cartTotalNum: Int = 0
    /**
     * Free-purchase counts that setFreeInfo reads for types "2" and "3". Null when the detail
     * carries none.
     */
    var freeInfo: FreeEntity? = null
    /**
     * Side in pixels of the square thumbnail that showShare builds. shareBitmap uses its own size
     * of 150.
     */
    var THUMB_SIZE = 120
    /**
     * Null until getGoodsDetail runs. The popups, collecting and sharing all return early while it
     * is null.
     */
    var goodsEntity: GoodsEntity? = null
    /**
     * Selected SKU. It starts as the detail's default SKU and is replaced by the selection made in
     * the buy popup.
     */
    var goodsSkuEntity: GoodsSkuEntity? = null
    /**
     * Root of the inflated stub. Once it is set, findView does nothing, so a stub is never
     * inflated twice.
     */
    var inflate: View? = null
    /**
     * Mirrors the collected state. It decides whether the collect button calls delete or add, and
     * each presenter callback updates it.
     */
    var isEnshrine: Boolean = false
    var ivBack: ImageView? = null
    var llForm: LinearLayout? = null
    var llPrice: LinearLayout? = null
    var llShare: LinearLayout? = null
    /**
     * Dialog for login prompts and load errors. It is dismissed from onClick through tv_cancel and
     * tv_ok.
     */
    var mAlertDialog: AlertDialog? = null
    var mConvenientBanner: ConvenientBanner<ImageEntity>? = null
    /**
     * Created lazily on the first showGoodsBuyPopwin call and reused afterwards.
     */
    var mGoodsBuyPopwin: GoodsBuyPopwin? = null
    var mGoodsSharePopWin: GoodsSharePopWin? = null
    var mIWXAPI: IWXAPI? = null
    /**
     * Dialog that leads to the app settings after a never-ask-again denial. It is held apart from
     * mAlertDialog.
     */
    var showDialog: AlertDialog? = null
    /**
     * Spec groups from the detail. setGoodsSkuView uses them to rebuild spec text, and the buy
     * popup receives them.
     */
    var specData: SpecEntity? = null
    /**
     * Compressed thumbnail cached by showShare so that later shares skip the download. It is
     * cleared in onDestroy.
     */
    var thumbData: ByteArray? = null
    var tvIndex: TextView? = null
    var tvInventoryNumber: TextView? = null
    var tvName: TextView? = null
    var tvOldPrice: TextView? = null
    /**
     * tvPrice1 and tvOldPrice1 are looked up only for type "6". For every other type they stay
     * null, and setGoodsSkuView skips them.
     */
    var tvOldPrice1: TextView? = null
    var tvPrice: TextView? = null
    var tvPrice1: TextView? = null
    var tvSalesNumber: TextView? = null
    /**
     * The stub that initGoodsTop chose for this type, inflated once by findView.
     */
    var viewStub: ViewStub? = null
    var list = ArrayList<String>()
    /**
     * The same list instance is handed to the banner in initBanner. It is cleared and refilled in
     * place and then followed by notifyDataSetChanged, never reassigned.
     */
    var mBannerList = ArrayList<ImageEntity>()
    var goodsId = ""
    /**
     * Defaults to "0" when the extra is missing. initGoodsTop sends that to its else branch.
     */
    var type = ""
    /**
     * When false, the buy button opens the member page instead of the buy popup. Types "2" and "3"
     * start false, and setFreeInfo sets the value again.
     */
    var haseFree = true
    /**
     * Token seen when the screen started. onResume compares it with the stored token to notice a
     * login made elsewhere.
     */
    var mToken: String = ""


    /**
     * Intent extra keys read in getBundleExtras. TYPE is also the key used for the order type when
     * OrderSubmitActivity is launched.
     */
    companion object {
        var GOODS_ID = "goodsId"
        var TYPE = "type"
    }

    /**
     * A missing goods id becomes an empty string and a missing type becomes "0".
     */
    override fun getBundleExtras(extras: Bundle) {
        goodsId = extras.getString(GOODS_ID, "")
        type = extras.getString(TYPE, "0")
    }

    override fun getContentViewLayoutID(): Int {
        fitSystemWindows = false
        return R.layout.activity_goods_details
    }

    /**
     * The order matters. initGoodsTop, inside ininView, fills mConvenientBanner and llShare
     * through findView, and initBanner and initEvent dereference them with !!.
     */
    override fun initViewsAndEvents() {
        ininView()
        initData()
        initEvent()
        EventBus.getDefault().register(this)
    }

    private fun ininView() {
        initGoodsTop()
        initBanner()
        initWebView()
    }

    /**
     * The WebView only shows the HTML passed in from getGoodsDetail. Images stay unblocked and the
     * layout is a single column fitted to the width.
     */
    private fun initWebView() {
        val wSet: WebSettings = webView.settings
        wSet.javaScriptEnabled = true
        wSet.defaultTextEncodingName = "utf-8"
        wSet.useWideViewPort = true
        wSet.loadWithOverviewMode = true

        wSet.setAllowFileAccessFromFileURLs(false)
        wSet.setAllowUniversalAccessFromFileURLs(false)
        wSet.javaScriptEnabled = true
        wSet.blockNetworkImage = false

        wSet.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        wSet.useWideViewPort = true
        wSet.loadWithOverviewMode = true
        webView.apply {
            webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {
                // Returns the superclass decision, so link handling stays the SDK default.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    /**
     * Chooses the header stub by type. "4" and "5" share the preference header. "2" and "3" share
     * the plain header, hide the price, show the free-purchase line and start with the member-gift
     * button text. "7" swaps the buy bar for the convert button. Any other value, including "0",
     * uses the plain header with llForm hidden.
     */
    private fun initGoodsTop() {
        when (type) {
            "2", "3" -> {
                haseFree = false
                viewStub = findViewById(R.id.layout_goods_details_top)
                findView()
                // llPrice is only available after findView, so this line must stay below that
                // call.
                llPrice!!.visibility = View.GONE
                tv_opportunity.text = "当前拥有0次0元购机会"
                tv_opportunity.visibility = View.VISIBLE
                tv_shopping.visibility = View.GONE
                ll_goods_enshrine.visibility = View.GONE
                tv_buy.text = "开通VIP获取会员礼包"
            }
            "4" -> {
                viewStub = findViewById(R.id.layout_goods_details_top_preference)
                findView()
            }
            "5" -> {
                viewStub = findViewById(R.id.layout_goods_details_top_preference)
                findView()
            }
            "6" -> {
                viewStub = findViewById(R.id.layout_goods_details_top_overseas)
                findView()
            }
            "1" -> {
                viewStub = findViewById(R.id.layout_goods_details_top_member)
                findView()
            }
            "7" -> {
                viewStub = findViewById(R.id.layout_goods_details_top_integral)
                findView()
                layout_buy.visibility = View.GONE
                ll_convert.visibility = View.VISIBLE
            }
            else -> {
                viewStub = findViewById(R.id.layout_goods_details_top)
                findView()
                llForm!!.visibility = View.GONE
            }
        }
    }

    /**
     * Inflates the stub and then looks the views up through the activity. The inflated layout
     * replaces the stub in the activity tree. An id missing from the chosen header leaves its
     * field null, and later !! uses would throw.
     */
    fun findView() {
        if (inflate == null) {
            inflate = viewStub!!.inflate()
            llForm = findViewById(R.id.ll_form)
            tvName = findViewById(R.id.tvName)
            tvIndex = findViewById(R.id.tv_index)
            ivBack = findViewById(R.id.ivBack)
            llPrice = findViewById(R.id.ll_price)
            tvPrice = findViewById(R.id.tvPrice)
            tvOldPrice = findViewById(R.id.tv_oldPrice)
            if (type == "6") {
                tvPrice1 = findViewById(R.id.tv_price1)
                tvOldPrice1 = findViewById(R.id.tv_oldPrice1)
            }
            tvSalesNumber = findViewById(R.id.tv_sales_number)
            tvInventoryNumber = findViewById(R.id.tv_inventory_number)
            llShare = findViewById(R.id.ll_share)
            mConvenientBanner = findViewById(R.id.convenientBanner)
            // The back button lives in the inflated header, so it can only be wired up here.
            findViewById<View>(R.id.ll_back)
                    .setOnClickListener(this@GoodsDetailsActivity)
        }
    }

    /**
     * Binds the banner to mBannerList through a holder creator that builds one NetImageHolderView
     * per page. The pages loop, and a listener keeps the index label in step.
     */
    private fun initBanner() {
        mConvenientBanner!!.setPages(
                object : CBViewHolderCreator {
                    override fun createHolder(itemView: View): Holder<*> {
                        return NetImageHolderView(itemView)
                    }

                    override fun getLayoutId(): Int {
                        return R.layout.item_banner
                    }
                }, mBannerList)
                .setCanLoop(true)
                .setOnPageChangeListener(object : OnPageChangeListener {
                    // Last scroll state the banner reported, read by onPageSelected.
                    var mState = 0
                    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                        mState = newState
                    }

                    override fun onPageSelected(index: Int) {
                        // The counter changes only while idle or settling. For example, index 0 in
                        // a list of 4 images shows "1/4".
                        if (mState == RecyclerView.SCROLL_STATE_IDLE || mState == RecyclerView.SCROLL_STATE_SETTLING) {
                            tvIndex!!.text = "" + (index + 1) + "/" + mBannerList.size
                        }
                    }
                })
    }

    /**
     * The detail is requested whether or not the user is logged in. User info and points are
     * fetched only when a token exists. Without one, the address line shows a login prompt.
     */
    private fun initData() {
        mPresenter.getGoodsDetail(goodsId)
        mToken = SharePreferHelper.getToken()
        if (!TextUtils.isEmpty(mToken)) {
            mPresenter.getUserInfo()
            mPresenter.getTopPoints()
        } else {
            tv_address.setText("请登录")
        }
    }

    override fun onResume() {
        super.onResume()
        val token = SharePreferHelper.getToken()
        // Runs only when no token was seen before and one is stored now, that is, after a login.
        // mToken is updated so this happens once. Points are not requested again here.
        if (TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(token)) {
            mToken = token
            mPresenter.getGoodsDetail(goodsId)
            mPresenter.getUserInfo()
        }
    }

    /**
     * Every button routes to onClick. llShare comes from the inflated header, so findView must
     * have run already.
     */
    private fun initEvent() {
        ll_spec.setOnClickListener(this)
        ll_goods_enshrine.setOnClickListener(this)
        ll_shopping_cart.setOnClickListener(this)
        ll_goods_share.setOnClickListener(this)
        tv_shopping.setOnClickListener(this)
        tv_buy.setOnClickListener(this)
        ll_convert.setOnClickListener(this)
        ll_address.setOnClickListener(this)
        llShare!!.setOnClickListener(this)
    }

    @Subscribe
    fun sendMsg(entity: EventEntity) {
        // Any of these four pay results closes the screen, including the failure result.
        if (entity.action == EventEntity.ACTION_PAY_ALIPAY || entity.action == EventEntity.ACTION_PAY_WeChat
                || entity.action == EventEntity.ACTION_PAY_BURSE || entity.action == EventEntity.ACTION_PAY_FAIL) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        thumbData = null
        // Balances the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 获取详情返回
     */
    override fun getGoodsDetail(goodsDetailBean: GoodsDetailBean) {
        // Fills the screen from the detail response. Nothing happens when the detail is null, and
        // the fields then stay null.
        goodsEntity = goodsDetailBean.detail
        freeInfo = goodsDetailBean.getFreeInfo()
        if (goodsEntity != null) {
            if (type == "6") {
                // For types "6" and "7" and for recommended goods, four spaces go in front of the
                // name and an ImageSpan replaces the first space. The badge is then drawn before
                // the name.
                val span = ImageSpan(this, R.mipmap.icon_goods_overseas, ImageSpan.ALIGN_BASELINE)
                val string = SpannableString("    " + goodsEntity!!.goods_name)
                // The span covers index 0 to 1, the first space only. The other three spaces leave
                // a gap after the badge.
                string.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName!!.text = string
            } else if (type == "7") {
                val span = ImageSpan(this, R.mipmap.icon_goods_integral, ImageSpan.ALIGN_BASELINE)
                val string = SpannableString("    " + goodsEntity!!.goods_name)
                string.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName!!.text = string
            } else if (goodsEntity!!.is_recommend == "1") {
                val span = ImageSpan(this, R.mipmap.icon_goods_everyday, ImageSpan.ALIGN_BASELINE)
                val string = SpannableString("    " + goodsEntity!!.goods_name)
                string.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName!!.text = string
            } else {
                tvName!!.text = goodsEntity!!.goods_name
            }
            // The body HTML is wrapped by getHtmlData and loaded with no base URL.
            webView.loadDataWithBaseURL(null, getHtmlData(goodsEntity!!.getContent()), "text/html", "UTF-8", null)
            mBannerList.clear()
            mBannerList.addAll(goodsEntity!!.getImage())
            if (mBannerList.size > 0) {
                // The label is set right away because onPageSelected only runs after a page
                // change. With 3 images it reads "1/3".
                tvIndex!!.text = "1/" + mBannerList.size
            }
            mConvenientBanner!!.notifyDataSetChanged()
            // Auto-turning starts with a 3000 ms interval.
            mConvenientBanner!!.startTurning(3000)
            cartTotalNum = goodsDetailBean.getCart_total_num()
            tv_carefree.visibility = if (goodsEntity!!.seven == "1") View.VISIBLE else View.GONE
            tv_diesel.visibility = if (goodsEntity!!.quality == "1") View.VISIBLE else View.GONE
            if (cartTotalNum > 0) {
                tv_cart_number.text = "" + cartTotalNum
                tv_cart_number.visibility = View.VISIBLE
            } else {
                tv_cart_number.visibility = View.GONE
            }
            // The default SKU and specData must be in place before setGoodsSkuView runs.
            // setFreeInfo runs last so that its button text for types "2" and "3" wins.
            goodsSkuEntity = goodsEntity!!.goods_sku
            specData = goodsDetailBean.specData
            // Any non-empty collect value other than "0" counts as collected. For example, "5"
            // marks the item collected, and "" or "0" does not.
            if (!TextUtils.isEmpty(goodsEntity!!.collect) && goodsEntity!!.collect != "0") {
                isEnshrine = true
                iv_enshrine.setImageResource(R.mipmap.icon_goods_enshrine_sle)
                tv_enshrine.setTextColor(Color.parseColor("#FC5200"))
            } else {
                isEnshrine = false
                iv_enshrine.setImageResource(R.mipmap.icon_goods_enshrine)
                tv_enshrine.setTextColor(Color.parseColor("#333333"))
            }
            setGoodsSkuView()
            setFreeInfo()
        }
    }

    /**
     * 获取详情失败
     */
    override fun getGoodsDetailError(msg: String?) {
        // The screen cannot work without a detail, so confirming the message dialog also closes
        // the activity.
        mAlertDialog = showDialog(
                msg, "", "确定"
        ) {
            mAlertDialog!!.dismiss()
            finish(this@GoodsDetailsActivity)
        }
    }

    fun setFreeInfo() {
        // Type "2" reads the primary count and "3" the senior count. A count of 0 or none, or no
        // freeInfo at all, clears haseFree. The buy button then sends the user to the VIP page
        // instead of the purchase popup.
        when (type) {
            "2" -> {
                if (freeInfo != null) {
                    val freeCount = freeInfo!!.getPrimary()
                    if (freeCount == null || freeCount == 0) {
                        tv_opportunity.text = "当前拥有0次0元购机会"
                        tv_buy.text = "开通VIP获取会员礼包"
                        haseFree = false
                    } else {
                        // A count of 3, for example, shows 3 in the message and switches the
                        // button to the plain purchase text.
                        tv_opportunity.text = "当前拥有" + freeCount + " 次0元购机会"
                        tv_buy.text = "立即购买"
                        haseFree = true
                    }
                } else {
                    tv_opportunity.text = "当前拥有0次0元购机会"
                    tv_buy.text = "开通VIP获取会员礼包"
                    haseFree = false
                }
            }
            "3" -> {
                if (freeInfo != null) {
                    val freeCount = freeInfo!!.getSenior()
                    if (freeCount == null || freeCount == 0) {
                        tv_opportunity.text = "当前拥有0次0元购机会"
                        tv_buy.text = "开通VIP获取会员礼包"
                        haseFree = false
                    } else {
                        tv_opportunity.text = "当前拥有" + freeCount + " 次0元购机会"
                        tv_buy.text = "立即购买"
                        haseFree = true
                    }
                } else {
                    tv_opportunity.text = "当前拥有0次0元购机会"
                    tv_buy.text = "开通VIP获取会员礼包"
                    haseFree = false
                }
            }
        }
    }

    /**
     * 添加购物车返回
     */
    override fun addCart(baseEntity: BaseEntity<CartNumEntity>) {
        // Shows the server message, updates the badge from the returned cart total and closes the
        // buy popup.
        ToastUtils.getInstance().CenterShort(baseEntity.msg)
        val cartNumEntity = baseEntity.data
        // The badge is updated only when the view exists and data came back. A null or zero total
        // hides it.
        if (findViewById<View>(R.id.tv_cart_number) != null && cartNumEntity != null) {
            val cartNum = cartNumEntity.cart_total_num
            if (cartNum != null && cartNum > 0) {
                tv_cart_number.text = "" + cartNumEntity.cart_total_num
                tv_cart_number.visibility = View.VISIBLE
            } else {
                tv_cart_number.visibility = View.GONE
            }
        }
        if (mGoodsBuyPopwin != null) {
            mGoodsBuyPopwin!!.hiddPop()
        }
    }

    /**
     * 添加收藏返回
     */
    override fun addGoodsCollect(baseEntity: BaseEntity<String>) {
        // The collected state is set without reading the response body.
        isEnshrine = true
        iv_enshrine.setImageResource(R.mipmap.icon_goods_enshrine_sle)
        tv_enshrine.setTextColor(Color.parseColor("#FC5200"))
        ToastUtils.getInstance().CenterShort("收藏成功")
    }

    /**
     * 取消收藏返回
     */
    override fun deleteGoodsCollect(baseEntity: BaseEntity<String>) {
        isEnshrine = false
        iv_enshrine.setImageResource(R.mipmap.icon_goods_enshrine)
        tv_enshrine.setTextColor(Color.parseColor("#333333"))
        ToastUtils.getInstance().CenterShort("取消收藏成功")
    }

    /**
     * 获取用户信息
     */
    override fun getUserInfo(userInfoBean: UserInfoBean) {
        // Stores the user entity in preferences. userInfo is asserted non-null. The province is
        // shown only when a default address exists.
        val userInfo = userInfoBean.userInfo
        SharePreferHelper.setUserEntity(userInfo)
        addressEntity = userInfo!!.address_default
        if (addressEntity != null) {
            tv_address.text = addressEntity!!.province
        }
    }


    private fun getHtmlData(bodyHTML: String): String {
        // Every img in the body is styled to full width with auto height and a max-height of 20%.
        return "<html><center><head><style>img{max-height: 20%; width:100%; height: auto;}</style></head><body>$bodyHTML</body></html>"
    }

    /**
     * One dispatcher handles this screen's views, the share popup's buttons (the popup gets this
     * activity as its listener) and the login dialog's tv_cancel and tv_ok. Most actions first
     * call getLogining, which shows the login dialog and stops the action when there is no token.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ll_back) {
            finish(this)
        } else if (id == R.id.ll_spec) {
            //商品规格
            showGoodsBuyPopwin(1)
        } else if (id == R.id.ll_goods_enshrine) {
            //商品收藏
            if (!getLogining()) {
                return
            }
            // Collecting needs a SKU id, so nothing is sent before the detail has loaded.
            if (goodsEntity == null || goodsSkuEntity == null) {
                return
            }
            val params = HashMap<String, String>()
            params["goods_id"] = goodsId
            params["goods_sku_id"] = goodsSkuEntity!!.goods_sku_id
            if (isEnshrine) {
                //取消收藏
                mPresenter.deleteGoodsCollect(params)
            } else {
                //添加收藏
                mPresenter.addGoodsCollect(params)
            }
        } else if (id == R.id.ll_goods_share || id == R.id.ll_share) {
            showGoodsSharePopwin()
        } else if (id == R.id.ll_share_weixin) {
            if (mGoodsSharePopWin != null) {
                val bitmap = mGoodsSharePopWin!!.getBitmap()
                shareBitmap(bitmap, true)
                mGoodsSharePopWin!!.hiddPop()
            }
        } else if (id == R.id.ll_share_save) {
            // The PermissionsDispatcher wrapper generated from the @NeedsPermission annotation
            // below. It calls showStorage once the permission is granted.
            showStorageWithPermissionCheck()
        } else if (id == R.id.ll_share_moments) {
            if (mGoodsSharePopWin != null) {
                val bitmap = mGoodsSharePopWin!!.getBitmap()
                shareBitmap(bitmap, false)
                mGoodsSharePopWin!!.hiddPop()
            }
        } else if (id == R.id.ll_shopping_cart) {
            if (!getLogining()) {
                return
            }
            // This also requires the token this screen has seen in mToken, not only the stored
            // one.
            if (TextUtils.isEmpty(mToken)) {
                mAlertDialog = showDialog("", "取消", "确定", this)
                return
            }
            // Opens MainActivity on its cart tab and closes this screen.
            val intent = Intent(BaseApplication.mContext, MainActivity::class.java)
            intent.putExtra(MainActivity.DATA, MainActivity.ACTION_CART)
            startActivity(this, intent)
            finish()
        } else if (id == R.id.tv_shopping) {
            //添加到购物车
            if (!getLogining()) {
                return
            }
            if (TextUtils.isEmpty(SharePreferHelper.getToken())) {
                mAlertDialog = showDialog("", "取消", "确定", this)
                return
            }
            showGoodsBuyPopwin(2)
        } else if (id == R.id.tv_buy || id == R.id.ll_convert) {
            //兑换 或者 立即购买
            if (!getLogining()) {
                return
            }
            // With free purchases available, or for types that never clear the flag, the buy popup
            // opens. Otherwise the member page in MainActivity opens and this screen closes.
            if (haseFree) {
                showGoodsBuyPopwin(3)
            } else {
                val intent = Intent(BaseApplication.mContext, MainActivity::class.java)
                intent.putExtra(MainActivity.DATA, MainActivity.ACTION_MEMBER)
                startActivity(this, intent)
                finish()
            }
        } else if (id == R.id.tv_cancel) {
            if (mAlertDialog != null) {
                mAlertDialog!!.dismiss()
            }
        } else if (id == R.id.tv_ok) {
            // Login happens in LoginActivity. When the user returns, onResume reloads the detail
            // once a token is stored.
            val intent = Intent(BaseApplication.mContext, LoginActivity::class.java)
            intent.putExtra(LoginActivity.TYPE, LoginActivity.TYPE_LOGIN)
            startActivity(this, intent)
            if (mAlertDialog != null) {
                mAlertDialog!!.dismiss()
            }
        } else if (id == R.id.ll_address) {
            if (!getLogining()) {
                return
            }
            val intent = Intent(BaseApplication.mContext, AddressActivity::class.java)
            // Request code 500 is matched in onActivityResult to read the chosen address.
            this.startActivityForResult(this, intent, 500)
        }
    }


    /**
     * Writes the selected SKU into the header. Type "7" shows the price passed through
     * BigDecimalUtils.divide with the stored ratio and cut to an integer, with no old price. Other
     * types show the price and a struck-through line price. Spec text comes from goods_attr when
     * present. Otherwise it is rebuilt from specData. A spec_sku_id of "0" means the goods have no
     * specs.
     */
    private fun setGoodsSkuView() {
        if (goodsSkuEntity != null) {
            if (type == "7") {
                tvPrice!!.text = BigDecimalUtils.divide("" + goodsSkuEntity!!.goods_price, SharePreferHelper.getRatio()).toInt().toString()
            } else {
                tvPrice!!.text = "" + goodsSkuEntity!!.goods_price
                tvOldPrice!!.text = "¥" + goodsSkuEntity!!.getLine_price()
                tvOldPrice!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            if (tvPrice1 != null) {
                tvPrice1!!.text = "" + goodsSkuEntity!!.getGoods_price()
            }
            if (tvOldPrice1 != null) {
                tvOldPrice1!!.text = "¥" + goodsSkuEntity!!.getLine_price()
                tvOldPrice1!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            tvSalesNumber!!.text = "销量：" + goodsEntity!!.goods_sales + "件"
            tvInventoryNumber!!.text = "库存：" + goodsSkuEntity!!.stock_num + "件"
            // Copies the goods main image into the SKU so the SKU carries an image for later use.
            goodsSkuEntity!!.goodSImage = goodsEntity!!.goods_image
            if (!TextUtils.isEmpty(goodsSkuEntity!!.goods_attr)) {
                ll_spec!!.visibility = View.VISIBLE
                tv_spec!!.text = goodsSkuEntity!!.goods_attr
            } else {
                if ("0" == goodsSkuEntity!!.getSpec_sku_id()) {
                    tv_spec!!.text = "该商品暂无规格"
                    ll_spec!!.visibility = View.GONE
                } else {
                    if (specData != null) {
                        val specSkuId = goodsSkuEntity!!.getSpec_sku_id()
                        val specAttr: List<SpecAttrEntity?>? = specData!!.getSpec_attr()
                        val sb = StringBuilder()
                        // Several item ids are joined by "_". For "12_35", each attribute group
                        // appends the value of any of its items whose id is 12 or 35, giving for
                        // example "Red;XL;". The order follows the group order in spec_attr.
                        if (specSkuId.contains("_")) {
                            val itemIds = specSkuId.split("_")
                            if (specAttr != null && specAttr.size > 0) {
                                for (attrEntity in specAttr) {
                                    val items: List<SpecItemEntity?>? = attrEntity!!.getSpec_items()
                                    if (items != null && items.size > 0) {
                                        for (s in itemIds) {
                                            for (entity in items) {
                                                if (entity!!.getItem_id() == s) {
                                                    sb.append(entity.getSpec_value())
                                                            .append(";")
                                                    // The matched item is recorded on its attribute
                                                    // group, which marks the current selection in the
                                                    // spec data that the popup holds.
                                                    attrEntity.setItem_id(entity.getItem_id())
                                                    attrEntity.setSpec_value(entity.getSpec_value())
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (specAttr != null && specAttr.size > 0) {
                                for (attrEntity in specAttr) {
                                    val items: List<SpecItemEntity?>? = attrEntity!!.getSpec_items()
                                    if (items != null && items.size > 0) {
                                        for (entity in items) {
                                            // A single id is matched against the items of every
                                            // group in the same way.
                                            if (entity!!.getItem_id() == specSkuId) {
                                                sb.append(entity.getSpec_value())
                                                        .append(";")
                                                attrEntity.setItem_id(entity.getItem_id())
                                                attrEntity.setSpec_value(entity.getSpec_value())
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // drop the trailing ";" separator
                        val specText = if (sb.length > 0) sb.substring(0, sb.length - 1) else ""
                        ll_spec!!.visibility = View.VISIBLE
                        tv_spec!!.text = specText
                        // Caching the rebuilt text in goods_attr makes later calls for this SKU
                        // take the first branch.
                        goodsSkuEntity!!.goods_attr = specText
                        sb.setLength(0)
                    } else {
                        ll_spec!!.visibility = View.GONE
                        tv_spec!!.text = "该商品暂无规格"
                    }
                }
            }
            // A SKU with its own image replaces the first banner picture. An empty banner list is
            // left alone.
            if ((mBannerList!= null && mBannerList.size > 0 && mConvenientBanner != null) && !TextUtils.isEmpty(goodsSkuEntity!!.image)) {
                mBannerList[0].imgUrl = goodsSkuEntity!!.image
                mConvenientBanner!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * 进入商品购买 页面
     */
    private fun showGoodsBuyPopwin(action: Int) {
        // The popup is built once, using the SKU and spec data current at that moment, and then
        // reused; nothing opens before the detail has loaded. Action 1 opens specs, 2 adds to the
        // cart and 3 buys.
        if (goodsEntity == null) {
            return
        }
        if (mGoodsBuyPopwin == null) {
            mGoodsBuyPopwin = GoodsBuyPopwin(this, type, goodsSkuEntity, specData, goodsEntity!!.goods_image, false,
                    object : GoodsBuyPopwin.OnOptionFinishListener {
                        // Called when a selection is confirmed. A null SKU keeps the current one,
                        // and the header is refreshed either way.
                        override fun onOptionFinishListener(skuEntity: GoodsSkuEntity?, numbe: Int) {
                            if (skuEntity != null) {
                                goodsSkuEntity = skuEntity
                            }
                            setGoodsSkuView()
                        }

                        override fun onOptionCartListener(goodsSkuEntity: GoodsSkuEntity?, numbe: Int) {
                            if (!getLogining()) {
                                return
                            }
                            // A cart request needs a SKU, a positive quantity and a goods id. Any
                            // other case shows the out-of-stock toast. The SKU is sent as its
                            // spec_sku_id.
                            if (goodsSkuEntity != null && numbe > 0 && !TextUtils.isEmpty(goodsId)) {
                                val params = HashMap<String, String>()
                                params["goods_id"] = goodsId
                                params["goods_sku_id"] = goodsSkuEntity.getSpec_sku_id()
                                params["goods_num"] = "" + numbe
                                mPresenter.addCart(params)
                            } else {
                                ToastUtils.getInstance().CenterShort("很抱歉，商品库存不足")
                            }
                        }

                        override fun onOptionBuyListener(goodsSkuEntity: GoodsSkuEntity?, numbe: Int) {
                            if (!getLogining()) {
                                return
                            }
                            if (goodsSkuEntity != null) {
                                // The order screen receives a one-item goods list, the spec SKU
                                // id, the quantity as a string and this screen's type.
                                val intent = Intent(BaseApplication.mContext, OrderSubmitActivity::class.java)
                                val list = ArrayList<String>()
                                list.add(goodsId)
                                intent.putExtra(TYPE, OrderSubmitActivity.TYPE_GOODS)
                                intent.putExtra(OrderSubmitActivity.DATA,  list)
                                intent.putExtra(OrderSubmitActivity.SKU_SPEC_ID, goodsSkuEntity.getSpec_sku_id())
                                intent.putExtra(OrderSubmitActivity.GOODS_NUM, "" + numbe)
                                intent.putExtra(OrderSubmitActivity.GOODS_TYPE, type)
                                startActivity(this@GoodsDetailsActivity, intent)
                            }
                            // The popup is hidden even when no SKU was given.
                            if (mGoodsBuyPopwin != null) {
                                mGoodsBuyPopwin!!.hiddPop()
                            }
                        }
                    })
        }
        // The action is set on every call because the same popup is reused for specs, cart and
        // buy.
        mGoodsBuyPopwin!!.setAction(action)
        mGoodsBuyPopwin!!.showAtLocation(findViewById<View>(R.id.fl_goods_buy), Gravity.BOTTOM, 0, 0)
    }

    /**
     * 商品分享弹窗
     */
    fun showGoodsSharePopwin() {
        // The share popup is built once. It needs both goodsEntity and goodsSkuEntity, so nothing
        // opens before the detail has loaded.
        if (goodsEntity == null || goodsSkuEntity == null) {
            return
        }
        if (mGoodsSharePopWin == null) {
            // The QR link is the factory URL with goods_id appended. The image, name and price are
            // fixed when the popup is created, so a later change of SKU does not reach it.
            val url = RetrofitFactory.getQrcodeUrl() + "&goods_id=" + goodsId
            mGoodsSharePopWin = GoodsSharePopWin(this, goodsSkuEntity!!.getImage_path(), url,
                    goodsEntity!!.getGoods_name(), "" + goodsSkuEntity!!.getGoods_price(), this)
        }
        mGoodsSharePopWin!!.showAtLocation(findViewById<View>(R.id.fl_goods_buy), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Runs on the ExecutorsUtils executor. It builds a mini-program message titled with the goods
     * name and a thumbnail, then sends it to a chat. The thumbnail comes from the goods image: the
     * image is scaled to THUMB_SIZE square, the original is recycled and the result is compressed
     * into thumbData for reuse. An IOException is only logged, and the message is then sent
     * without a thumbnail. goodsEntity is asserted non-null.
     */
    fun showShare() {
        ExecutorsUtils.getInstance().execute {
            // The API object is created lazily and registered with the app id from resources.
            // shareBitmap uses the same object.
            if (mIWXAPI == null) {
                mIWXAPI = WXAPIFactory.createWXAPI(this@GoodsDetailsActivity, getString(R.string.WXAPI_ID), false)
                mIWXAPI!!.registerApp(getString(R.string.WXAPI_ID))
            }
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = "http://www.qq.com"
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE //正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
            miniProgramObj.path = RetrofitFactory.getShareGoodsUrl() + goodsEntity!!.goods_id //小程序页面路径
            val msg = WXMediaMessage(miniProgramObj)
            msg.title = goodsEntity!!.goods_name // 小程序消息title
            msg.description = goodsEntity!!.goods_name // 小程序消息desc
            try {
                if (thumbData == null) {
                    val bmp = SystemUtils.GetLocalOrNetBitmap(goodsEntity!!.goods_image)
                    val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                    bmp.recycle()
                    thumbData = SystemUtils.bmpToByteArray(thumbBmp, true)
                }
                msg.thumbData = thumbData
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("miniProgram")
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession // 目前支持会话
            mIWXAPI!!.sendReq(req)
        }
    }

    //build a unique transaction id
    private fun buildTransaction(type: String?): String {
        // The type prefix followed by the current milliseconds, such as "img" plus those digits. A
        // null type yields the digits alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from AddressActivity, started with request 500, replaces the
        // address. Its province is shown.
        if (resultCode == RESULT_OK && requestCode == 500 && data != null) {
            addressEntity = data.getSerializableExtra("data") as AddressEntity?
            if (addressEntity != null) {
                tv_address.text = addressEntity!!.province
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher-generated function, which calls
        // showStorage or one of the denial handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Reads the stored token on every call. Without one, it shows the login dialog, whose buttons
     * are handled in onClick, and returns false.
     */
    fun getLogining(): Boolean {
        if (TextUtils.isEmpty(SharePreferHelper.getToken())) {
            mAlertDialog = showDialog("", "取消", "确定", this)
            return false
        }
        return true
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showStorage() {
        // Saves the share image as a JPEG named by the current milliseconds under
        // filePath/Pictures, creating the folder when needed. The gallery is notified only when
        // saving succeeds. The bitmap is recycled and the popup hidden in both cases.
        if (mGoodsSharePopWin != null) {
            val bitmap = mGoodsSharePopWin!!.getBitmap()
            val path = BaseApplication.filePath + File.separator + "Pictures" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            val fileName = path + System.currentTimeMillis() + ".jpg"
            if (SystemUtils.saveImageToGallery(bitmap, fileName)) {
                downloadFile(File(fileName))
            }
            bitmap!!.recycle()
            mGoodsSharePopWin!!.hiddPop()
        }
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageDenied() {
        // The user declined the permission request, so only a toast is shown.
        ToastUtils.getInstance().CenterShort("请开启SD卡权限")
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageNeverAskAgain() {
        // The permission is denied for good. The dialog can open this app's details page in system
        // settings.
        showDialog = showDialog("应用权限被拒绝,为了不影响您的正常使用，请在《权限》中开启《读写手机存储》权限",
                "取消", "进入设置", object : View.OnClickListener {
            override fun onClick(view: View) {
                val viewId = view.id
                if (viewId == R.id.tv_cancel) {
                    showDialog!!.dismiss()
                } else if (viewId == R.id.tv_ok) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(this@GoodsDetailsActivity, intent)
                    showDialog!!.dismiss()
                }
            }
        })
    }

    /**
     * haseSession true sends to a chat and false to the timeline. The full bitmap goes in as the
     * image object, and a 150 by 150 scaled copy is compressed into the thumbnail before the
     * original is recycled.
     */
    fun shareBitmap(bitmap: Bitmap, haseSession: Boolean) {
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(this, getString(R.string.WXAPI_ID), false)
            mIWXAPI!!.registerApp(getString(R.string.WXAPI_ID))
        }
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        bitmap.recycle()
        msg.thumbData = SystemUtils.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.message = msg
        req.scene = if (!haseSession) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        mIWXAPI!!.sendReq(req)
    }

    fun downloadFile(file: File) {
        // The media scanner broadcast adds the saved file to the gallery. The success toast
        // follows.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        sendBroadcast(intent)
        ToastUtils.getInstance().CenterShort("保存成功")
    }

    override fun getLoadingTargetView(): View? {
        // Returning null gives the base class no view to show loading states on.
        return null
    }

    /**
     * Network changes are ignored on this screen.
     */
    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }
}
