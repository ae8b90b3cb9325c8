package com.calnotec.bangkepin.ui.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotec.bangkepin.R;

/**
 * Invitation poster: the chosen poster with the user's QR code and invite code, above the buttons
 * ll_share_weixin and ll_share_save, whose clicks go to the given listener. {@link #getBitmap()}
 * draws the poster into a new bitmap on each call.
 */
public class InvitePopWin extends PopupWindow {

    private final View card;

    public InvitePopWin(Activity activity, String posterUrl, String qrUrl, String inviteCode,
                        View.OnClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_invite, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets the popup close on back and outside touches on older Android
        // versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        card = view.findViewById(R.id.rl_card);
        ((TextView) view.findViewById(R.id.tv_code)).setText("邀请码：" + inviteCode);
        Glide.with(activity).load(posterUrl).into((ImageView) view.findViewById(R.id.iv_poster));
        Glide.with(activity).load(qrUrl).into((ImageView) view.findViewById(R.id.iv_qrcode));

        view.findViewById(R.id.ll_share_weixin).setOnClickListener(listener);
        view.findViewById(R.id.ll_share_save).setOnClickListener(listener);
        // A tap on the backdrop closes the popup without reaching the listener.
        view.findViewById(R.id.fl_invite_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A clickable card consumes its own taps, so they do not fall through to the root's
        // dismiss listener beneath it.
        card.setClickable(true);
    }

    /**
     * The poster as it shows now, in a bitmap of its own that the caller may recycle.
     */
    public Bitmap getBitmap() {
        // Glide loads the poster and QR code asynchronously, so a call before they arrive draws
        // the card without them.
        return GoodsSharePopWin.drawCard(card);
    }

    public void hiddPop() {
        dismiss();
    }
}
