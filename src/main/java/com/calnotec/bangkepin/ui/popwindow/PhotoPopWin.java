package com.calnotec.bangkepin.ui.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calnotec.bangkepin.R;

/**
 * Take a photo or pick one: btn_take_photo, btn_pick_photo and btn_cancel all go to the given
 * listener, which hides the popup on any id but the first two.
 */
public class PhotoPopWin extends PopupWindow {

    public PhotoPopWin(Context context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_photo, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The listener decides whether to hide; this class never hides on these two.
        view.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        // The backdrop goes to the same listener, so its id counts as "any other id" and a tap
        // there closes the popup.
        view.findViewById(R.id.fl_photo_root).setOnClickListener(listener);
    }

    public void hiddPop() {
        dismiss();
    }
}
