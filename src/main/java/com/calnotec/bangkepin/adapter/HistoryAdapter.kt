/*
 * Shows browsing history grouped by date, each group row holding a three-column grid of goods
 * drawn by the nested MyAdapter. In edit mode, tapping a goods item flips that item and recomputes
 * the group's flag through getOption, while tapping the group name flips the group and copies that
 * state to all its goods. Both paths redraw the whole list and post ACTION_HISTORY_OPTION on
 * EventBus. Outside edit mode a goods tap opens GoodsDetailsActivity with the item's id and type.
 */
package com.calnotec.bangkepin.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.base.BaseApplication
import com.calnotec.bangkepin.entity.EventEntity
import com.calnotec.bangkepin.entity.GoodsEntity
import com.calnotec.bangkepin.entity.HistoryEntity
import com.calnotec.bangkepin.ui.activity.goods.GoodsDetailsActivity
import com.calnotec.bangkepin.uilts.SystemUtils

import org.greenrobot.eventbus.EventBus

/**
 * 浏览记录
 */
class HistoryAdapter(val mActivity : Activity, data: ArrayList<HistoryEntity>) :
    BaseQuickAdapter<HistoryEntity, BaseViewHolder>(R.layout.layout_track_item, data) {

    /**
     * Read during binding and handed to each child adapter as it is created, so sethaseEdit must
     * redraw the list for the grids to pick up a change.
     */
    var haseEdit = false
    override fun convert(helper: BaseViewHolder, item: HistoryEntity) {
        helper.getView<ImageView>(R.id.iv_hint).apply {
            visibility = if (haseEdit) View.VISIBLE else View.GONE
            setImageResource(if (item.isOption) R.mipmap.icon_choice_sele else R.mipmap.icon_choice_def)
        }
        // The stored date is parsed with pattern yyyy-MM-dd and reformatted with the
        // year/month/day pattern shown.
        helper.setText(R.id.tv_date, SystemUtils.formatDate("yyyy年MM月dd日", SystemUtils.converToDate("yyyy-MM-dd", item.date)))
        val mRecyclerView = helper.getView<RecyclerView>(R.id.mRecyclerView)
        val imgList = item.goodsList
        if (imgList.size > 0) {
            mRecyclerView.visibility = View.VISIBLE
            mRecyclerView.layoutManager = GridLayoutManager(mActivity,3)
            // A fresh child adapter is built on every bind; the click handler reads and changes
            // imgList directly, so the group flag and the grid are computed from the same list.
            val adapter = MyAdapter(mActivity,imgList,haseEdit)
            mRecyclerView.adapter = adapter
            adapter.setOnItemClickListener { adapter, view, position ->
                val goodsEntity = imgList[position]
                if (haseEdit){ // 编辑中
                    goodsEntity.isOption = !goodsEntity.isOption
                    // The group counts as selected only when every goods item is; selecting the
                    // last unselected of three items makes getOption return true.
                    item.isOption = getOption(imgList)
                    notifyDataSetChanged()
                    // ACTION_HISTORY_OPTION tells listeners the selection changed.
                    EventBus.getDefault().post(EventEntity(EventEntity.ACTION_HISTORY_OPTION))
                }else{
                    val intent = Intent(BaseApplication.mContext, GoodsDetailsActivity::class.java)
                    intent.putExtra(GoodsDetailsActivity.GOODS_ID,goodsEntity.goods_id)
                    intent.putExtra(GoodsDetailsActivity.TYPE,goodsEntity.type)
                    mActivity.startActivity(intent)
                    mActivity.overridePendingTransition(R.anim.activity_enter_anim,R.anim.activity_exit_anim)
                }
            }
        } else {
            mRecyclerView.visibility = View.GONE
        }

        // The listener is replaced on each bind so it captures the current item; outside edit mode
        // the tap does nothing.
        helper.getView<View>(R.id.ll_name).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (haseEdit){
                    item.isOption = !item.isOption
                    imgList.forEach {
                        it.isOption = item.isOption
                    }
                    notifyDataSetChanged()
                    EventBus.getDefault().post(EventEntity(EventEntity.ACTION_HISTORY_OPTION))
                }
            }
        })
    }

    /**
     * 获取选中状态
     */
    fun getOption(list: ArrayList<GoodsEntity>) : Boolean{
        // Returns false at the first unselected item; an empty list therefore yields true.
        list.forEach {
            if (!it.isOption){ // 列表里面其中一个没选中则列表全部没选中
                return false
            }
        }
        return  true
    }

    /**
     * @param haseEdit 是否处于编辑状态
     */
    fun sethaseEdit(haseEdit : Boolean){
        this.haseEdit = haseEdit
        notifyDataSetChanged()
    }

    /**
     * 子适配器
     */
    class  MyAdapter(val mActivity : Activity, data: ArrayList<GoodsEntity>,var haseEdit : Boolean) :
        BaseQuickAdapter<GoodsEntity, BaseViewHolder>(R.layout.layout_track_item_img, data) {

        /**
         * DATA keeps only the downloaded source data on disk, not the decoded resized result.
         */
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .error(R.mipmap.icon_error)

        override fun convert(helper: BaseViewHolder, item: GoodsEntity) {
            helper.getView<View>(R.id.start).visibility =
                if (item.status == "20") View.VISIBLE else View.GONE
            helper.getView<ImageView>(R.id.iv_hint).apply {
                visibility = if (haseEdit) View.VISIBLE else View.GONE
                setImageResource(if (item.isOption) R.mipmap.icon_choice_sele else R.mipmap.icon_choice_def)
            }
            val imageView = helper.getView<ImageView>(com.chad.library.R.id.image)
            val skuEntity = item.goods_sku
            val goodsPrice = skuEntity.goods_price
            helper.setText(R.id.tv_price, "¥ "+ SystemUtils.formatMoneyStr(goodsPrice))
            Glide.with(BaseApplication.mContext)
                .asBitmap()
                .apply(options)
                .load(item.goods_image)
                .into(imageView)
        }
    }
}
