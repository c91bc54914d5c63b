package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.activity.settingsActivity.AboutUsActivity;
import com.selledex.freelancer.activity.settingsActivity.SettingsActivity;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.utils.UserInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    /** The settings screen of a new user, opened from the "me" tab. */
    private static SettingsActivity openSettings() {
        MainActivity main = start(MainActivity.class, signInAs("1"));
        click(main, R.id.main_tab_person);
        click(main, R.id.person_settings_btn);
        Intent settings = nextStarted(main);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        return start(SettingsActivity.class, settings);
    }

    @Test
    public void showsAndClearsCacheOpensFeedbackAndAbout() throws IOException {
        File cache = new File(Environment.getExternalStorageDirectory(), "freelancer/cached.jpg");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.settings_cache_size);
        assertEquals("2.00KB", size.getText().toString());

        click(settings, R.id.settings_clear_cache);
        assertFalse(cache.exists());
        assertEquals("0.0B", size.getText().toString());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.settings_feedback);
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());

        click(settings, R.id.settings_about_us);
        Intent about = nextStarted(settings);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        TextView version = start(AboutUsActivity.class, about).findViewById(R.id.about_us_version);
        assertTrue(version.getText().toString().startsWith("版本号"));
    }

    @Test
    public void logoutClearsUserAndImAndReturnsToLogin() {
        SettingsActivity settings = openSettings();
        assertTrue(IMLoginHelper.getInstance().getIMKit().isLoggedIn());
        click(settings, R.id.settings_logout);
        Intent login = nextStarted(settings);
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(UserInfoUtils.getUserInfo(settings));
        assertFalse(IMLoginHelper.getInstance().getIMKit().isLoggedIn());
        assertEquals("退出登陆成功", ShadowToast.getTextOfLatestToast());
    }
}
