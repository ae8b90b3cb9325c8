/*
 * Shows a form that creates a new delivery address or edits the one passed in under the "data"
 * extra. A non-null addressEntity fills the fields, shows the delete button, and routes submit to
 * the presenter's edit call; when it is null, submit routes to the add call. The text watchers,
 * the picker callback and initData all call setSubmit, which enables the submit button only when
 * every field is long enough. The province list is fetched the first time the region field is
 * tapped, and the getCity callback then opens the picker. Each presenter result shows its message
 * and closes the screen.
 */
package com.calnotec.bangkepin.ui.activity.address

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.contract.AddressAddContract
import com.calnotec.bangkepin.entity.AddressEntity
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.AddressAddPresenter
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.bean.CityEntity
import com.calnotec.basics.bean.CountyEntity
import com.calnotec.basics.bean.ProvinceBean
import com.calnotec.basics.bean.ProvinceEntity
import com.calnotec.basics.popup.AddressPicker
import com.calnotec.basics.util.netstatus.NetUtils
import kotlinx.android.synthetic.main.activity_address_add.*

class AddressAddActivity : MVPBaseActivity<AddressAddContract.View, AddressAddPresenter>(),
    AddressAddContract.View, View.OnClickListener, AddressPicker.OnAddressPickListener,
    TextWatcher {

    var addressEntity: AddressEntity? = null
    var mAlertDialog: AlertDialog? = null

    override fun getContentViewLayoutID() = R.layout.activity_address_add

    override fun getLoadingTargetView(): View? = null

    override fun getBundleExtras(extras: Bundle?) {
        // The bundle must be non-null. A missing "data" key gives null, which puts the screen in
        // add mode.
        addressEntity = extras!!.getSerializable("data") as AddressEntity?
    }

    // initData runs before initEvent, so the setText calls that prefill the form happen before the
    // text watchers are attached. initData then calls setSubmit once itself to set the button's
    // starting state.
    override fun initViewsAndEvents() {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        tv_title.text = "添加收货地址"
    }

    // Holds the default-address toggle. It is sent as is_default, "1" when on and "0" when off.
    var hasSwitch = false

    private fun initData() {
        addressEntity?.also {
            tv_delete.visibility = View.VISIBLE
            et_name.setText(it.name)
            et_phone.setText(it.phone)
            // The three region names are force-unwrapped, so a region with any null part throws
            // here. The detail text is filled only when a region exists.
            it.region?.apply {
                this@AddressAddActivity.province = this.province!!
                this@AddressAddActivity.city = this.city!!
                county = this.region!!
                // The region is shown joined with no separator. setSubmit later checks the length
                // of this text.
                tv_region.text = "$province$city$county"
                et_address.setText(it.detail)
            }
            hasSwitch = it.isFirst
            iv_switch.setImageResource(if (hasSwitch) R.mipmap.icon_switch_open else R.mipmap.icon_switch_close)
        } ?: run {
            tv_delete.visibility = View.GONE
        }
        setSubmit()
    }

    private fun initEvent() {
        // With focus, the recognition panel is shown along with the longer hint. Without focus,
        // the panel stays visible only if the field still has text.
        et_discern_address.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    et_discern_address.hint = "粘贴地址信息，可识别并自动填充：如邦客拼186****8689上海市浦东新区浦东大道2*号"
                    rl_discern.visibility = View.VISIBLE
                } else {
                    et_discern_address.hint = "点击此处粘贴地址信息，可快速识别姓名、电话、地址"
                    rl_discern.visibility =
                        if (et_discern_address.length() == 0) View.GONE else View.VISIBLE
                }
            }
        })
        et_name.addTextChangedListener(this)
        et_phone.addTextChangedListener(this)
        et_address.addTextChangedListener(this)
        iv_back.setOnClickListener(this)
        tv_empty.setOnClickListener(this)
        iv_switch.setOnClickListener(this)
        tv_region.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_delete -> {
                // The dialog is kept in mAlertDialog so its button listener can dismiss it. That
                // listener tells its two buttons apart by id, and it dismisses the dialog after
                // confirming even when addressEntity is null.
                mAlertDialog = showDialog("确认要删除收货地址吗",
                    "取消", "确定",
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.tv_cancel -> mAlertDialog!!.dismiss()
                                R.id.tv_submit -> {
                                    addressEntity?.also {
                                        val map = HashMap<String, String>()
                                        map["address_id"] = it.address_id
                                        mPresenter.deleteAddress(map)
                                    }
                                    mAlertDialog!!.dismiss()
                                }
                            }
                        }
                    })
            }
            R.id.iv_switch -> {
                hasSwitch = !hasSwitch
                iv_switch.setImageResource(if (hasSwitch) R.mipmap.icon_switch_open else R.mipmap.icon_switch_close)
            }
            R.id.tv_submit -> {
                val map = HashMap<String, String>()
                map["name"] = et_name.text.toString()
                map["phone"] = et_phone.text.toString()
                // The request uses commas while the display does not. Provinces "A", "B", "C" are
                // sent as "A,B,C" but shown as "ABC".
                map["region"] = "$province,$city,$county"
                map["detail"] = et_address.text.toString()
                map["is_default"] = if (hasSwitch) "1" else "0"
                // address_id is added only in edit mode. It is the only key that differs between
                // the edit and add requests.
                addressEntity?.run {
                    map["address_id"] = this.address_id
                    mPresenter.editAddress(map)
                } ?: run {
                    mPresenter.addAddress(map)
                }
            }
            R.id.tv_empty -> {
                et_discern_address.setText("")
            }
            R.id.tv_region -> {
                // With no provinces loaded yet, this sends a request with an empty map and sets
                // isShow, then returns. getCity opens the picker when the data arrives.
                if (provinceList == null || provinceList.size <= 0) {
                    isShow = true
                    val map = HashMap<String, String>()
                    mPresenter.getCity(map)
                    return
                }
                // The picker is built only once. The saved selection is applied at creation, and
                // only when all three names are non-empty.
                if (null == addressPicker) {
                    addressPicker = AddressPicker(this, provinceList)
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(
                            county
                        )
                    ) {
                        addressPicker!!.setSelectedItem(province, city, county)
                    }
                }
                addressPicker!!.setOnAddressPickListener(this)
                addressPicker!!.show()
            }
            R.id.iv_back -> {
                finish(this)
            }
        }
    }

    var addressPicker: AddressPicker? = null

    // This same list instance is passed to the picker. getCity refills it in place and never
    // replaces it.
    var provinceList = arrayListOf<ProvinceEntity>()
    // Set only by a region tap that found the list empty. getCity reads it and clears it so the
    // picker opens at most once per fetch.
    var isShow = false
    var province = ""
    var city = ""
    var county = ""

    // Fetched provinces replace the list. The picker opens here once, after a region tap asked for
    // the data while the list was empty.
    override fun getCity(provinceBean: ProvinceBean) {
        // Clearing the list first means a repeated fetch replaces the entries instead of appending
        // to them.
        provinceList.clear()
        provinceList.addAll(provinceBean.list)
        if (isShow) {
            isShow = false
            if (null == addressPicker) {
                addressPicker = AddressPicker(this, provinceList)
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(
                        county
                    )
                ) {
                    addressPicker!!.setSelectedItem(province, city, county)
                }
            }
            addressPicker!!.setOnAddressPickListener(this)
            addressPicker!!.show()
        }
    }

    override fun editAddress(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort(baseEntity.msg)
        finish(this)
    }

    override fun addAddress(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort(baseEntity.msg)
        // Only a successful add reports RESULT_OK to the caller. Edit and delete close the screen
        // without setting a result.
        setResult(Activity.RESULT_OK, Intent())
        finish(this)
    }

    override fun deleteAddress(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort(baseEntity.msg)
        finish(this)
    }

    var provinceEntity: ProvinceEntity? = null
    var cityEntity: CityEntity? = null
    var countyEntity: CountyEntity? = null

    override fun onAddressPicked(
        provinceEntity: ProvinceEntity?,
        cityEntity: CityEntity?,
        countyEntity: CountyEntity?
    ) {
        // A null level in the pick leaves that level's previous name in place. Only non-null
        // entities overwrite province, city or county.
        this.provinceEntity = provinceEntity
        this.cityEntity = cityEntity
        this.countyEntity = countyEntity
        provinceEntity?.apply {
            province = this.name
        }
        cityEntity?.apply {
            city = this.name
        }
        countyEntity?.apply {
            county = this.name
        }
        tv_region.text = "$province$city$county"
        setSubmit()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    // Any change in the name, phone or detail field re-runs the submit check.
    override fun afterTextChanged(s: Editable?) {
        setSubmit()
    }

    // All four conditions must hold. For example, name "Li", an 8-digit phone, region text of 4 or
    // more characters and detail "abc" enable the button. A 7-digit phone disables it and turns it
    // grey.
    fun setSubmit() {
        if (et_name.length() > 0
            && et_phone.length() >= 8
            && tv_region.length() > 3
            && et_address.length() >= 3
        ) {
            tv_submit.setBackgroundResource(R.drawable.drawable_ee7133_fffe2329_40)
            tv_submit.isEnabled = true
        } else {
            tv_submit.setBackgroundResource(R.drawable.drawable_b2b2b2)
            tv_submit.isEnabled = false
        }
    }

    // Network changes do not affect this screen, so both callbacks are empty.
    override fun onNetworkDisConnected() {
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }


}
