package com.calnotec.bangkepin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calnotec.bangkepin.R
import com.calnotec.bangkepin.entity.PosterEntity

/**
 * Poster cards for the invitation gallery. Each card is three quarters of the list's width, so the
 * neighbours show at the sides; CardScaleHelper centres and scales them.
 */
class InvitationAdapter(val list: ArrayList<PosterEntity>) :
    RecyclerView.Adapter<InvitationAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPoster: ImageView = itemView.findViewById(R.id.iv_poster)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation, parent, false)
        // Before the list is laid out its width is 0, so the card keeps the width from its layout.
        // Once laid out, a 1080 px list gives 810 px cards (1080 * 3 / 4).
        if (parent.width > 0) {
            view.layoutParams.width = parent.width * 3 / 4
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.itemView.context)
            .load(list[position].url)
            .into(holder.ivPoster)
    }

    override fun getItemCount(): Int = list.size
}
