/*
 * Lets a user ask for a refund, or a return with refund, on one order item. Setup reads the item
 * id and mode from the extras, lays out the form for that mode, fills the fixed reason choices and
 * asks the presenter for the item's details, which come back through getRefundApply. Pictures
 * taken or picked through the image picker are added to picList on the UI thread, then compressed
 * and uploaded on worker threads, and each upload result is stored in picMap under its source
 * path. On submit the reason, details and file ids of pictures still listed are sent through the
 * presenter, whose success callback shows a toast and finishes the screen.
 */
package com.calnotec.bangkepin.ui.activity.order

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.adapter.PhotoAdapter
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.OrderRefundContract
import com.calnotec.bangkepin.entity.BaseEntity
import com.calnotec.bangkepin.entity.LoadPicEntity
import com.calnotec.bangkepin.entity.RefundBean
import com.calnotec.bangkepin.entity.TypeEntity
import com.calnotec.bangkepin.mvp.MVPBaseActivity
import com.calnotec.bangkepin.presenter.OrderRefundPresenter
import com.calnotec.bangkepin.ui.activity.main.PreviewImageActivity
import com.calnotec.bangkepin.ui.popwindow.PhotoPopWin
import com.calnotec.bangkepin.ui.popwindow.RefundReasonPopwin
import com.calnotec.bangkepin.ui.view.GlideImageLoader
import com.calnotec.bangkepin.ui.view.RoundImageView
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.util.netstatus.NetUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 *@描述：     申请退货、申请退款订单
 */
@RuntimePermissions
class OrderRefundActivity : MVPBaseActivity<OrderRefundContract.View, OrderRefundPresenter>(), OrderRefundContract.View, View.OnClickListener {

    /**
     * Item id sent as "order_goods_id" both in the detail request from initData and in the submit
     * request.
     */
    var orderGoodsId: String = ""

    var orderId: String = ""

    /**
     * TYPE_AMOUNT picks the refund-only layout and request type "30"; any other value, including
     * the default TYPE_GOODS, picks the return-and-refund layout and type "10".
     */
    var type: Int = TYPE_GOODS

    var imgUrl: String = ""

    /**
     * The picker is a shared singleton; initImagePicker sets it up here and showStorage fetches
     * the same instance again to change its selection limit.
     */
    var imagePicker: com.lzy.imagepicker.ImagePicker? = null

    /**
     * Null until getRefundApply stores the server's item detail.
     */
    var refundEntity: RefundBean.RefundEntity? = null

    var showDialog: AlertDialog? = null

    /**
     * Reason choices filled by initData; only each entry's name is shown and copied into
     * tv_reason.
     */
    var list: ArrayList<TypeEntity> = arrayListOf()

    var refundReasonPopwin: RefundReasonPopwin? = null

    var mPhotoAdapter: PhotoAdapter? = null
    var photoPopWin: PhotoPopWin? = null
    /**
     * Local paths of the chosen pictures in the order they were added; the adapter shows this
     * list, so every change is followed by notifyDataSetChanged. The iv_add check and the picker
     * limit keep it at three at most.
     */
    var picList: ArrayList<String> = arrayListOf()

    /**
     * Compressed copies written by compressBitmap, one per saved picture.
     */
    var files: ArrayList<File> = arrayListOf()

    /**
     * Upload results keyed by the picture's original path, filled by uploadPic. Deleting a picture
     * does not remove its entry, so submit keeps only keys that are still in picList.
     */
    var picMap: HashMap<String, LoadPicEntity> = hashMapOf()

    /**
     * 读取内存上传图片的监听
     */
    val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            // The popup is hidden here as well as in showCamera, so it closes even when the
            // permission request does not go on to showCamera.
            R.id.btn_take_photo -> {
                //调用相机
                showCameraWithPermissionCheck()
                photoPopWin!!.hiddPop()
            }
            R.id.btn_pick_photo -> {
                //选择图片
                showStorageWithPermissionCheck()
                photoPopWin!!.hiddPop()
            }
            else -> photoPopWin!!.hiddPop()
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_order_refund
    }

    /**
     * The mode falls back to TYPE_GOODS when the caller gives no TYPE extra.
     */
    override fun getBundleExtras(extras: Bundle) {
        orderGoodsId = extras.getString(ORDER_GOODS_ID)
        orderId = extras.getString(ORDER_ID)
        imgUrl = extras.getString(IMG_URL)
        type = extras.getInt(TYPE, TYPE_GOODS)
    }

    /**
     * initView must run first, because initEvent registers a listener on mPhotoAdapter, which
     * initView creates.
     */
    override fun initViewsAndEvents() {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        // Refund-only mode hides the second type row and the picture section, so no pictures can
        // be added in that mode.
        if (type == TYPE_AMOUNT) {
            findViewById<TextView>(R.id.tv_title).text = "退款"
            findViewById<RelativeLayout>(R.id.rl_type1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_type2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_imgae).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.tv_title).text = "退货退款"
            findViewById<RelativeLayout>(R.id.rl_type1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_type2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_imgae).visibility = View.VISIBLE
        }
        // The reason section stays hidden until one of the type rows is tapped in onClick.
        findViewById<LinearLayout>(R.id.ll_reason).visibility = View.GONE
        //设置适配器
        mPhotoAdapter = PhotoAdapter(picList)
        //创建默认的线性 LayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mPhotoAdapter
        initImagePicker()
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_type1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_type2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_type3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_reason).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<EditText>(R.id.et_details).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // After each edit the counter shows the current length over 200, for example
                // "57/200".
                findViewById<TextView>(R.id.tv_number).text = "${findViewById<EditText>(R.id.et_details).text.length}/200"
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        mPhotoAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (position >= picList.size) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.layout_item -> {
                    // The viewer gets the whole list and the tapped index, so it opens on the
                    // picture that was tapped.
                    intent = Intent(BaseApplication.mContext, PreviewImageActivity::class.java)
                    intent.putStringArrayListExtra("data", picList)
                    intent.putExtra("index", position)
                    startActivity(intent)
                }
                R.id.iv_delete -> {
                    //删除图片
                    picList.removeAt(position)
                    mPhotoAdapter!!.notifyDataSetChanged()
                }
                else -> {
                }
            }

        }
    }

    private fun initData() {
        // The ids are empty because only the names are used.
        list.add(TypeEntity("", "不想要了/拍错了"))
        list.add(TypeEntity("", "收到商品破损"))
        list.add(TypeEntity("", "商品错发、漏发"))
        list.add(TypeEntity("", "其他"))
        // The loading view stays up until getRefundApply hides it.
        toggleShowLoading(true, "")
        val map = hashMapOf<String, String>()
        map["order_goods_id"] = orderGoodsId
        mPresenter.getRefundApply(map)
    }

    override fun getLoadingTargetView(): View? {
        return findViewById(R.id.nestedScrollView)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish(this)
            R.id.iv_add -> {
                // Three matches the picker's selectLimit, so both ways of adding pictures share
                // the same cap.
                if (picList.size >= 3) {
                    ToastUtils.getInstance().CenterShort("最多上传3张图片")
                    return
                }
                //开启弹窗
                photoPopWin = PhotoPopWin(BaseApplication.mContext, onClickListener)
                    .apply {
                        showAtLocation(findViewById<View>(R.id.nestedScrollView), Gravity.CENTER, 0, 0)
                    }
            }
            R.id.tv_submit -> {
                //申请退款
                if (findViewById<TextView>(R.id.tv_reason).length() <= 0) {
                    ToastUtils.getInstance().CenterShort("请选择退款原因")
                    return
                }
                // With reason "其他" and details "box dented" the content becomes "其他&box dented";
                // with no details it is the reason alone.
                val sb = StringBuilder()
                //退货原因
                sb.append("${findViewById<TextView>(R.id.tv_reason).text}")
                if (findViewById<EditText>(R.id.et_details).length() > 0) {
                    sb.append("&")
                    sb.append("${findViewById<EditText>(R.id.et_details).text}")
                }
                val fileIds = StringBuilder()

                // Only uploads whose path is still listed are collected. For example, picList [a,
                // b] with picMap {a: 5, c: 7} gives ",5". Pictures whose upload has not returned
                // yet have no entry and are left out, and the ids follow the map's order, not the
                // list's.
                for (key in picMap.keys) {
                    for (j in 0 until picList.size) {
                        if (key == picList[j]) {
                            val loadPicEntity = picMap[key]!!
                            fileIds.append(",${loadPicEntity.file_id}")
                        }
                    }
                }

                val map = hashMapOf<String, String>()
                // Dropping the first comma turns ",5,9" into "5,9"; with no uploads the result is
                // empty and no images key is sent.
                val images = "$fileIds".replaceFirst(",", "")
                map["order_goods_id"] = orderGoodsId

                if (type == TYPE_AMOUNT) {
                    //退款
                    map["type"] = "30"
                } else {
                    //退货退款
                    map["type"] = "10"
                }
                map["content"] = "$sb"
                if (!TextUtils.isEmpty(images)) {
                    map["images"] = images
                }
                // Clearing the builder is harmless because the map already holds its text as a
                // string.
                sb.setLength(0)
                mPresenter.postRefundApply(map)
            }
            // All three type rows lead to the same step: the type chooser closes, and the reason
            // section and the submit bar appear.
            R.id.rl_type1 -> {
                findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_reason).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
            }
            R.id.rl_type2 -> {
                findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_reason).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
            }
            R.id.rl_type3 -> {
                findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_reason).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
            }
            R.id.rl_reason -> {
                // The popup is built once with the reason list; later taps only refresh it. Its
                // item callback ignores positions outside the list and writes the chosen name into
                // tv_reason.
                if (refundReasonPopwin == null) {
                    refundReasonPopwin = RefundReasonPopwin(this, list) { adapter, view, position ->
                        if (position >= list.size) {
                            return@RefundReasonPopwin
                        }
                        findViewById<TextView>(R.id.tv_reason).text = list[position].name
                    }
                } else {
                    refundReasonPopwin!!.notifyDataSetChanged()
                }
                refundReasonPopwin!!.showAsDropDown(findViewById(R.id.nestedScrollView), 0, 0)
            }
            else -> {
            }
        }
    }

    /**
     * Hides the loading view and fills the item card and the amounts from the detail. Freight is
     * always shown as 0.00, and the amount field starts at the paid total.
     */
    override fun getRefundApply(refundBean: RefundBean) {
        toggleShowLoading(false, "")
        refundEntity = refundBean.detail
        findViewById<TextView>(R.id.tv_goods_title).text = refundEntity!!.goods_name
        findViewById<TextView>(R.id.tv_goods_size).text = refundEntity!!.goods_attr
        findViewById<TextView>(R.id.tv_goods_number).text = "x${refundEntity!!.total_num}"
        findViewById<TextView>(R.id.tv_goods_price).text = "¥${SystemUtils.formatMoneyStr(refundEntity!!.goods_price)}"
        findViewById<TextView>(R.id.tv_order_amount).text = "¥${SystemUtils.formatMoneyStr(refundEntity!!.total_price)}"
        findViewById<TextView>(R.id.tv_order_carriage).text = "¥${SystemUtils.formatMoneyStr("0.00")}"
        findViewById<TextView>(R.id.tv_order_payment).text = "¥${SystemUtils.formatMoneyStr(refundEntity!!.total_pay_price)}"
        findViewById<EditText>(R.id.et_amount).setText(SystemUtils.formatMoneyStr(refundEntity!!.total_pay_price))
        //积分
        if (refundEntity!!.points_num.toInt() > 0) {
            findViewById<RelativeLayout>(R.id.rl_order_integral).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_integral).text = "${refundEntity!!.points_num}积分"
        } else {
            findViewById<RelativeLayout>(R.id.rl_order_integral).visibility = View.GONE
        }
        //优惠券
        if (refundEntity!!.coupon_money > 0) {
            findViewById<RelativeLayout>(R.id.rl_order_coupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_coupon).text = "-¥${SystemUtils.formatMoneyStr(refundEntity!!.coupon_money)}"
        } else {
            findViewById<RelativeLayout>(R.id.rl_order_coupon).visibility = View.GONE
        }
        // The path stays empty when the detail has no image, and Glide is then given that empty
        // path.
        var file_path = ""
        if (refundEntity!!.image != null) {
            file_path = refundEntity!!.image?.file_path!!
        }
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.mipmap.icon_error)
        Glide.with(BaseApplication.mContext)
            .load(file_path)
            .apply(options)
            .into(findViewById<RoundImageView>(R.id.iv_goods_image))
    }

    override fun orderCancel(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("申请成功")
        finish()
    }

    /**
     * Called after the submit request succeeds; the screen closes after the toast.
     */
    override fun postRefundApply(baseEntity: BaseEntity<String>) {
        ToastUtils.getInstance().CenterShort("申请成功")
        finish()
    }

    /**
     * Called once per finished upload. The key is the original path rather than the compressed
     * file, so it matches the entries in picList.
     */
    override fun uploadPic(filePath: String, loadPicEntity: LoadPicEntity) {
        picMap[filePath] = loadPicEntity
    }

    override fun onNetworkConnected(netUtils: NetUtils.NetType?) {
    }

    override fun onNetworkDisConnected() {
    }

    /**
     * Sets up the shared picker for a circular crop, with a 600 by 600 pixel crop box and a 600 by
     * 600 pixel output file, and up to three picks.
     */
    private fun initImagePicker() {
        imagePicker = com.lzy.imagepicker.ImagePicker.getInstance()
        imagePicker!!.apply {
            imageLoader = GlideImageLoader()   //设置图片加载器
            isShowCamera = false                //显示拍照按钮
            isCrop = true                       //允许裁剪
            isSaveRectangle = false             //裁剪后保存矩形图片
            selectLimit = 3               //最大选中数量
            style = CropImageView.Style.CIRCLE    //裁剪框的形状
            focusWidth = 600                     //裁剪框的宽度，单位像素（圆形自动取宽高最小值）
            focusHeight = 600                    //裁剪框的高度，单位像素（圆形自动取宽高最小值）
            outPutX = 600                        //保存文件的宽度，单位像素
            outPutY = 600
        }
    }

    /**
     * 读取摄像头权限
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun showCamera() {
        // The "TAKE" extra makes the picker open the camera. The result comes back to
        // onActivityResult under the same request code 200 as a gallery pick.
        intent = Intent(mContext, ImageGridActivity::class.java)
        intent.putExtra("TAKE", true) // 打开摄像头
        startActivityForResult(intent, 200)
        photoPopWin!!.hiddPop()
    }

    /**
     * The rationale shows a toast and then goes straight on with the permission request.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun showRationaleForCamera(request: PermissionRequest) {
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

    /**
     * 读取存储空间权限
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showStorage() {
        val imagePicker = com.lzy.imagepicker.ImagePicker.getInstance()
        // The limit shrinks to the slots left; with one picture already listed, the picker allows
        // two more.
        imagePicker.selectLimit = 3 - picList.size
        intent = Intent(mContext, ImageGridActivity::class.java)
        startActivityForResult(intent, 200)
        photoPopWin!!.hiddPop()
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageDenied() {
        ToastUtils.getInstance().CenterShort("请开启SD卡权限")
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageNeverAskAgain() {
        // The dialog's confirm button opens this app's system settings page, found by package
        // name, and then closes the dialog; cancel only closes it.
        showDialog = showDialog("应用权限被拒绝,为了不影响您的正常使用，请在《权限》中开启《读写手机存储》权限", "取消", "进入设置", object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.tv_cancel -> {
                        showDialog!!.dismiss()
                    }
                    R.id.tv_submit -> {
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(this@OrderRefundActivity, intent)
                        showDialog!!.dismiss()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Hands the result to the PermissionsDispatcher helper, which then calls the annotated method
     * that matches the outcome.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery both use code 200; a null result, as when the user backs out, is
        // ignored.
        if (requestCode == 200) {
            if (data != null) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (null != images && images.isNotEmpty()) {
                    Thread {
                        // Items are walked from last to first, so when x and then y are picked, y
                        // is added before x. Paths whose file no longer exists are skipped.
                        for (i in images.indices.reversed()) {
                            val path = images[i].path
                            if (File(path).exists()) {
                                // The list belongs to the UI thread, which adds and shows each path.
                                runOnUiThread {
                                    picList.add(picList.size, path)
                                    mPhotoAdapter!!.notifyDataSetChanged()
                                }
                                //创建临时目录
                                val rootDir = checkDirPath("${Environment.getExternalStorageDirectory().path}/image/")
                                //创建上传图片临时文件
                                val file = File(rootDir, "${System.currentTimeMillis()}.jpg")
                                //开始压缩图片
                                compressBitmap(path, file, false)
                            }
                        }
                    }.start()
                    // This refresh runs right after the worker thread is started; each path is shown
                    // once the UI thread has added it.
                    mPhotoAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 如果没有就创建相关的目录
     */
    private fun checkDirPath(dirPath: String): String {
        if (TextUtils.isEmpty(dirPath)) {
            return ""
        }
        val fileDir = File(dirPath)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        return dirPath
    }

    /**
     * Reads only the size first, picks a sample size from it, decodes the smaller image, turns it
     * upright from its EXIF tag and writes it out as JPEG at quality 90. It then hands the
     * original path and the new file to the presenter for upload. Everything runs on a new thread,
     * and a failure while saving or uploading removes the path from picList.
     */
    fun compressBitmap(filePath: String, file: File, flag: Boolean) {
        Thread {
            var bitmap: Bitmap? = null
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            opts.inPreferredConfig = Bitmap.Config.RGB_565
            val degree = readPictureDegree(filePath)
            bitmap = BitmapFactory.decodeFile(filePath, opts)
            val srcWidth = opts.outWidth.toFloat()
            val srcHeight = opts.outHeight.toFloat()
            // Sample size is the smaller of width/800 and height/800, rounded down, and at least
            // 2. A 4000x3000 photo gives min(5, 3) = 3, and a 1200x900 photo gives min(1, 1),
            // raised to 2.
            val simSize = Math.min((srcWidth / 800).toInt(), ((srcHeight / 800).toInt()))
            opts.inSampleSize = if (simSize <= 2) 2 else simSize
            opts.inJustDecodeBounds = false
            opts.inPurgeable = true
            opts.inInputShareable = true
            bitmap = BitmapFactory.decodeFile(filePath, opts)
            // The decoded image is rotated only when the EXIF tag gives a turn of 90, 180 or 270
            // degrees.
            if (degree != 0)
                bitmap = rotaingImageView(degree, bitmap!!)
            //压缩保存文件
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)

            //保存文件
            try {
                val fileOutputStream = FileOutputStream(file)
                fileOutputStream.write(byteArrayOutputStream.toByteArray())
                fileOutputStream.flush()
                fileOutputStream.close()
                // The upload is keyed by the original path, so its result in picMap matches the
                // entry in picList.
                files.add(file)
                mPresenter.uploadPic(filePath, file)
            } catch (e: Exception) {
                e.printStackTrace()
                // A picture whose copy cannot be saved or sent is taken off the list again, so the
                // list shows only what submit can send.
                runOnUiThread {
                    picList.remove(filePath)
                    mPhotoAdapter!!.notifyDataSetChanged()
                    ToastUtils.getInstance().CenterShort("图片上传失败")
                }
            }


        }.start()
    }

    /**
     * Turns the EXIF orientation tag into a clockwise turn in degrees. Flipped orientations, a
     * missing tag and read errors all give 0.
     */
    fun readPictureDegree(path: String?): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                ExifInterface.ORIENTATION_NORMAL -> degree = 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    /**
     * Draws the bitmap into a new rotated copy. If memory runs out, the original is returned
     * unchanged. The original is recycled only when a new copy was made, so the caller must use
     * only the returned bitmap afterwards.
     */
    fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap? {
        //旋转图片 动作
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        // 创建新的图片
        var resizedBitmap: Bitmap? = null
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (ex: OutOfMemoryError) {
        }

        if (resizedBitmap == null) resizedBitmap = bitmap
        if (bitmap != resizedBitmap)
            bitmap!!.recycle()
        return resizedBitmap
    }

    /**
     * Extra keys and mode values that a caller uses to start this screen, for example TYPE set to
     * TYPE_AMOUNT for a refund-only request.
     */
    companion object {

        var ORDER_GOODS_ID = "order_goods_id"
        /** 订单ID  */
        var ORDER_ID = "order_id"
        var TYPE = "type"
        //退款
        var TYPE_AMOUNT = 1
        //退货退款
        var TYPE_GOODS = 2

        var IMG_URL = "imgUrl"
    }
}
