/*
 * Hosts a five-tab bottom bar that swaps fragments in one container, and it also handles app
 * updates. Each tab click goes through onClick, which restyles the bar with setImageResource,
 * hides every fragment created so far with hideFragments, and then adds the chosen fragment on
 * first use or shows it on later clicks, all in one transaction. onNewIntent maps the "data" extra
 * to a simulated tab click. getVersionInfo either installs a cached APK or asks the presenter to
 * download it, and the presenter's downloadFile callback installs the result.
 */
package com.calnotec.bangkepin.ui.activity.main

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.contract.MainContract
import com.calnotec.bangkepin.entity.VersionEntity
import com.calnotec.bangkepin.mvp.MVPBaseFragmentActivity
import com.calnotec.bangkepin.presenter.MainPresenter
import com.calnotec.bangkepin.ui.fragment.CartFragment
import com.calnotec.bangkepin.ui.fragment.ClassifyFragment
import com.calnotec.bangkepin.ui.fragment.HomeFragment
import com.calnotec.bangkepin.ui.fragment.Member1Fragment
import com.calnotec.bangkepin.ui.fragment.UserFragment
import com.calnotec.bangkepin.uilts.SharePreferHelper
import com.calnotec.bangkepin.uilts.SystemUtils
import com.calnotec.bangkepin.uilts.ToastUtils
import com.calnotec.basics.ui.activity.BaseComFragmentActivity
import com.calnotec.basics.util.StatusBarUtil
import com.calnotec.basics.util.netstatus.NetUtils
import java.io.File

class MainActivity : MVPBaseFragmentActivity<MainContract.View, MainPresenter>(), MainContract.View, View.OnClickListener {

    /**
     * Assigned in initView. Every tab branch of onClick dereferences it with !!, so it must be set
     * before the first click.
     */
    var fragmentManager:FragmentManager?=null
    /**
     * Replaced on every tab click. It only holds the latest transaction and is never reused after
     * commit.
     */
    var fragmentTransaction:FragmentTransaction?=null
    /**
     * The fragment fields stay null until their tab is first clicked. onClick and hideFragments
     * test for null to choose between add and show.
     */
    var homeFragment:HomeFragment?=null
    var classifyFragment:ClassifyFragment?=null
    var memberFragment:Member1Fragment?=null
    var cartFragment:CartFragment?=null
    var userFragment:UserFragment?=null
    /**
     * Holds the login prompt built when the cart tab is clicked without a token. The tv_login and
     * tv_cancel branches of onClick dismiss it.
     */
    var mAlertDialog:AlertDialog?=null
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls outside the one-second window.
     */
    var currentTimeMillis:Long=0
    override fun getBundleExtras(extras: Bundle) {
    }

    override fun getContentViewLayoutID(): Int {
       return R.layout.activity_main
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getOverridePendingTransitionMode(): BaseComFragmentActivity.TransitionMode? {
        return null
    }

    override fun toggleOverridePendingTransition(): Boolean {
       return false
    }

    /**
     * The listeners must be attached before performClick, or the click on ll_home would do
     * nothing. The click selects the home tab and adds HomeFragment, so the screen never opens
     * empty.
     */
    override fun initViewsAndEvents() {
        initView()
        initEvent()
        val llHome:LinearLayout=findViewById(R.id.ll_home)
        llHome.performClick()
        initLayout()
    }

    private fun initView() {
        //设置状态栏
        setStatusBarColor(0xffffff, 0x550000);
        fragmentManager= supportFragmentManager
    }
    private fun initEvent() {
        val llHome:LinearLayout=findViewById(R.id.ll_home)
        llHome.setOnClickListener(this)
        val llClassify:LinearLayout=findViewById(R.id.ll_classify)
        llClassify.setOnClickListener(this)
        val llMember:LinearLayout=findViewById(R.id.ll_member)
        llMember.setOnClickListener(this)
        val mLLCart: LinearLayout=findViewById(R.id.ll_cart)
        mLLCart.setOnClickListener(this);
       val  mLLUser: LinearLayout=findViewById(R.id.ll_user)
        mLLUser.setOnClickListener(this);

    }

    fun initLayout() {
    }

    /**
     * DATA is the extra key read in onNewIntent, and the ACTION_ values are the strings it
     * compares against to pick a tab.
     */
    companion object{
       var  DATA = "data";//数据字段

       var  ACTION_HOME = "home";//首页

        var ACTION_CLASSIFY = "classify"//分类

        var ACTION_MEMBER = "member"

        var ACTION_CART = "cart"//购物车

        var ACTION_USER = "user"//我的

    }
    /**
     * Example: an intent with data = "cart" calls performClick on ll_cart, so the token check in
     * onClick still applies. A null intent, a missing extra or an unknown value leaves the current
     * tab unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
        val action:String?= intent.getStringExtra(MainActivity.DATA)
            if (action != null) {
                if (action == MainActivity.ACTION_HOME) {
                    val mLLHome:LinearLayout=findViewById(R.id.ll_home)
                    mLLHome.performClick()
                } else if (action == MainActivity.ACTION_CLASSIFY) {
                    val  mLLclassify: LinearLayout=findViewById(R.id.ll_classify)
                    mLLclassify.performClick()
                } else if (action == MainActivity.ACTION_MEMBER) {
                    val mLLMember:LinearLayout=findViewById(R.id.ll_member)
                    mLLMember.performClick()
                } else if (action == MainActivity.ACTION_CART) {
                    val  mLLCart: LinearLayout=findViewById(R.id.ll_cart)
                    mLLCart.performClick()
                } else if (action == MainActivity.ACTION_USER) {
                    val  mLLUser: LinearLayout=findViewById(R.id.ll_user)
                    mLLUser.performClick()
                }
            }
        }
    }

    override fun onNetworkConnected(type: NetUtils.NetType) {
    }

    override fun onNetworkDisConnected() {
    }

    /**
     * Exit needs two back presses within 1000 ms. Example: a press at t stores t and shows the
     * toast. A press at t+800 gives 800 < 1000, so the app finishes. A press at t+1500 instead
     * restarts the window. Returning true keeps the default back handling from running.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            if(System.currentTimeMillis()-currentTimeMillis<1000){
                ToastUtils.getInstance().cancelToast()
                finish()
            }else{
                currentTimeMillis=System.currentTimeMillis()
                ToastUtils.getInstance().CenterShort("再次点击退出APP")
            }
            return true
        }else{
            return super.onKeyDown(keyCode, event)
        }


    }



    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_home -> {
                    val  mLLHome: LinearLayout=findViewById(R.id.ll_home)
                    val  mIVHome:ImageView=findViewById(R.id.iv_home)
                   setImageResource(mLLHome, mIVHome, findViewById(R.id.tv_home),R.mipmap.icon_home_sele)
                    // A fresh transaction hides all existing fragments before the chosen one is
                    // added or shown, so only one tab's fragment is visible at a time.
                    fragmentTransaction= fragmentManager!!.beginTransaction()
                    hideFragments(fragmentTransaction!!)
                    if (homeFragment == null) {
                        homeFragment = HomeFragment()
                        fragmentTransaction!!.add(R.id.fragment_contain, homeFragment!!)
                    } else {
                        fragmentTransaction!!.show(homeFragment!!)
                    }
                    // commitAllowingStateLoss does not throw if the state has already been saved.
                    // In that case this tab change may be dropped when the activity is restored.
                    fragmentTransaction!!.commitAllowingStateLoss()

            }
            R.id.ll_classify ->{
                val  mLLClassify: LinearLayout=findViewById(R.id.ll_classify)
                val  mIVClassify:ImageView=findViewById(R.id.iv_classify)
                setImageResource(mLLClassify, mIVClassify, findViewById(R.id.tv_classify),R.mipmap.icon_classify_sele)
                fragmentTransaction= fragmentManager!!.beginTransaction()
                hideFragments(fragmentTransaction!!)
                if (classifyFragment == null) {
                    classifyFragment = ClassifyFragment()
                    fragmentTransaction!!.add(R.id.fragment_contain, classifyFragment!!)
                } else {
                    fragmentTransaction!!.show(classifyFragment!!);
                }
                fragmentTransaction!!.commitAllowingStateLoss()
            }
            R.id.ll_member ->{
                val  mLLMember: LinearLayout=findViewById(R.id.ll_member)
                val  mIVMember:ImageView=findViewById(R.id.iv_member)
                // The member tab passes a null label and resource 0, so setImageResource only
                // resets the other tabs. iv_member is not among the icons it resets, so this tab's
                // icon never changes here.
                setImageResource(mLLMember, mIVMember, null,0);
                fragmentTransaction= fragmentManager!!.beginTransaction()
                hideFragments(fragmentTransaction!!);
                if (memberFragment == null) {
                    memberFragment = Member1Fragment()
                    fragmentTransaction!!.add(R.id.fragment_contain, memberFragment!!)
                }   else {
                    fragmentTransaction!!.show(memberFragment!!);
                }
                fragmentTransaction!!.commitAllowingStateLoss()
            }
            R.id.ll_cart ->{
                // TextUtils.isEmpty is true for null or a zero-length token. The dialog is then
                // shown and the method returns before any icon, label or fragment changes, so the
                // previous tab stays selected.
                if(TextUtils.isEmpty(SharePreferHelper.getToken())){
                    mAlertDialog= showDialog("","","", this@MainActivity);
                    return
                }
                val mLLCart: LinearLayout=findViewById(R.id.ll_cart)
                val  mIVCart:ImageView=findViewById(R.id.iv_cart)
                setImageResource(mLLCart, mIVCart,findViewById(R.id.tv_cart), R.mipmap.icon_cart_sele);
                fragmentTransaction= fragmentManager!!.beginTransaction()
                hideFragments(fragmentTransaction!!);
                if (cartFragment == null) {
                    cartFragment = CartFragment()
                    fragmentTransaction!!.add(R.id.fragment_contain, cartFragment!!);
                } else {
                    fragmentTransaction!!.show(cartFragment!!);
                }
                fragmentTransaction!!.commitAllowingStateLoss();
            }
            R.id.ll_user ->{
                val mLLUser: LinearLayout=findViewById(R.id.ll_user)
                val  mIVUser:ImageView=findViewById(R.id.iv_user)
                setImageResource(mLLUser, mIVUser,findViewById(R.id.tv_user), R.mipmap.icon_user_sele)
                fragmentTransaction= fragmentManager!!.beginTransaction()
                hideFragments(fragmentTransaction!!);
                if (userFragment == null) {
                    userFragment = UserFragment()
                    fragmentTransaction!!.add(R.id.fragment_contain, userFragment!!);
                } else {
                    fragmentTransaction!!.show(userFragment!!);
                }
                fragmentTransaction!!.commitAllowingStateLoss();
            }
            R.id.tv_login ->{
                // Opens LoginActivity with the custom enter and exit animations, then dismisses
                // the prompt if one was shown.
                startActivity(Intent(BaseApplication.mContext,LoginActivity::class.java))
                overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)
                if (mAlertDialog != null) {
                    mAlertDialog!!.dismiss()
                }
            }
            R.id.tv_cancel ->{
                if (mAlertDialog != null) {
                    mAlertDialog!!.dismiss()
                }
            }
            else->{

            }

        }
    }
    /**
     * Only fragments that were already created are hidden. Fragments are never removed, so each
     * tab keeps its state between switches.
     */
    private fun hideFragments(fragmentTransaction : FragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment!!);
        }
        if (classifyFragment != null) {
            fragmentTransaction.hide(classifyFragment!!);
        }
        if (memberFragment != null) {
            fragmentTransaction.hide(memberFragment!!);
        }
        if (cartFragment != null) {
            fragmentTransaction.hide(cartFragment!!);
        }
        if (userFragment != null) {
            fragmentTransaction.hide(userFragment!!);
        }
    }

    /**
     * Resets the home, classify, cart and user icons to their default images and all four labels
     * to gray, then highlights the given icon and label. Example: the classify click sets
     * iv_classify to icon_classify_sele and tv_classify to orange. Passing 0 skips the icon and
     * passing null skips the label. The clicked layout then plays homepage_anim.
     */
    fun setImageResource(layout:LinearLayout, imageView: ImageView, textView: TextView?,imageResource:Int){
        val  mIVHome:ImageView=findViewById(R.id.iv_home)
        mIVHome.setImageResource(R.mipmap.icon_home_def)
        val  mIVClassify:ImageView=findViewById(R.id.iv_classify)
        mIVClassify.setImageResource(R.mipmap.icon_classify_def)
        val  mIVCart:ImageView=findViewById(R.id.iv_cart)
        mIVCart.setImageResource(R.mipmap.icon_cart_def)
        val mIVUser:ImageView=findViewById(R.id.iv_user)
        mIVUser.setImageResource(R.mipmap.icon_user_def)
        if (imageResource != 0) {
            imageView.setImageResource(imageResource);
        }
        val mIntGray:Int= Color.parseColor("#777777")
        val mTVHome:TextView=findViewById(R.id.tv_home)
        mTVHome.setTextColor(mIntGray);
        val mTVClassify:TextView=findViewById(R.id.tv_classify)
        mTVClassify.setTextColor(mIntGray);
        val mTVCart:TextView=findViewById(R.id.tv_cart)
        mTVCart.setTextColor(mIntGray);
        val mTVUser:TextView=findViewById(R.id.tv_user)
        mTVUser.setTextColor(mIntGray);
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#FC5200"))
        }
        val hyperspaceJump =
            AnimationUtils.loadAnimation(this, R.anim.homepage_anim);
        layout.startAnimation(hyperspaceJump);
    }
    /**
     * 设置状态栏颜色
     *
     * @param colorId   状态栏颜色
     * @param colorId1  无法设置深色状态栏时使用的颜色
     */
    fun setStatusBarColor(colorId: Int, colorId1: Int) {
        // Makes the status bar translucent and applies colorId. If setStatusBarDarkTheme returns
        // false, the bar is recolored with colorId1 instead, as the doc comment describes.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarColor(this, colorId)
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, colorId1)
        }
    }

    /**
     * Does nothing unless the server's versionNo is greater than the installed version. The target
     * path is filePath plus "app", the name, "_", the versionNo and ".apk". Example: name "x" and
     * versionNo 12 give appx_12.apk.
     */
    fun getVersionInfo(versionEntity: VersionEntity) {
        if (versionEntity.versionNo > SystemUtils.getLocalVersion(BaseApplication.mContext)) {
            val file = File(BaseApplication.filePath, "app" + versionEntity.name + "_" + versionEntity.versionNo + ".apk")
            // The name comes from versionEntity. A value containing path segments such as "../"
            // would resolve outside filePath, and such an update is then ignored entirely.
            if (!isInDownloadDir(file)) return
            val fileName = file.path
            if (file.exists()) {
                // The existing file is installed only when the size saved under the download URL
                // equals the saved upgrade size and that size is above 0. Any mismatch, or a size
                // of 0, starts the download again to the same path.
                if (SharePreferHelper.getLong(versionEntity.url, 0L) == SharePreferHelper.getUpgradesFileSize() && SharePreferHelper.getUpgradesFileSize() > 0) {
                    installApk(file)
                } else {
                    mPresenter.downloadFile(versionEntity.url, fileName)
                }
            } else {
                // With no file on disk, the stored size for this URL is reset to 0 before
                // downloading, so an old value cannot match the size check on a later call.
                SharePreferHelper.saveLong(versionEntity.url, 0)
                mPresenter.downloadFile(versionEntity.url, fileName)
            }
        }
    }


    /**
     * Called back by the presenter after a download. Nothing is installed if the file is missing.
     */
    override fun downloadFile(file: File) {
        if (file.exists()) installApk(file)
    }

    /**
     * Resolving a child of filePath and taking its canonical parent gives the download directory
     * with ".." and symbolic links expanded. This lets it be compared directly with the candidate
     * file's canonical parent.
     */
    private fun isInDownloadDir(file: File): Boolean {
        val downloadDir = File(BaseApplication.filePath, "app.apk").canonicalFile.parentFile
        return file.canonicalFile.parentFile == downloadDir
    }

    /**
     * 安装更新文件
     *
     * @param file 安装包
     */
    fun installApk(file: File) {
        // FLAG_ACTIVITY_NEW_TASK is set so the installer is launched in its own task.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //判断是否是7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri: Uri = FileProvider.getUriForFile(mContext, """$packageName.fileprovider""", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            // Before Android 7.0, the installer can read a plain file URI directly.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }
}
