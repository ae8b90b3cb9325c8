/*
 * Inflates popwin_refund_reason into a white popup as wide as the screen and as tall as its list,
 * with one row per reason showing only its name. Row positions handed to the listener index the
 * caller's list. The class has no hiddPop, so apart from a tap on a reason the popup closes
 * through dismiss or a tap outside it.
 */
package com.calnotec.bangkepin.ui.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotec.bangkepin.R;
import com.calnotec.bangkepin.entity.TypeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * The list of refund reasons. A tap passes the reason's position to the given listener and closes
 * the popup. The list is the caller's own, so after changing it {@link #notifyDataSetChanged()}
 * shows the change.
 */
public class RefundReasonPopwin extends PopupWindow {

    /**
     * Kept as a field only so that notifyDataSetChanged can reach the adapter after construction.
     */
    private final BaseQuickAdapter<TypeEntity, BaseViewHolder> adapter;

    public RefundReasonPopwin(Activity activity, ArrayList<TypeEntity> list, final OnItemClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_refund_reason, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        adapter = new BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_refund_reason, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, TypeEntity item) {
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        // The caller's listener is wrapped rather than set directly, so that every tap also closes
        // the popup.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View v, int position) {
                // The caller's listener runs first, while the popup is still showing. It receives
                // this adapter, so it can read the tapped entity at that position; dismiss follows
                // on every tap.
                listener.onItemClick(a, v, position);
                dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager gives one reason per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
