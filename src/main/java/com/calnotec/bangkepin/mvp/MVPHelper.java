package com.calnotec.bangkepin.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnotec.bangkepin.R;
import com.calnotec.bangkepin.uilts.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * What MVPBaseActivity, MVPBaseFragmentActivity and MVPBaseFragment share: the presenter, the confirm dialog,
 * the loading overlay and showError.
 */
final class MVPHelper {

    /**
     * The confirm button id each screen's dialog click handler listens for. Screens not listed here listen for
     * tv_submit.
     */
    private static final Map<String, Integer> CONFIRM_IDS = new HashMap<>();

    static {
        // Keys are simple class names. Renaming a screen silently drops it to tv_submit, and a
        // same-named class in another package shares its entry.
        CONFIRM_IDS.put("GoodsDetailsActivity", R.id.tv_ok);
        CONFIRM_IDS.put("UserFragment", R.id.tv_ok);
        CONFIRM_IDS.put("OrderDetailsActivity", R.id.tv_confirm);
        CONFIRM_IDS.put("SettingActivity", R.id.tv_confirm);
        CONFIRM_IDS.put("UserInfoActivity", R.id.tv_confirm);
        CONFIRM_IDS.put("HomeFragment", R.id.tv_confirm);
        CONFIRM_IDS.put("FavoriteActivity", R.id.tv_sure);
        CONFIRM_IDS.put("CartFragment", R.id.tv_right);
        CONFIRM_IDS.put("OrderFragment", R.id.tv_agree);
        CONFIRM_IDS.put("MainActivity", R.id.tv_login);
    }

    private MVPHelper() {
    }

    /**
     * Builds the presenter named by the second type argument of the view's generic superclass, with its no-arg
     * constructor, and attaches the view to it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T createPresenter(BaseView view) {
        Type superclass = view.getClass().getGenericSuperclass();
        // Index 1 is T. A screen that extends an intermediate non-generic subclass, or passes a
        // type variable, fails one of these casts with ClassCastException.
        Type presenterType = ((ParameterizedType) superclass).getActualTypeArguments()[1];
        // A generic presenter such as P<X> is built from its raw class P.
        Class<?> presenterClass = (Class<?>) (presenterType instanceof ParameterizedType
                ? ((ParameterizedType) presenterType).getRawType() : presenterType);
        try {
            // Needs an accessible no-arg constructor. A missing, private or throwing one ends in
            // IllegalStateException.
            BasePresenterImpl presenter = (BasePresenterImpl) presenterClass.getDeclaredConstructor().newInstance();
            presenter.attachView(view);
            return (T) presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + presenterClass.getName(), e);
        }
    }

    /**
     * Shows the confirm dialog. An empty message asks the user to log in; empty button texts read "取消" and
     * "确定" ("去登录" for the login prompt). Both buttons report to listener; the confirm button carries the id
     * the screen listens for (CONFIRM_IDS).
     */
    static AlertDialog showDialog(Activity activity, Object screen, String msg, String cancelText,
                                  String confirmText, View.OnClickListener listener) {
        boolean loginPrompt = TextUtils.isEmpty(msg);
        // Inflated with a null parent, so the root's own layout parameters are dropped; the dialog
        // sizes the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(loginPrompt ? "您还没有登录，请先登录" : msg);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        cancel.setOnClickListener(listener);
        // Keyed by the calling screen, not the host activity, so a fragment gets its own confirm
        // id.
        Integer confirmId = CONFIRM_IDS.get(screen.getClass().getSimpleName());
        // dialog_confirm must contain the chosen id. Otherwise findViewById returns null and
        // setText throws.
        TextView confirm = view.findViewById(confirmId != null ? confirmId : R.id.tv_submit);
        confirm.setText(!TextUtils.isEmpty(confirmText) ? confirmText : loginPrompt ? "去登录" : "确定");
        // Only the chosen confirm view is made visible; the other candidates keep their layout
        // visibility.
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(listener);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows or hides a loading overlay in the place of target, which stays in the view tree meanwhile (hidden).
     * Returns the overlay while it is shown and null once hidden; with a null target nothing happens.
     */
    static View toggleLoading(View target, View cover, boolean show, String msg) {
        // With no ViewGroup parent there is no slot to swap into, so the existing cover comes back
        // unchanged.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return cover;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (!show) {
            // Hiding with no cover is harmless: nothing is removed and the target's visibility is
            // left alone.
            if (cover != null) {
                parent.removeView(cover);
                target.setVisibility(View.VISIBLE);
            }
            return null;
        }
        // A repeated show reuses the cover and only updates its message.
        if (cover == null) {
            LinearLayout layout = new LinearLayout(target.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(Color.WHITE);
            // Clickable so that touches on the overlay stop there instead of reaching views behind
            // it.
            layout.setClickable(true);
            layout.addView(new ProgressBar(target.getContext()));
            TextView text = new TextView(target.getContext());
            text.setTextColor(Color.parseColor("#666666"));
            layout.addView(text);
            // The overlay takes the target's place and layout parameters while the target is gone.
            target.setVisibility(View.GONE);
            parent.addView(layout, parent.indexOfChild(target), target.getLayoutParams());
            cover = layout;
        }
        // Child 1 is the TextView added after the ProgressBar; reordering the build breaks this
        // cast.
        TextView text = (TextView) ((ViewGroup) cover).getChildAt(1);
        text.setText(msg);
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return cover;
    }

    /**
     * Shows the error's message as a toast and stops the pull-to-refresh spinner.
     */
    static void showError(Throwable e, SwipeRefreshLayout swipeRefreshLayout) {
        // A null or empty message falls back to the fixed notice.
        ToastUtils.getInstance().CenterShort(TextUtils.isEmpty(e.getMessage()) ? "网络异常，请稍后重试" : e.getMessage());
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
