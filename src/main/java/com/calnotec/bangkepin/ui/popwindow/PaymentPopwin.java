/*
 * Inflates popwin_payment into a full-screen transparent popup, shows the amount after a ¥ sign
 * and passes the caller's listener straight to the password box, so the popup itself never reads
 * or checks the password. Nothing here closes it when six digits arrive: the caller closes it with
 * hiddPop, and tv_close also dismisses it.
 */
package com.calnotec.bangkepin.ui.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnotec.bangkepin.R;
import com.calnotec.bangkepin.ui.view.PayPsdInputView;

/**
 * Asks for the six-digit pay password for an amount. The password box reports to the given
 * listener, which receives inputFinished once six digits are typed.
 */
public class PaymentPopwin extends PopupWindow {

    public PaymentPopwin(Activity activity, String amountText, PayPsdInputView.onPasswordListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_payment, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup window take keyboard input; this mode then shows the keyboard
        // as the popup opens and resizes the window to sit above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ((TextView) view.findViewById(R.id.tv_amount)).setText("¥" + amountText);
        PayPsdInputView psdInput = view.findViewById(R.id.psd_input);
        psdInput.setOnPasswordListener(listener);
        // Focus goes to the box at once, so the first digit typed lands there without a tap.
        psdInput.requestFocus();
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void hiddPop() {
        dismiss();
    }
}
