package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.SelectRoleIndicatorBossActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SelectRoleIndicatorPersonActivity;
import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import rx.Observer;
import rx.plugins.RxJavaHooks;
import stubserver.StubServer;

/** Starts the stub server once and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private static final AtomicInteger phones = new AtomicInteger();
    /** Server calls that the app has started (each on an RxJava thread) and not yet handed to the main thread. */
    private static final AtomicInteger calls = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("freelancer.api", server.baseUrl());
        RxJavaHooks.setOnScheduleAction(action -> {
            calls.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    calls.decrementAndGet();
                }
            };
        });
    }

    /** The support library's broadcast manager is process-wide: drop the receivers of earlier tests' screens. */
    @Before
    public void forgetEarlierReceivers() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Runs the main looper until the condition holds (answers from the server come back on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the upload token that the screen asks the server for on its start (a tap before it uploads with none). */
    protected static void waitForUploadToken(Activity a) {
        waitFor(() -> ReflectionHelpers.getField(a, "mToken") != null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return got[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * A new tap on a screen that has all its server answers, after which nextStarted reads only the screens that it
     * starts: ButtonUtils' double-tap guard reads the wall clock, so another button's tap is recorded first.
     */
    protected static void click(Activity a, int id) {
        waitFor(() -> calls.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        ButtonUtils.isFastDoubleClick(0);
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one request of the app's NetWorks and waits for its answer. */
    protected static void serverCall(Consumer<Observer<Result>> call) {
        AtomicBoolean done = new AtomicBoolean();
        call.accept(new NextObserver<Result>() {
            @Override
            public void onNext(Result result) {
                done.set(true);
            }
        });
        waitFor(done::get);
    }

    /** A text value as the app sends it in a header. */
    protected static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** A phone number no test has used yet in this run. */
    protected static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** Signs in by SMS code on the login screen; the screen that the app opens next. */
    protected static Intent smsLogin(String phone) {
        PhoneLoginActivity login = start(PhoneLoginActivity.class, null);
        type(login, R.id.phone_input_phone_num, phone);
        click(login, R.id.click_get_sms_code);
        waitFor(() -> server.smsCode(phone) != null);
        type(login, R.id.input_sms_code, server.smsCode(phone));
        click(login, R.id.click_login_sms_code);
        return nextStarted(login);
    }

    /** A new user signed in through the app with role "1" (individual) or "0" (enterprise); MainActivity's intent. */
    protected static Intent signInAs(String role) {
        Intent next = smsLogin(newPhone());
        assertEquals(IdentitySwitchActivity.class.getName(), next.getComponent().getClassName());
        return chooseRole(role);
    }

    /** The signed-in user picks role "1" or "0" on its role screen; MainActivity's intent. */
    protected static Intent chooseRole(String role) {
        Activity select = "1".equals(role)
                ? start(SelectRoleIndicatorPersonActivity.class, null)
                : start(SelectRoleIndicatorBossActivity.class, null);
        click(select, "1".equals(role) ? R.id.select_role_indicator_person_button : R.id.select_role_indicator_boss_button);
        Intent main = nextStarted(select);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** The first view under root (root itself included) that passes the test, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
