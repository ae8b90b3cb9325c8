package com.calnotec.bangkepin.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotec.bangkepin.ShopTest;
import com.calnotec.bangkepin.uilts.SharePreferHelper;
import com.google.gson.JsonObject;

/**
 * Helpers of the tests of the main screens (tabs, goods, search, cart): a customer of one's own, started
 * activities, views found by their text and rows of lists.
 */
public abstract class KnotScreenTest extends ShopTest {

    /** Signs a phone in through the SMS login and stores its token; a phone the server does not know is a new user. */
    protected static void signIn(String phone) {
        SharePreferHelper.setToken("");
        call("getUserSms", "accept_phone=" + phone);
        JsonObject data = data("appLogin", "accept_phone=" + phone + "&smscaptcaha=" + SERVER.smsCode(phone));
        SharePreferHelper.setToken(data.get("token").getAsString());
    }

    /** The data of a direct API call. */
    protected static JsonObject data(String name, String query) {
        return call(name, query).getAsJsonObject("data");
    }

    /** The next activity started (from any screen), once there is one. */
    protected static Intent started(Activity from) {
        waitFor("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void tap(View view) {
        assertNotNull("view to tap", view);
        assertTrue("clickable", view.performClick());
    }

    /** The first view under root that shows exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Row position of a list, laid out at a phone's width. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
