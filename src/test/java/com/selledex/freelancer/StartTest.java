package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.activity.main.GuideActivity;
import com.selledex.freelancer.activity.main.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstLaunchShowsGuideThenLogin() {
        SplashActivity splash = start(SplashActivity.class, null);
        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity again = start(SplashActivity.class, null);
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
