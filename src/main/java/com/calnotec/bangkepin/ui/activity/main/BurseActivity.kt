/*
 * Shows the wallet screen. Every `onResume` asks the presenter for wallet data, which arrives in
 * `getBurse`. That method writes the balance, profit and position amounts as strings from
 * `SystemUtils.formatMoneyStr`, using `setAmout` to style the part before the decimal point. Both
 * the title-bar right text and `tv_details` open `BurseDetailsActivity`, and `tv_recharge` opens
 * `RechargeActivity`. Because `initData` is empty, data loads only from `onResume`.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.BurseContract
import com.calnotec.bangkepin.entity.BurseEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.BursePresenter
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.basics.util.LoggerUtils
import com.calnotec.basics.util.netstatus.NetUtils

class BurseActivity : MVPBaseActivity<BurseContract.View, BursePresenter>(), BurseContract.View,
    View.OnClickListener {

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_burse
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "我的钱包"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).setTextColor(Color.parseColor("#777777"))
        findViewById<TextView>(R.id.tv_title_right).text = "零钱明细"
    }

    private fun initData() {
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_details).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
            // This and `tv_details` lead to the same screen.
            R.id.tv_title_right -> {
                val intent = Intent(BaseApplication.mContext, BurseDetailsActivity::class.java)
                this.startActivity(this, intent)
            }
            R.id.tv_details -> {
                val intent = Intent(BaseApplication.mContext, BurseDetailsActivity::class.java)
                this.startActivity(this, intent)
            }
            R.id.tv_recharge -> {
                val intent = Intent(BaseApplication.mContext, RechargeActivity::class.java)
                this.startActivity(this, intent)
            }
        }
    }

    /**
     * A null response leaves every view unchanged. A missing `profit_money` or `position_money`
     * leaves that view showing its previous text.
     */
    override fun getBurse(burseEntity: BurseEntity?) {
        if (burseEntity != null) {


            // `tv_burse` gets the plain string, while `tv_burse1` gets the same amount with its
            // integer part styled.
            findViewById<TextView>(R.id.tv_burse).text = SystemUtils.formatMoneyStr(burseEntity.balance)
            setAmout(
                findViewById(R.id.tv_burse1),
                SystemUtils.formatMoneyStr(burseEntity.balance)
            )
            val profitMoney = burseEntity.profit_money
            if (profitMoney != null) {
                setAmout(
                    findViewById(R.id.tv_profit),
                    SystemUtils.formatMoneyStr(profitMoney.canMoney)
                )
            }
            val positionMoney = burseEntity.position_money
            if (positionMoney != null) {
                setAmout(
                    findViewById(R.id.tv_position),
                    SystemUtils.formatMoneyStr(positionMoney.canMoney)
                )
            }
        }
    }

    /**
     * Styles the characters before the first '.': for "12.50", `end` is 2, so the span covers
     * "12". With no dot, the whole string is styled. An empty string leaves the view's text
     * untouched.
     */
    private fun setAmout(textView: TextView, amount: String) {
        if (!TextUtils.isEmpty(amount)) {
            var end: Int
            val spannableAmount = SpannableString(amount)
            val ix = spannableAmount.indexOf(".")
            end = if (ix == -1) {
                spannableAmount.length
            } else {
                ix
            }
            spannableAmount.setSpan(
                TextAppearanceSpan(
                    BaseApplication.mContext,
                    R.style.burse_amount_style
                ), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableAmount
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    /**
     * Reloading on every resume means the balance refreshes after returning from the recharge or
     * details screens.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getBurse()
        LoggerUtils.i("----------onResume----------")
    }
}
