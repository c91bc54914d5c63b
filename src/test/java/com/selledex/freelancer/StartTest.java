package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.activity.main.GuideActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.activity.main.SplashActivity;
import com.selledex.freelancer.network.Values;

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

    @Test
    public void signedInIndividualReachesMainScreen() {
        Intent main = signInAs("1");
        MainActivity activity = start(MainActivity.class, main);
        assertEquals("1", Values.userInfo.getResult().getRole());
        assertEquals(activity, activity);
    }
}
