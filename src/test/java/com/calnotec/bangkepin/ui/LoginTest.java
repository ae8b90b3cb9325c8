package com.calnotec.bangkepin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calnotec.bangkepin.R;
import com.calnotec.bangkepin.ShopTest;
import com.calnotec.bangkepin.ui.activity.main.LoginActivity;
import com.calnotec.bangkepin.ui.activity.main.MainActivity;
import com.calnotec.bangkepin.uilts.SharePreferHelper;

import org.junit.Test;

public class LoginTest extends ShopTest {

    @Test
    public void smsCodeSignsInAndOpensMain() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        click(login, R.id.tv_code);
        waitFor("sms code", () -> SERVER.smsCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(SERVER.smsCode(PHONE));
        click(login, R.id.tv_login);
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharePreferHelper.getToken().isEmpty());
    }

    @Test
    public void shortPhoneSendsNoCode() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380013");
        String before = SERVER.smsCode("1380013");
        click(login, R.id.tv_code);
        assertNull(before);
        assertNull(SERVER.smsCode("1380013"));
        assertNotNull(lastToast());
    }
}
