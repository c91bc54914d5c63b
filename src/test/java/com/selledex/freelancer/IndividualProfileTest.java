/*
 * Tests the individual's "me" tab and profile editor, the phone and WeChat binds, and avatar
 * upload from the album and the camera, all under Robolectric. Screens are opened by clicking,
 * reading the next started intent and starting the child by hand. returnResult then passes the
 * finished child's result to its parent, and idle() runs the main looper so posted work is done
 * before the next check. tapText finds a view by its shown text, which drives dialog buttons and
 * lists that have no ids. Server state is checked by signing in again through serverUser or by
 * reading uploaded bytes back from the server.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selledex.freelancer.activity.dataActivity.BigAvatarActivity;
import com.selledex.freelancer.activity.dataActivity.EditDataSelectCityActivity;
import com.selledex.freelancer.activity.dataActivity.SelectCityRegionActivity;
import com.selledex.freelancer.activity.dataActivity.SelectDefaultAvatarActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.EditDataActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.PositionCollectionActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SelectPictureActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SetPhoneActivity;
import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.activity.settingsActivity.SettingsActivity;
import com.selledex.freelancer.bean.BaseInfo;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.UserInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The individual's profile from the "me" tab, the avatar, advantages, services and work experience. */
public class IndividualProfileTest extends AppTestBase {

    @Test
    public void meTabShowsUserAndOpensItsScreens() {
        MainActivity main = meTab();
        assertEquals(main.getString(R.string.version_employee), text(main, R.id.person_role));
        // ids and screens are paired by index, so the two arrays must keep the same length and
        // order.
        int[] ids = {R.id.person_editdata_btn, R.id.person_collection_btn, R.id.person_settings_btn, R.id.person_switch_btn,
                R.id.person_avatar};
        Class<?>[] screens = {EditDataActivity.class, PositionCollectionActivity.class, SettingsActivity.class,
                IdentitySwitchActivity.class, BigAvatarActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // BigAvatarActivity is started with a url extra, and a tap on the image must finish it.
        BigAvatarActivity big = start(BigAvatarActivity.class, new Intent().putExtra("url", "http://x.example/a.png"));
        click(big, R.id.big_avatar_image);
        assertTrue(big.isFinishing());
    }

    @Test
    public void editDataRefusesEachMissingFieldThenSavesProfile() {
        MainActivity main = meTab();
        click(main, R.id.person_editdata_btn);
        Intent request = nextStarted(main);
        EditDataActivity edit = start(EditDataActivity.class, request);
        // The refusals come in the order name, work experience, city, avatar. Each field is filled
        // right after its refusal, which checks that order.
        save(edit, R.id.click_save_edit_data, "您的姓名还没有填写");
        setName(edit, " ");
        // A single space is refused as an empty name and the dialog stays open, so it is dismissed
        // before the real name is set.
        assertEquals("姓名不能为空!", lastToast());
        ShadowDialog.getLatestDialog().dismiss();
        setName(edit, "王小明");
        save(edit, R.id.click_save_edit_data, "您的工作经验还没有填写");
        click(edit, R.id.click_set_sexy);
        // The sex choice is a ListView in the latest dialog. Item 1 is clicked, and it is expected
        // to be stored as "1" below.
        ListView sexes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class::isInstance);
        sexes.performItemClick(null, 1, 1);
        click(edit, R.id.click_set_birth_year);
        pick(edit, "1985");
        // The work experience label is read from the work_time array, so the test follows its
        // third entry whatever text it holds.
        String exp = main.getResources().getStringArray(R.array.work_time)[2];
        click(edit, R.id.click_set_work_exp);
        pick(edit, exp);
        save(edit, R.id.click_save_edit_data, "您的所在城市还没有填写");
        click(edit, R.id.click_set_location);
        Intent cityRequest = nextStarted(edit);
        EditDataSelectCityActivity provinces = start(EditDataSelectCityActivity.class, cityRequest);
        // tapText returns false until the province list shows the text, so waitFor retries until
        // the list loads.
        waitFor(() -> tapText(provinces, "上海"));
        Intent regionRequest = nextStarted(provinces);
        SelectCityRegionActivity regions = start(SelectCityRegionActivity.class, regionRequest);
        waitFor(() -> tapText(regions, "徐汇区"));
        // Results go back child first: region to province list, then province list to editor.
        returnResult(provinces, regionRequest, regions);
        returnResult(edit, cityRequest, provinces);
        save(edit, R.id.click_save_edit_data, "您需要选择一个头像哦");
        String avatar = chooseDefaultAvatar(edit);
        // A null refusal skips the toast check, because this save is expected to succeed and
        // finish the editor.
        save(edit, R.id.click_save_edit_data, null);
        waitFor(edit::isFinishing);
        returnResult(main, request, edit);
        assertEquals("王小明", text(main, R.id.person_name));
        // The same six values are expected both locally and on the server. Sex is "1" from the
        // list item, and the place is the district.
        List<String> want = Arrays.asList("王小明", "1", "1985", exp, "徐汇区", avatar);
        BaseInfo stored = UserInfoUtils.getUserInfo(main).getResult();
        assertEquals(want, Arrays.asList(stored.getName(), stored.getSex(), stored.getYear(), stored.getWorkExperience(),
                stored.getLivePlace(), stored.getAvatar()));
        // serverUser signs in again with the stored phone, so its result reflects what the server
        // kept.
        BaseInfo onServer = serverUser(stored.getPhone());
        assertEquals(want, Arrays.asList(onServer.getName(), onServer.getSex(), onServer.getYear(),
                onServer.getWorkExperience(), onServer.getLivePlace(), onServer.getAvatar()));
    }

    @Test
    public void setPhoneRefusesBadInputThenBindsNewNumberBySmsCode() {
        EditDataActivity edit = editData(meTab());
        String old = Values.userInfo.getResult().getPhone(), id = Values.userInfo.getResult().getID();
        click(edit, R.id.click_set_phone);
        Intent request = nextStarted(edit);
        SetPhoneActivity set = start(SetPhoneActivity.class, request);
        // The current number is refused before any code is sent, and so is the seven-digit
        // "1381234".
        type(set, R.id.new_input_phone_number, old);
        click(set, R.id.new_click_get_sms_code);
        assertEquals("不能使用相同的手机号码", lastToast());
        type(set, R.id.new_input_phone_number, "1381234");
        click(set, R.id.new_click_get_sms_code);
        assertEquals(set.getString(R.string.error_phone_number), lastToast());
        String phone = newPhone();
        type(set, R.id.new_input_phone_number, phone);
        click(set, R.id.new_click_get_sms_code);
        // Sending a code is asynchronous. The sent toast marks the point at which the server holds
        // a code for the number.
        waitFor(() -> "已发送验证码!".equals(lastToast()));
        click(set, R.id.new_click_set_phone);
        assertEquals("验证码不能为空!", lastToast());
        // Chooses a code sure to differ from the server's: 111111 when the real one is 000000,
        // else 000000.
        type(set, R.id.new_input_sms_code, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        click(set, R.id.new_click_set_phone);
        // Binding asks for confirmation in a dialog, and the wrong code is rejected only after
        // that confirmation.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定绑定");
        waitFor(() -> "验证码错误".equals(lastToast()));
        type(set, R.id.new_input_sms_code, server.smsCode(phone));
        click(set, R.id.new_click_set_phone);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定绑定");
        waitFor(set::isFinishing);
        returnResult(edit, request, set);
        // The editor masks the middle of the number: for 13812345678 it shows 138 •••• 5678.
        assertEquals(phone.substring(0, 3) + " •••• " + phone.substring(7), text(edit, R.id.text_phone));
        click(edit, R.id.click_editdata_back);
        // Going back with unsaved changes keeps the editor open and shows a dialog. Because of the
        // &&, the quit_change button is tapped only when the editor has not already finished.
        assertTrue(!edit.isFinishing() && tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                edit.getString(R.string.quit_change)));
        assertTrue(edit.isFinishing());
        // The new number must sign in to the same account id, so the bind moved the number to that
        // account rather than making a new user.
        assertEquals(id, serverUser(phone).getID());
    }

    @Test
    public void weChatBindsThroughShareSdkAndUnbinds() {
        EditDataActivity edit = editData(meTab());
        String phone = Values.userInfo.getResult().getPhone();
        // The bound id is expected to equal this property's value: the server must hold "wx" plus
        // the phone, then an empty string after unbinding.
        System.setProperty("sharesdk.wechat.userId", "wx" + phone);
        try {
            click(edit, R.id.click_set_wechat);
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定绑定");
            waitFor(() -> "绑定成功".equals(lastToast()));
            assertEquals(edit.getString(R.string.have_bound), text(edit, R.id.text_wechat));
            assertEquals("wx" + phone, serverUser(phone).getWeiChatIdentify());
            click(edit, R.id.click_set_wechat);
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            waitFor(() -> "解绑成功".equals(lastToast()));
            assertEquals(edit.getString(R.string.not_bind), text(edit, R.id.text_wechat));
            assertEquals("", serverUser(phone).getWeiChatIdentify());
        } finally {
            // Cleared in finally so the property never reaches later tests, even when an assertion
            // fails.
            System.clearProperty("sharesdk.wechat.userId");
        }
    }

    @Test
    public void albumAndCameraPicturesAreUploadedWithPictureToken() throws Exception {
        EditDataActivity edit = editData(meTab());
        click(edit, R.id.click_set_avatar);
        Intent request = nextStarted(edit);
        SelectPictureActivity picture = start(SelectPictureActivity.class, request);
        click(picture, R.id.click_album_photo);
        Intent pick = nextStarted(picture);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Waits for the upload token before delivering the picture, so the upload can run as soon
        // as the result arrives.
        waitForUploadToken(picture);
        shadowOf(picture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile()));
        waitFor(picture::isFinishing);
        // The finished picker returns the uploaded URL in the image_url extra, and the server must
        // hold non-empty bytes under its key.
        String url = shadowOf(picture).getResultIntent().getStringExtra("image_url");
        assertTrue(url, url.startsWith("http://pictures.example/"));
        assertTrue(storedFile(url).length > 0);

        // A second picker started with the same request covers the camera path.
        SelectPictureActivity camera = start(SelectPictureActivity.class, request);
        click(camera, R.id.click_take_photo);
        String[] asked = shadowOf(camera).getLastRequestedPermission().requestedPermissions;
        // Request code 222 with a denial must produce the camera-disabled toast. Permission is
        // then granted so the next tap starts the camera.
        camera.onRequestPermissionsResult(222, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机权限已禁用", lastToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        click(camera, R.id.click_take_photo);
        Intent shot = nextStarted(camera);
        // The camera intent names its output file in EXTRA_OUTPUT. The test writes a picture
        // there, creating the parent folder first.
        File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.copy(new File(pictureFile().getPath()).toPath(), photo.toPath());
        waitForUploadToken(camera);
        // The result is RESULT_OK with null data, so the picture must be read from the output
        // file, not from the result intent.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        waitFor(camera::isFinishing);
        url = shadowOf(camera).getResultIntent().getStringExtra("image_url");
        assertTrue(storedFile(url).length > 0);
    }

    // ---- helpers

    private static EditDataActivity editData(MainActivity main) {
        click(main, R.id.person_editdata_btn);
        return start(EditDataActivity.class, nextStarted(main));
    }

    /** Taps save and sees the toast that refuses it, if one is given. */
    private static void save(Activity a, int id, String refusal) {
        // A null refusal means the click is expected to succeed, so no toast is checked.
        click(a, id);
        if (refusal != null) {
            assertEquals(refusal, lastToast());
        }
    }

    /** The bytes the stub server keeps under the uploaded picture's key. */
    private static byte[] storedFile(String url) throws IOException {
        try (InputStream in = new URL(server.baseUrl() + "/files/" + url.substring(url.lastIndexOf('/') + 1)).openStream()) {
            return in.readAllBytes();
        }
    }

    private static MainActivity meTab() {
        MainActivity main = start(MainActivity.class, signInAs("1"));
        click(main, R.id.main_tab_person);
        return main;
    }

    /** The user as the server now keeps it: the app signs in again with the same phone. */
    private static BaseInfo serverUser(String phone) {
        // Reads Values.userInfo right after smsLogin, so the result is the user from that sign-in,
        // and the app stays signed in as that user.
        smsLogin(phone);
        return Values.userInfo.getResult();
    }

    private static void setName(Activity edit, String name) {
        click(edit, R.id.click_set_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_name)).setText(name);
        dialog.findViewById(R.id.click_set_name_apply).performClick();
        // Idles the looper so the dialog's apply is handled before the caller checks a toast.
        idle();
    }

    /** Picks the default avatar through SelectPictureActivity; the URL the editor now holds. */
    private static String chooseDefaultAvatar(Activity edit) {
        click(edit, R.id.click_set_avatar);
        Intent pictureRequest = nextStarted(edit);
        SelectPictureActivity picture = start(SelectPictureActivity.class, pictureRequest);
        click(picture, R.id.click_default_photo);
        Intent defaultRequest = nextStarted(picture);
        SelectDefaultAvatarActivity avatars = start(SelectDefaultAvatarActivity.class, defaultRequest);
        waitForUploadToken(avatars);
        // The default-avatar screen also needs the upload token before a choice.
        // select_default_avatar_3 is tapped and the screen must finish.
        click(avatars, R.id.select_default_avatar_3);
        waitFor(avatars::isFinishing);
        returnResult(picture, defaultRequest, avatars);
        returnResult(edit, pictureRequest, picture);
        // The URL comes from the picture screen's result, which is the value handed to the editor.
        return shadowOf(picture).getResultIntent().getStringExtra("image_url");
    }

    /** Hands the finished child's result to the parent that asked for it with request. */
    private static void returnResult(Activity parent, Intent request, Activity child) {
        // Fails at once if the child has not finished, since its result is final only then. Idling
        // afterwards lets the parent's result handling run.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Turns the activity's open picker to the label and confirms it. */
    private static void pick(Activity a, String label) {
        View content = a.findViewById(android.R.id.content);
        // Uses the first NumberPicker in the content view and sets it to the label's index among
        // its displayed values.
        NumberPicker wheel = find(content, NumberPicker.class::isInstance);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        tapText(a, "确定");
    }

    private static boolean tapText(Activity a, String text) {
        return tapText(a.getWindow().getDecorView(), text);
    }

    /** Taps the view that shows the text; false when none shows it yet. */
    private static boolean tapText(View root, String text) {
        // Idles first so views posted by the last action exist before the search.
        idle();
        View v = find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        if (v == null) {
            return false;
        }
        v.performClick();
        idle();
        return true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picture file, as a gallery hands it over. */
    private static Uri pictureFile() throws IOException {
        // Writes a 40 by 30 PNG to picked.png in the cache folder, overwriting any earlier file,
        // and returns its file URI. The camera test copies this file as its photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
