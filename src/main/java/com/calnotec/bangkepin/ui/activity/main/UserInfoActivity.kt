/*
 * Shows and edits the member profile screen. initView fills the views from the user entity stored
 * in SharePreferHelper, and onResume then asks the presenter for fresh data, which arrives through
 * getUserInfo, is stored again and redisplayed. Tapping the avatar row opens a PhotoPopWin. Its
 * buttons go through the permission-check extensions to showCamera or showStorage, which launch
 * ImageGridActivity for a result, cropped according to the ImagePicker setup. Tapping the name row
 * opens a dialog that changes only the shown name, and permission results are passed to the
 * dispatcher extension.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.UserInfoContract
import com.calnotec.bangkepin.entity.UserEntity
import com.calnotec.bangkepin.entity.UserInfoBean
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.UserInfoPresenter
import com.calnotec.bangkepin.ui.popwindow.PhotoPopWin
import com.calnotec.bangkepin.ui.view.GlideImageLoader
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

import kotlinx.android.synthetic.main.activity_user_info.*

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class UserInfoActivity : MVPBaseActivity<UserInfoContract.View, UserInfoPresenter>(), UserInfoContract.View, View.OnClickListener {
    /**
     * Points at the ImagePicker instance set up in initImagePicker, and stays null until initView
     * has run.
     */
    var imagePicker: ImagePicker? = null
    /**
     * A new popup is built on every avatar tap, and onClickListener, showCamera and showStorage
     * all dereference this with !!, so they must only run after such a tap.
     */
    var photoPopWin: PhotoPopWin? = null
    /**
     * Kept as a field so that the button listener built inside onStorageNeverAskAgain can dismiss
     * the same dialog it belongs to.
     */
    var showDialog: AlertDialog? = null
    /**
     * Given to PhotoPopWin. Each button hides the popup before starting its permission flow, and
     * any other view id only hides it.
     */
    val onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.btn_take_photo -> {
                    photoPopWin!!.hiddPop()
                    showCameraWithPermissionCheck()

                }
                R.id.btn_pick_photo -> {
                    photoPopWin!!.hiddPop()
                    showStorageWithPermissionCheck()

                }
                else -> photoPopWin!!.hiddPop()
            }
        }

    }


    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_user_info
    }

    override fun initViewsAndEvents() {
        initView()
        initEvent()

    }

    /**
     * 界面初始化
     */
    private fun initView() {
        tv_title.text = "会员资料"
        line_title.visibility = View.GONE
        initImagePicker()
        // Shows the stored profile right away so the screen is not blank before onResume's
        // presenter call. A null entity leaves the views untouched.
        setUserInfo(SharePreferHelper.getUserEntity())


    }

    /**
     * 事件初始化
     */
    private fun initEvent() {
        iv_back.setOnClickListener(this)
        rl_head.setOnClickListener(this)
        rl_userName.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including coming back from the picker or from
        // system settings, so the profile is re-requested each time.
        mPresenter.getUserInfo()
    }

    /**
     * Handles the back icon, avatar row and name row registered in initEvent. The popup buttons
     * use onClickListener instead.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.rl_head -> {
                photoPopWin = PhotoPopWin(BaseApplication.mContext, onClickListener)
                photoPopWin!!.showAtLocation(layout, Gravity.CENTER, 0, 0)

            }
            R.id.rl_userName -> {
                userNameDialog()

            }
        }
    }


    /**
     * 初始化图片选择器
     */
    private fun initImagePicker() {
        // Sets up single selection with no camera tile and a circular 600×600 px crop frame. The
        // saved image is also 600×600 px.
        imagePicker = ImagePicker.getInstance()
        imagePicker!!.imageLoader = GlideImageLoader()   //图片加载器
        imagePicker!!.isShowCamera = false  //显示拍照按钮
        imagePicker!!.isCrop = true        //允许裁剪（单选才有效）
        imagePicker!!.isSaveRectangle = false //是否按矩形区域保存
        imagePicker!!.selectLimit = 1     //选中数量限制
        imagePicker!!.style = CropImageView.Style.CIRCLE  //裁剪框的形状
        imagePicker!!.focusWidth = 600 //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker!!.focusHeight = 600 //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker!!.outPutX = 600 //保存文件的宽度。单位像素
        imagePicker!!.outPutY = 600 //保存文件的高度。单位像素


    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun showCamera() {
        // Replaces the activity's own intent property, then launches it with request code 200, the
        // only code that onActivityResult checks.
        intent = Intent(mContext, ImageGridActivity::class.java)
        intent.putExtra("TAKE", true)
        startActivityForResult(intent, 200)
        photoPopWin!!.hiddPop()
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    fun showRationaleForCamera(request: PermissionRequest) {
        // Shows the toast and then calls proceed immediately, so the system permission prompt
        // follows without waiting for the user.
        ToastUtils.getInstance().CenterShort("请开启摄像机权限")
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraDenied() {
        ToastUtils.getInstance().CenterShort("请开启摄像机权限")
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        ToastUtils.getInstance().CenterShort("请开启摄像机权限")
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showStorage() {
        // setIntent swaps the activity intent, and the next line reads it back through the intent
        // property to start the picker with code 300.
        setIntent(Intent(mContext, ImageGridActivity::class.java))
        startActivityForResult(intent, 300)
        photoPopWin!!.hiddPop()
    }


    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageDenied() {
        ToastUtils.getInstance().CenterShort("请开启SD卡权限")
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageNeverAskAgain() {
        showDialog = showDialog("应用权限被拒绝,为了不影响您的正常使用，请在《权限》中开启《读写手机存储》权限", "取消", "进入设置", object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.tv_confirm -> {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // Builds a "package:<packageName>" URI so that the system opens this app's
                        // own details page in settings.
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(this@UserInfoActivity, intent)
                        showDialog!!.dismiss()

                    }
                    R.id.tv_cancel -> showDialog!!.dismiss()
                }

            }

        })
    }


    /**
     * The dialog is filled with the name currently shown. Confirm only changes tv_userName and
     * calls no presenter method.
     */
    fun userNameDialog() {
        val userNameDialog = AlertDialog.Builder(context).create()
        val userNameView = View.inflate(BaseApplication.mContext, R.layout.dialog_username, null)

        val tvCancel = userNameView.findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = userNameView.findViewById<TextView>(R.id.tv_confirm)
        val iv_delete = userNameView.findViewById<ImageView>(R.id.iv_delete)
        val et_name = userNameView.findViewById<EditText>(R.id.et_name)
        userNameDialog.setCancelable(false)
        // The custom view is set on the window after show so that it replaces the AlertDialog's
        // default layout. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft
        // keyboard.
        userNameDialog.show()
        et_name.setText(tv_userName.text.toString())
        val window = userNameDialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setWindowAnimations(R.style.Dialog_Anim_Style)
        window.setContentView(userNameView)
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        iv_delete.setOnClickListener {
            et_name.setText("")
        }
        tv_confirm.setOnClickListener {
            // Only the length is checked, so an empty field keeps the dialog open with a toast,
            // while a name of spaces alone is accepted.
            if (et_name.length() == 0) {
                ToastUtils.getInstance().CenterShort("输入的昵称不能为空")
            } else {
                tv_userName.text = et_name.text.toString()
                userNameDialog.dismiss()
            }
        }
        tvCancel.setOnClickListener {
            userNameDialog.dismiss()
        }


    }


    /**
     * A bean whose userInfo is null is ignored, so the stored profile stays in use. Otherwise the
     * phone and entity are saved first, so the next initView shows this data.
     */
    override fun getUserInfo(userInfoBean: UserInfoBean) {
        if (userInfoBean.userInfo != null) {
            val userEntity = userInfoBean.userInfo
            SharePreferHelper.setPhone(userEntity.mobile)
            SharePreferHelper.setUserEntity(userEntity)
            setUserInfo(userEntity)
        }
    }

    fun setUserInfo(userEntity: UserEntity?) {
        if (userEntity != null) {
            tv_userName.text = userEntity.nickName
            tv_city.text = userEntity.bindarea
            // DiskCacheStrategy.ALL caches both the fetched and the decoded avatar, and icon_error
            // is shown when loading fails.
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.icon_error)
            Glide.with(BaseApplication.mContext)
                    .asBitmap()
                    .apply(options)
                    .load(userEntity.avatarUrl)
                    .into(iv_head)
        }


    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the generated extension, which routes camera and
        // storage results to this activity's annotated handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 200) {
            if (intent != null) {
                // The non-null cast throws if the result intent lacks
                // ImagePicker.EXTRA_RESULT_ITEMS.
                val images = intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<*>
                val size = images.size
            }
        }
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onNetworkConnected(type: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }


}
