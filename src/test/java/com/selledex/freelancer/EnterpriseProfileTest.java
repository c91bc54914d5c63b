/*
 * Drives the enterprise account's "me" tab and profile editor under Robolectric, from taps through
 * to the stored profile. Each test signs in with signInAs("0") and opens screens by clicking and
 * reading the next started intent. It then starts each child screen by hand and passes the child's
 * result back to its parent with returnTo, because the test itself carries results between
 * activities. The editor test walks through the save refusals in the order the editor checks them,
 * filling one field after each, and finally compares the saved BaseInfo with every value entered.
 * Toast text, dialogs and the server's SMS codes are how the tests observe what happened.
 */
package com.selledex.freelancer;

import static com.selledex.freelancer.EnterpriseBrowseTest.await;
import static com.selledex.freelancer.EnterpriseBrowseTest.clickDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.selledex.freelancer.activity.dataActivity.BigAvatarActivity;
import com.selledex.freelancer.activity.dataActivity.EditDataSelectCityActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.EnterpriseEditDataActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.EnterpriseSelectPictureActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.PersonCollectionActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SelectPictureActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SetPhoneActivity;
import com.selledex.freelancer.activity.dataActivity.SelectCityRegionActivity;
import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.activity.settingsActivity.SettingsActivity;
import com.selledex.freelancer.bean.BaseInfo;
import com.selledex.freelancer.utils.UserInfoUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The enterprise's "me" tab and its profile editor. */
public class EnterpriseProfileTest extends AppTestBase {

    /**
     * Clicks the view and checks that the activity it starts is the expected screen by comparing
     * fully qualified class names.
     */
    private static void assertOpens(Activity from, int id, Class<?> screen) {
        click(from, id);
        assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
    }

    /** The "me" tab shows the enterprise and opens its screens. */
    @Test
    public void meTabOpensItsScreens() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        click(main, R.id.main_tab_person);
        // The role label must read version_boss, which confirms that signing in with "0" gives the
        // enterprise view.
        assertEquals(main.getString(R.string.version_boss), text(main, R.id.person_role));
        assertOpens(main, R.id.person_editdata_btn, EnterpriseEditDataActivity.class);
        assertOpens(main, R.id.person_collection_btn, PersonCollectionActivity.class);
        assertOpens(main, R.id.person_settings_btn, SettingsActivity.class);
        assertOpens(main, R.id.person_switch_btn, IdentitySwitchActivity.class);
        assertOpens(main, R.id.person_avatar, BigAvatarActivity.class);
    }

    /**
     * Taps save and asserts the refusing toast, so each call expects the save to fail on the named
     * field.
     */
    private void save(Activity edit, String refusal) {
        click(edit, R.id.click_save_edit_data_enterprise);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Works on whichever dialog was shown last, so the input dialog must already be open. After a
     * refused apply the same dialog is reused for the next try.
     */
    private static void typeInDialog(int input, String value, int apply) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(input)).setText(value);
        dialog.findViewById(apply).performClick();
    }

    /** Hands the screen's result back to the screen that opened it. */
    private static void returnTo(Activity edit, Intent opened, Activity screen) {
        // Waits for the child to finish before reading its result code and intent, because reading
        // earlier would hand back an unset result.
        waitFor(screen::isFinishing);
        shadowOf(edit).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks a picture from the album on the picker screen; the picker uploads it and returns its address. */
    private static void pickPicture(Activity edit, int id, Class<? extends Activity> picker, int album) throws IOException {
        click(edit, id);
        Intent opened = nextStarted(edit);
        assertEquals(picker.getName(), opened.getComponent().getClassName());
        Activity screen = start(picker, opened);
        // The picker must hold its upload token before the picture arrives, so the gallery result
        // is delivered only after waitForUploadToken.
        waitForUploadToken(screen);
        File file = File.createTempFile("pick", ".png");
        // An 8 by 8 RGB PNG in a temp file is the picture that the gallery result points to.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        click(screen, album);
        Intent gallery = nextStarted(screen);
        // The gallery answer carries the file URI as data with RESULT_OK. returnTo then waits for
        // the picker to upload and finish.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        returnTo(edit, opened, screen);
    }

    /** Each required field is refused until it is given; the save then stores all of them. */
    @Test
    public void editDataSavesEveryField() throws IOException {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        click(main, R.id.main_tab_person);
        click(main, R.id.person_editdata_btn);
        Intent editIntent = nextStarted(main);
        EnterpriseEditDataActivity edit = start(EnterpriseEditDataActivity.class, editIntent);
        // The expected refusals come in the order name, city, company name, avatar. Each field is
        // filled only after its refusal is seen, so the test also checks the editor's validation
        // order.
        save(edit, "您的姓名还没有填写");
        click(edit, R.id.click_set_name_enterprise);
        typeInDialog(R.id.input_name, "王总", R.id.click_set_name_apply);
        save(edit, "您的所在城市还没有填写");

        click(edit, R.id.click_set_location_enterprise);
        Intent cityIntent = nextStarted(edit);
        EditDataSelectCityActivity city = start(EditDataSelectCityActivity.class, cityIntent);
        // await returns the view showing the text once it appears. The province and then the
        // district are chosen, and results are passed back child first: region to city list, then
        // city list to editor.
        await(city, "上海").performClick();
        Intent regionIntent = nextStarted(city);
        SelectCityRegionActivity region = start(SelectCityRegionActivity.class, regionIntent);
        await(region, "浦东新区").performClick();
        returnTo(city, regionIntent, region);
        returnTo(edit, cityIntent, city);
        save(edit, "您的公司名还没有填写");

        click(edit, R.id.click_set_company_name);
        // A single space counts as an empty company name. The dialog refuses it with its own toast
        // and stays open for the real name.
        typeInDialog(R.id.input_company_name, " ", R.id.click_set_company_name_apply);
        assertEquals("公司名称不能为空!", ShadowToast.getTextOfLatestToast());
        typeInDialog(R.id.input_company_name, "星河科技", R.id.click_set_company_name_apply);
        save(edit, "您需要选择一个头像哦");

        // The avatar and the company logo use different picker screens and album buttons, and the
        // stored URLs checked below expect a different host for each.
        pickPicture(edit, R.id.click_set_avatar_en, SelectPictureActivity.class, R.id.click_album_photo);
        pickPicture(edit, R.id.click_select_company_en, EnterpriseSelectPictureActivity.class, R.id.click_album_photo_en);

        click(edit, R.id.click_set_phone_enterprise);
        Intent phoneIntent = nextStarted(edit);
        SetPhoneActivity phone = start(SetPhoneActivity.class, phoneIntent);
        String newPhone = newPhone();
        type(phone, R.id.new_input_phone_number, newPhone);
        click(phone, R.id.new_click_get_sms_code);
        // The SMS code is read from the server once it has recorded one for this number.
        waitFor(() -> server.smsCode(newPhone) != null);
        type(phone, R.id.new_input_sms_code, server.smsCode(newPhone));
        click(phone, R.id.new_click_set_phone);
        clickDialogButton("确定绑定");
        returnTo(edit, phoneIntent, phone);
        // The editor masks the middle of the number: for 13812345678 the expected text is 138 ••••
        // 5678.
        assertEquals(newPhone.substring(0, 3) + " •••• " + newPhone.substring(7), text(edit, R.id.text_phone_enterprise));
        click(edit, R.id.click_save_edit_data_enterprise);
        // A successful save finishes the editor, so waiting for isFinishing separates success from
        // another refusal.
        waitFor(edit::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The editor's result goes back to the main screen so the "me" tab can show the new name.
        shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("王总", text(main, R.id.person_name));
        // The profile kept by UserInfoUtils must hold each entered value, and the district, not
        // the province, is stored as the live place.
        BaseInfo stored = UserInfoUtils.getUserInfo(edit).getResult();
        assertEquals("王总", stored.getName());
        assertEquals("浦东新区", stored.getLivePlace());
        assertEquals("星河科技", stored.getCompanyName());
        assertEquals(newPhone, stored.getPhone());
        assertTrue(stored.getAvatar().startsWith("http://pictures.example/"));
        assertTrue(stored.getCompanyLogo().startsWith("http://images.example/"));
    }

    /** WeChat binds through the platform's authorization, then unbinds. */
    @Test
    public void wechatBindThenUnbind() {
        // The WeChat user id is taken from a system property, and newPhone() makes it differ from
        // run to run.
        System.setProperty("sharesdk.wechat.userId", "wx-boss-" + newPhone());
        try {
            start(MainActivity.class, signInAs("0"));
            // MainActivity is started as the signed-in enterprise, and the editor is then opened
            // directly with no intent.
            EnterpriseEditDataActivity edit = start(EnterpriseEditDataActivity.class, null);
            click(edit, R.id.click_set_wechat_enterprise);
            clickDialogButton("确定绑定");
            // Binding and unbinding finish asynchronously, so each step waits for its toast before
            // checking the bound label.
            waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(edit.getString(R.string.have_bound), text(edit, R.id.text_wechat_enterprise));
            click(edit, R.id.click_set_wechat_enterprise);
            clickDialogButton("确定");
            waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(edit.getString(R.string.not_bind), text(edit, R.id.text_wechat_enterprise));
        } finally {
            // Cleared in finally so the property cannot leak into later tests in the same JVM,
            // even when an assertion fails.
            System.clearProperty("sharesdk.wechat.userId");
        }
    }
}
