package com.calnotec.bangkepin.ui.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
 * Share sheet for a goods item: a card with the goods image, name, price and the goods QR code,
 * above the buttons ll_share_weixin, ll_share_moments and ll_share_save, whose clicks go to the
 * given listener. {@link #getBitmap()} draws the card into a new bitmap on each call.
 */
public class GoodsSharePopWin extends PopupWindow {

    private final View card;

    public GoodsSharePopWin(Activity activity, String imagePath, String qrUrl, String goodsName, String price,
                            View.OnClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_goods_share, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        card = view.findViewById(R.id.ll_card);
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goodsName);
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText("¥" + price);
        Glide.with(activity).load(imagePath).into((ImageView) view.findViewById(R.id.iv_goods_image));
        Glide.with(activity).load(qrUrl).into((ImageView) view.findViewById(R.id.iv_qrcode));

        view.findViewById(R.id.ll_share_weixin).setOnClickListener(listener);
        view.findViewById(R.id.ll_share_moments).setOnClickListener(listener);
        view.findViewById(R.id.ll_share_save).setOnClickListener(listener);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(close);
        view.findViewById(R.id.fl_share_root).setOnClickListener(close);
        // Taps on the card itself must not reach the root and close the sheet.
        card.setClickable(true);
    }

    /**
     * The card as it shows now, in a bitmap of its own that the caller may recycle.
     */
    public Bitmap getBitmap() {
        return drawCard(card);
    }

    public void hiddPop() {
        dismiss();
    }

    /**
     * Draws a view on white. A view that was never laid out is measured at its layout width first.
     */
    static Bitmap drawCard(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int width = lp != null && lp.width > 0 ? lp.width : view.getResources().getDisplayMetrics().widthPixels;
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
