/*
 * Inflates popwin_screen into a white popup as wide as the screen that wraps a three-column grid
 * of the caller's categories. Taps change the isOption flag on the caller's own TypeEntity
 * objects, so a listener reached from tv_reset or tv_affirm finds the current selection by reading
 * its list. No click handled here closes the popup; the listener calls hiddPop, and a tap outside
 * also closes it. Reset clears no flags by itself, so a caller that clears them must call
 * notifyDataSetChanged for the grid to repaint.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotec.bangkepin.R;
import com.calnotec.bangkepin.entity.TypeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * Category filter: a tap on a category toggles its isOption. tv_reset and tv_affirm go to the given
 * listener, which reads the options. The list is the caller's own, so after changing it
 * {@link #notifyDataSetChanged()} shows the change.
 */
public class ScreenPopwin extends PopupWindow {

    /**
     * Kept as a field so the click handler and notifyDataSetChanged can both reach the adapter.
     */
    private final BaseQuickAdapter<TypeEntity, BaseViewHolder> adapter;

    public ScreenPopwin(Activity activity, ArrayList<TypeEntity> list, View.OnClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_screen, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        adapter = new BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_screen, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, TypeEntity item) {
                // isOption picks one of two text and background colour pairs, so a cell's look
                // always follows its flag whenever it is rebound.
                holder.setText(R.id.tv_name, item.getName())
                        .setTextColor(R.id.tv_name, item.isOption() ? Color.parseColor("#FC4801") : Color.parseColor("#333333"))
                        .setBackgroundColor(R.id.tv_name, item.isOption() ? Color.parseColor("#FEF3F0") : Color.parseColor("#F5F5F5"));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View v, int position) {
                // The position is an index into the caller's list, so the flag is changed on the
                // caller's own object.
                TypeEntity item = adapter.getData().get(position);
                // Tapping the same cell twice restores its flag to what it was.
                item.setOption(!item.isOption());
                // Only the tapped cell is rebound. For example, position 4 in a three-column grid
                // is row 1, column 1 (both counted from 0), since 4 / 3 = 1 and 4 % 3 = 1.
                adapter.notifyItemChanged(position);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);

        // Both buttons share one listener, which tells them apart by view id.
        view.findViewById(R.id.tv_reset).setOnClickListener(listener);
        view.findViewById(R.id.tv_affirm).setOnClickListener(listener);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as dismiss; the listener calls this after it has read the selection.
     */
    public void hiddPop() {
        dismiss();
    }
}
