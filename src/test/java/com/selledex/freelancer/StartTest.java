/*
 * Walks the app's start and sign-in flows under Robolectric: splash and guide, SMS and password
 * sign-in, WeChat sign-in with phone binding, password reset, role choice, and the main screen's
 * tabs and IM login. Each test taps through screens with the AppTestBase helpers and reads the
 * intent each screen starts. It then starts that intent as the next activity, so a chain of
 * screens is checked one hop at a time. Server results show up as SMS codes held by server, stored
 * user info and toasts. WeChat sign-in is configured through sharesdk.wechat system properties,
 * which are cleared in a finally block.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.selledex.freelancer.activity.dataActivity.BindPhoneActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.SelectRoleIndicatorBossActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SelectRoleIndicatorPersonActivity;
import com.selledex.freelancer.activity.dataActivity.WebActivity;
import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.loginActivity.PassLoginActivity;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.activity.loginActivity.SetPassActivity;
import com.selledex.freelancer.activity.main.GuideActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.activity.main.SplashActivity;
import com.selledex.freelancer.bean.BaseInfo;
import com.selledex.freelancer.fragment.EnterpriseVersion.ManageJobFragment;
import com.selledex.freelancer.fragment.IndividualVersion.HomepageFragment;
import com.selledex.freelancer.fragment.IndividualVersion.MyServiceFragment;
import com.selledex.freelancer.fragment.IndividualVersion.PersonFragment;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.network.Api;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.UserInfoUtils;

import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import rx.Observer;

public class StartTest extends AppTestBase {
    @Test
    public void firstLaunchShowsGuideThenLogin() {
        // A null intent starts the splash as a launcher would; since this launch is not yet marked
        // as seen, it goes to the guide.
        SplashActivity splash = start(SplashActivity.class, null);
        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, next);
        click(guide, R.id.guide_start);
        assertEquals(PhoneLoginActivity.class.getName(), screen(nextStarted(guide)));
        // The second splash skips the guide, so passing through the guide marks the first launch
        // as done.
        SplashActivity again = start(SplashActivity.class, null);
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        // Api's paths reach the server that the start set
        int[] status = new int[1];
        NetWorks.sendRequestForGet(Api.HOT_CITY_LIST, new HashMap<>(), new Observer<Response>() {
            public void onCompleted() {}
            public void onError(Throwable e) {
                status[0] = -1;
            }
            public void onNext(Response response) {
                status[0] = response.code();
            }
        });
        waitFor(() -> status[0] != 0);
        assertEquals(200, status[0]);
    }

    @Test
    public void splashSendsStoredUserOnByRole() {
        // Written first so the splash goes past the guide.
        notFirstLaunch();
        smsLogin(newPhone());
        // A new phone signs in with no role, so the splash sends the stored user to role choice.
        // After signInAs("0"), it goes straight to the main screen.
        assertEquals(IdentitySwitchActivity.class.getName(), screen(nextStarted(start(SplashActivity.class, null))));
        signInAs("0");
        assertEquals(MainActivity.class.getName(), screen(nextStarted(start(SplashActivity.class, null))));
    }

    @Test
    public void smsSignInRefusesWrongPhoneEmptyOrWrongCode() {
        PhoneLoginActivity login = start(PhoneLoginActivity.class, null);
        // A ten-digit number is refused with phoneErrorMessage as soon as the code button is
        // tapped.
        type(login, R.id.phone_input_phone_num, "1380013800");
        click(login, R.id.click_get_sms_code);
        assertEquals(login.phoneErrorMessage, ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        type(login, R.id.phone_input_phone_num, phone);
        click(login, R.id.click_login_sms_code);
        // A valid phone with an empty code is refused at once, within the tap.
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        click(login, R.id.click_get_sms_code);
        waitFor(() -> server.smsCode(phone) != null);
        // Whatever code the server sent, the typed one differs: "222222" if it sent "111111",
        // otherwise "111111".
        type(login, R.id.input_sms_code, server.smsCode(phone).equals("111111") ? "222222" : "111111");
        click(login, R.id.click_login_sms_code);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must start no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void userProtocolOpensWebPage() {
        PhoneLoginActivity login = start(PhoneLoginActivity.class, null);
        click(login, R.id.phone_login_user_protocol);
        WebActivity web = start(WebActivity.class, nextStarted(login));
        WebView view = web.findViewById(R.id.web_webview);
        assertEquals(Api.USER_PROTOCOL_URL, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void weChatAccountWithoutPhoneBindsOne() {
        // newPhone gives a fresh WeChat userId each run, so the account has no phone bound yet.
        // Gender "0" is later expected as the user's sex.
        System.setProperty("sharesdk.wechat.userId", "wx" + newPhone());
        System.setProperty("sharesdk.wechat.nickname", "小林");
        System.setProperty("sharesdk.wechat.gender", "0");
        try {
            PhoneLoginActivity login = start(PhoneLoginActivity.class, null);
            click(login, R.id.phone_click_login_wechat_phone);
            Intent next = nextStarted(login);
            assertEquals(BindPhoneActivity.class.getName(), screen(next));
            // Marked as not first launch so the splash's answer depends only on the stored user.
            // After WeChat sign-in alone it still goes to login, so no user is stored until a
            // phone is bound.
            notFirstLaunch();
            assertEquals(PhoneLoginActivity.class.getName(), screen(nextStarted(start(SplashActivity.class, null))));
            BindPhoneActivity bind = start(BindPhoneActivity.class, next);
            String phone = newPhone();
            type(bind, R.id.bind_phone_number, phone);
            click(bind, R.id.bind_phone_get_sms_code);
            waitFor(() -> server.smsCode(phone) != null);
            // The code the server sent for this phone, so binding succeeds.
            type(bind, R.id.bind_phone_sms_code, server.smsCode(phone));
            click(bind, R.id.bind_phone_button);
            assertEquals(IdentitySwitchActivity.class.getName(), screen(nextStarted(bind)));
            BaseInfo me = UserInfoUtils.getUserInfo(bind).getResult();
            // The bound user takes its phone from the form, and its name and sex from the WeChat
            // profile.
            assertEquals(Arrays.asList(phone, "小林", "0"), Arrays.asList(me.getPhone(), me.getName(), me.getSex()));
            // chooseRole("1") gives the intent for the main screen as an individual, whose person
            // tab shows the WeChat nickname.
            MainActivity main = start(MainActivity.class, chooseRole("1"));
            click(main, R.id.main_tab_person);
            assertEquals("小林", text(main, R.id.person_name));

            // A WeChat user who gives no gender signs in too.
            new Wechat(login).removeAccount();
            System.setProperty("sharesdk.wechat.userId", "wx" + newPhone());
            // Without this property, Platform.showUser puts a null gender into the profile.
            System.clearProperty("sharesdk.wechat.gender");
            click(login, R.id.phone_click_login_wechat_phone);
            assertEquals(BindPhoneActivity.class.getName(), screen(nextStarted(login)));
        } finally {
            // Cleared so later tests see no WeChat user; in that state, showUser and share answer
            // onError.
            System.clearProperty("sharesdk.wechat.userId");
            System.clearProperty("sharesdk.wechat.nickname");
            System.clearProperty("sharesdk.wechat.gender");
        }
    }

    @Test
    public void passwordSetBySmsCodeThenSignsIn() {
        String phone = newPhone();
        smsLogin(phone);
        PhoneLoginActivity login = start(PhoneLoginActivity.class, null);
        click(login, R.id.click_pass_login);
        PassLoginActivity passLogin = start(PassLoginActivity.class, nextStarted(login));
        // find returns null when no TextView in the window reads "注册", so the password screen
        // offers no sign-up entry.
        assertNull(find(passLogin.getWindow().getDecorView(), v -> v instanceof TextView && "注册".contentEquals(((TextView) v).getText())));
        click(passLogin, R.id.pass_login_forget);
        SetPassActivity set = start(SetPassActivity.class, nextStarted(passLogin));
        type(set, R.id.set_input_phone_num, phone);
        click(set, R.id.set_click_get_sms_code);
        waitFor(() -> server.smsCode(phone) != null);
        type(set, R.id.set_input_sms_code, server.smsCode(phone));
        type(set, R.id.set_input_pass, "secret1");
        type(set, R.id.set_input_confirm_pass, "secret1");
        click(set, R.id.click_set_pass);
        // Setting the password also signs the user in. No role was chosen, so it leads to role
        // choice.
        assertEquals(IdentitySwitchActivity.class.getName(), screen(nextStarted(set)));

        // The same passLogin instance is used again after the reset screen.
        type(passLogin, R.id.pass_login_phone, phone);
        type(passLogin, R.id.pass_login_pass, "secret2");
        click(passLogin, R.id.click_login_pass);
        // A wrong password keeps the screen open and shows an error toast; the test waits because
        // that answer comes back asynchronously.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(passLogin, R.id.pass_login_pass, "secret1");
        click(passLogin, R.id.click_login_pass);
        assertEquals(IdentitySwitchActivity.class.getName(), screen(nextStarted(passLogin)));
    }

    @Test
    public void setPassRefusesBadFieldsInOrder() {
        SetPassActivity set = start(SetPassActivity.class, null);
        // Each call breaks one rule while the earlier fields are valid: phone format, empty code,
        // empty confirmation, five characters against a six minimum, then a mismatch. The empty
        // confirmation shows the password-empty message even though the password itself is filled.
        setPass(set, "1380013800", "", "", "", set.phoneErrorMessage);
        setPass(set, newPhone(), "", "", "", "验证码不能为空");
        setPass(set, newPhone(), "123456", "secret1", "", "密码不能为空");
        setPass(set, newPhone(), "123456", "12345", "12345", "密码长度不能少于6位");
        setPass(set, newPhone(), "123456", "secret1", "secret2", "确认密码与密码不一致!");
        // None of the refused forms starts a screen.
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void roleChosenIsStoredOnServerAndLocally() {
        String phone = newPhone();
        // smsLogin's intent for a new phone is started directly as the identity switch screen.
        IdentitySwitchActivity identity = start(IdentitySwitchActivity.class, smsLogin(phone));
        click(identity, R.id.identity_switch_person);
        SelectRoleIndicatorPersonActivity person = start(SelectRoleIndicatorPersonActivity.class, nextStarted(identity));
        click(person, R.id.select_role_indicator_person_button);
        Intent main = nextStarted(person);
        assertEquals(MainActivity.class.getName(), screen(main));
        // The person path starts main with flag 0; the -1 default would reveal a missing extra.
        assertEquals(0, main.getIntExtra("flag", -1));
        // The individual choice is stored locally as role "1".
        assertEquals("1", UserInfoUtils.getUserInfo(person).getResult().getRole());
        // Signing in again with the same phone goes straight to main, so the role was also stored
        // on the server.
        assertEquals(MainActivity.class.getName(), screen(smsLogin(phone)));
    }

    @Test
    public void personTabSwitchesRoleToEnterprise() {
        MainActivity main = start(MainActivity.class, signInAs("1"));
        click(main, R.id.main_tab_person);
        PersonFragment person = (PersonFragment) shown(main);
        person.getView().findViewById(R.id.person_switch_btn).performClick();
        IdentitySwitchActivity identity = start(IdentitySwitchActivity.class, nextStarted(main));
        click(identity, R.id.identity_switch_boss);
        SelectRoleIndicatorBossActivity boss = start(SelectRoleIndicatorBossActivity.class, nextStarted(identity));
        click(boss, R.id.select_role_indicator_boss_button);
        assertEquals(MainActivity.class.getName(), screen(nextStarted(boss)));
        // The boss path stores role "0".
        assertEquals("0", UserInfoUtils.getUserInfo(boss).getResult().getRole());

        // With the enterprise role stored, a main screen started with flag 3 labels its second tab
        // 管理任务 and shows ManageJobFragment.
        MainActivity enterprise = start(MainActivity.class, new Intent().putExtra("flag", 3));
        assertEquals("管理任务", ((TextView) enterprise.findViewById(R.id.main_tab_second)).getText().toString());
        assertTrue(shown(enterprise) instanceof ManageJobFragment);
    }

    @Test
    public void mainScreenShowsRoleTabsAndSignsInToIM() {
        // Built through a controller so a later intent can reach the same running activity through
        // newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, signInAs("1")).setup();
        MainActivity main = controller.get();
        assertEquals("我的服务", ((TextView) main.findViewById(R.id.main_tab_second)).getText().toString());
        assertTrue(shown(main) instanceof HomepageFragment);
        click(main, R.id.main_tab_second);
        assertTrue(shown(main) instanceof MyServiceFragment);
        click(main, R.id.main_tab_home);
        // A new intent with flag 1 brings back the service fragment, even though the home tab was
        // selected.
        controller.newIntent(new Intent().putExtra("flag", 1));
        assertTrue(shown(main) instanceof MyServiceFragment);
        // IM sign-in completes in the background; once it does, the IM user id must equal the
        // stored user's ImID.
        waitFor(() -> IMLoginHelper.getInstance().getIMKit().isLoggedIn());
        assertEquals(Values.userInfo.getResult().getImID(), IMLoginHelper.getInstance().getIMKit().getUserId());
    }

    private static void notFirstLaunch() {
        // commit writes before returning, so a splash started next sees FIRST as false.
        RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST", false).commit();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The one fragment of the main screen that is not hidden. */
    private static Fragment shown(FragmentActivity activity) {
        // Fails if two fragments are visible at once; returns null when all are hidden.
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(visible);
                visible = f;
            }
        }
        return visible;
    }

    /** Fills the reset form and taps it once; the toast it shows. */
    private static void setPass(Activity set, String phone, String code, String pass, String confirm, String toast) {
        // All four fields are typed on every call, so values from the previous call do not carry
        // over.
        type(set, R.id.set_input_phone_num, phone);
        type(set, R.id.set_input_sms_code, code);
        type(set, R.id.set_input_pass, pass);
        type(set, R.id.set_input_confirm_pass, confirm);
        click(set, R.id.click_set_pass);
        // The toast is read right after the tap, so each check must run synchronously within the
        // click.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
