package com.calnotec.bangkepin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotec.bangkepin.ShopTest;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the order, payment and user screen tests: lists, dialogs, started screens, a fragment host. */
abstract class ScreenTest extends ShopTest {

    /** The activity started last (once it is of type: some start when the server answered), taken off the list. */
    static Intent started(Activity from, Class<?> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity of type that from started, with the intent from built. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    /** The row at adapter position pos, laid out. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, holder);
        return holder.itemView;
    }

    static void clickIn(View parent, int id) {
        View view = parent.findViewById(id);
        assertNotNull(parent.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    /** Clicks a button of the dialog shown last. */
    static void clickDialog(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("dialog", dialog);
        dialog.findViewById(id).performClick();
    }

    /** Shows the fragment in a plain activity, as its tab host would. */
    static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static JsonObject data(String name, String query) {
        JsonObject answer = call(name, query);
        assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    static double balance() {
        return data("getBurse", "").get("balance").getAsDouble();
    }

    static JsonObject order(String id) {
        return data("orderDetail", "order_id=" + id).getAsJsonObject("order");
    }
}
