/*
 * Collects a password, a province/city/county choice and an optional invitation code, then sends
 * them through the presenter's `bindInfo`. On start the presenter is asked for the region list,
 * which arrives in `getCity`; the region is picked with `AddressPicker`, which reports back
 * through `onAddressPicked`. Both the picker callback and every password edit call `setSubmit`,
 * the single place that enables or disables the submit button. If the region row is tapped before
 * the list has loaded, `isShow` links that tap to the next `getCity` response. When binding
 * succeeds, `type` decides whether `MainActivity` opens before the screen closes.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.BindingContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.BindingPresenter
import com.calnotec.basics.bean.CityEntity
import com.calnotec.basics.bean.CountyEntity
import com.calnotec.basics.bean.ProvinceBean
import com.calnotec.basics.bean.ProvinceEntity
import com.calnotec.basics.popup.AddressPicker
import com.calnotec.basics.util.netstatus.NetUtils

class BindingActivity : MVPBaseActivity<BindingContract.View?, BindingPresenter?>(),
    BindingContract.View, View.OnClickListener,
    AddressPicker.OnAddressPickListener {
    /**
     * Read from the extras, defaulting to `LoginActivity.TYPE_LOGIN`; only `TYPE_TOKEN` changes
     * what `bindInfo` does.
     */
    var type: String = ""
    var provinceList: ArrayList<ProvinceEntity> = arrayListOf()
    /**
     * True while the password is masked; each tap on `tv_password` flips it.
     */
    var isPassword = true
    /**
     * Set when the region row is tapped while the list is empty; `getCity` clears it after opening
     * the picker, so one tap opens it at most once.
     */
    var isShow = false
    var province: ProvinceEntity? = null
    var city: CityEntity? = null
    var county: CountyEntity? = null
    /**
     * Created lazily from `provinceList` the first time it is needed, then reused for later taps.
     */
    var addressPicker: AddressPicker? = null
    override fun getBundleExtras(extras: Bundle) {
        type = extras.getString(LoginActivity.TYPE, LoginActivity.TYPE_LOGIN)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_binding
    }

    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    /**
     * Submit starts greyed out and disabled; only `setSubmit` turns it on.
     */
    private fun initView() {
        findViewById<View>(R.id.line_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.drawable_b2b2b2)
        findViewById<TextView>(R.id.tv_submit).isEnabled = false
    }

    /**
     * Sent with empty params; the result is delivered to `getCity`.
     */
    private fun initData() {
        val params = HashMap<String, String>()
        mPresenter.getCity(params)
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_city).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_password).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Re-checks submit after every edit, so typing the eighth character enables it when a
            // full region is already chosen.
            override fun afterTextChanged(p0: Editable?) {
                setSubmit()
            }

        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish(this)
            }
            R.id.rl_city -> {
                // If the list is empty, it is fetched again and the picker opens from `getCity`
                // when the response arrives.
                if (provinceList != null && provinceList.size > 0) {
                    if (addressPicker == null) {
                        addressPicker = AddressPicker(this, provinceList)
                    }
                    // The listener is attached on every show, so picks always report to this
                    // activity.
                    addressPicker!!.setOnAddressPickListener(this)
                    addressPicker!!.show()
                } else {
                    isShow = true
                    val params = HashMap<String, String>()
                    mPresenter.getCity(params)
                }
            }
            R.id.tv_password -> {
                isPassword = !isPassword
                if (isPassword) {
                    findViewById<EditText>(R.id.et_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.tv_password).setImageResource(R.mipmap.icon_password)
                } else {
                    findViewById<EditText>(R.id.et_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.tv_password).setImageResource(R.mipmap.icon_password_cleartext)
                }
                findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).text.length)
            }
            R.id.tv_submit -> {
                // All three region parts must be set; their `id`s go out as `area_province`,
                // `area_city` and `area_county`.
                if (province != null && city != null && county != null) {
                    val bindingParams = HashMap<String, String>()
                    bindingParams["password"] = findViewById<EditText>(R.id.et_password).text.toString()
                    bindingParams["area_province"] = province!!.id
                    bindingParams["area_city"] = city!!.id
                    bindingParams["area_county"] = county!!.id
                    // The invitation code is sent only when it has at least two characters; an
                    // empty or one-character code leaves the key out entirely.
                    if (findViewById<EditText>(R.id.et_request_code).length() > 1) {
                        bindingParams["invitation_code"] = findViewById<EditText>(R.id.et_request_code).text.toString()
                    }
                    mPresenter.bindInfo(bindingParams)
                }
            }
        }
    }

    /**
     * Any part may be null. The label joins the names of the non-null parts with no separator:
     * province "A", no city and county "C" give "AC". `setSubmit` still keeps submit disabled in
     * that case because city is null.
     */
    override fun onAddressPicked(province: ProvinceEntity?, city: CityEntity?, county: CountyEntity?) {
        this.province = province
        this.city = city
        this.county = county
        val dz = StringBuilder()
        if (province != null) {
            dz.append(province.name)
        }
        if (city != null) {
            dz.append(city.name)
        }
        if (county != null) {
            dz.append(county.name)
        }
        findViewById<TextView>(R.id.tv_city).text = dz.toString()
        dz.setLength(0)
        setSubmit()
    }

    fun setSubmit() {
        // Example: with all three region parts set, a 7-character password leaves the button grey
        // and disabled, while 8 characters enable it with the coloured background.
        if (findViewById<EditText>(R.id.et_password).text.length >= 8 && province != null && city != null && county != null) {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
            findViewById<TextView>(R.id.tv_submit).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.drawable_b2b2b2)
            findViewById<TextView>(R.id.tv_submit).isEnabled = false
        }
    }

    /**
     * The response body is not read. Only a `TYPE_TOKEN` launch opens `MainActivity`, and in every
     * case this screen finishes.
     */
    override fun bindInfo(baseEntity: BaseEntity<String>) {
        if (type == LoginActivity.TYPE_TOKEN) {
            val intent = Intent(BaseApplication.mContext, MainActivity::class.java)
            this.startActivity(this, intent)
        }
        finish()
    }

    override fun getCity(provinceBean: ProvinceBean) {
        // Each response replaces the list; after a tap that found it empty, the next response
        // opens the picker once.
        provinceList.clear()
        provinceList.addAll(provinceBean.list)
        if (isShow) {
            isShow = false
            if (addressPicker == null) {
                addressPicker = AddressPicker(this, provinceList)
            }
            addressPicker!!.setOnAddressPickListener(this)
            addressPicker!!.show()
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }
}
