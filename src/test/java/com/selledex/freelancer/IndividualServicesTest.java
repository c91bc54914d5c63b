/*
 * Robolectric tests that drive the individual user's service screens against the test server:
 * publishing, refusing incomplete input, updating a service and its cases, keeping each case's
 * pictures, and deleting. Each test signs in, opens the main screen's second tab, and moves
 * between screens by taking the intent the last activity started and starting that activity. When
 * a screen was opened for a result, its result intent is handed back with receiveResult so the
 * opener reacts as if it had returned. Assertions read the loaded service list from
 * Values.myService and poll with waitFor because responses arrive asynchronously. The helpers at
 * the bottom idle the main looper after each tap so posted work runs before the next step.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selledex.freelancer.activity.dataActivity.IndividualVersion.DeleteServiceActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.PreviewPersonPageActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.ReleaseServiceActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.ServiceCaseActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.ServiceDetailActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.UpdateServiceActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.UpdateServiceCaseActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.Values;
import com.yalantis.ucrop.ui.ImageGridActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class IndividualServicesTest extends AppTestBase {

    @Test
    public void publishServiceWithPictureAndCaseThenPreviewIt() throws Exception {
        MainActivity main = myServices();
        // With no services the delete control is hidden; it is checked again once the new service
        // shows, when it must be visible.
        assertEquals(View.GONE, main.findViewById(R.id.manage_job_delete).getVisibility());
        Intent back = publish(main, "网站设计", true);
        // The default of 0 means a missing extra, so reading 1 proves the release screen set the
        // flag on the screen it opened after publishing.
        assertEquals(1, back.getIntExtra("flag", 0));
        waitFor(() -> find(main.findViewById(R.id.manage_job_recyclerview), "网站设计") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.manage_job_delete).getVisibility());
        String pics = service(0).getServiceContent().getPics();
        // One uploaded picture is stored as a CDN URL whose file name is hex digits and dashes
        // with ".png", followed by the "###" separator.
        assertTrue(pics, pics.matches("http://cdn\\.example/[-0-9a-f]+\\.png###"));
        String key = pics.substring("http://cdn.example/".length(), pics.length() - 3);
        try (InputStream in = new URL(server.baseUrl() + "/files/" + key).openStream()) {
            // A first byte that is not -1 shows the uploaded file reached the server and is not
            // empty.
            assertTrue(in.read() >= 0);
        }
        ((RecyclerView) main.findViewById(R.id.manage_job_recyclerview)).getChildAt(0).performClick();
        PreviewPersonPageActivity preview = start(PreviewPersonPageActivity.class, nextStarted(main));
        assertEquals("网站设计", ((TextView) preview.findViewById(R.id.person_detail_service_title)).getText().toString());
        // The case added while publishing must show in the preview's case pager; waitFor covers
        // its asynchronous loading.
        waitFor(() -> find(preview.findViewById(R.id.person_detail_case_viewpager), "商城小程序") != null);
    }

    @Test
    public void emptyPriceTitleAndContentAreRefused() {
        MainActivity main = myServices();
        click(main, R.id.no_data_release_job_button);
        ReleaseServiceActivity release = start(ReleaseServiceActivity.class, nextStarted(main));
        click(release, R.id.release_service_preview);
        choose(release);
        // The checks run in a fixed order, so each refusal names the first field still missing:
        // price, then title, then details.
        publishRefused(release, "您的服务价格还没有选择");
        click(release, R.id.release_service_price_layout);
        tapText(release, "确定");
        // The picker refuses zero, so the price stays unchosen and the same refusal repeats.
        zeroPrice(release);
        publishRefused(release, "您的服务价格还没有选择");
        click(release, R.id.release_service_price_layout);
        // Confirming the picker's default this time sets a price, so the next refusal moves on to
        // the title.
        tapText(release, "确定");
        publishRefused(release, "您的服务服务名称还没有填写");
        title(release, "网站设计");
        publishRefused(release, "您至少要填写一条服务详情哦");
        click(release, R.id.release_service_case_layout);
        ServiceCaseActivity edit = start(ServiceCaseActivity.class, shadowOf(release).getNextStartedActivity());
        type(edit, R.id.service_case_top_title, "商城小程序");
        RecyclerView rows = edit.findViewById(R.id.service_case_recyclerview);
        ((TextView) row(rows, 3).findViewById(R.id.item_service_case_detail_edittext)).setText("1、下单与支付");
        row(rows, 3).findViewById(R.id.item_service_case_detail_add).performClick();
        TextView added = row(rows, 4).findViewById(R.id.item_service_case_detail_edittext);
        // The add button appends a row already numbered with the next line's prefix.
        assertEquals("2、", added.getText().toString());
        added.setText("2、上线");
        ((TextView) row(rows, 3).findViewById(R.id.item_service_case_detail_edittext)).setText("1、");
        lastRow(rows);
        click(edit, R.id.footer_service_case_detail_save);
        assertEquals(edit.getString(R.string.tip_empty_job_content), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        click(release, R.id.release_service_detail_layout);
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, shadowOf(release).getNextStartedActivity());
        // The details screen saved with no line typed is refused the same way.
        click(detail, R.id.service_detail_save);
        assertEquals(release.getString(R.string.tip_empty_job_content), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void updateServiceAndAddChangeDeleteItsCase() {
        MainActivity main = myServices();
        publish(main, "网站设计", false);
        // The edit control appears only once the list has loaded the new service.
        waitFor(() -> main.findViewById(R.id.item_my_service_edit) != null);
        click(main, R.id.item_my_service_edit);
        UpdateServiceActivity update = start(UpdateServiceActivity.class, nextStarted(main));
        title(update, "小程序开发");
        // The update screen refuses a zero price just as the release screen does.
        zeroPrice(update);
        publishRefused(update, "您的服务价格还没有选择");
        click(update, R.id.release_service_price_layout);
        tapText(update, "确定");
        click(update, R.id.release_service_case_layout);
        editCase(update, UpdateServiceCaseActivity.class, "商城小程序", R.id.footer_service_case_detail_save);
        // The new case shows up in the reloaded Values.myService, so the test waits until the
        // service has exactly one case.
        waitFor(() -> service(0).getProjectExperiences().size() == 1);
        RecyclerView rows = update.findViewById(R.id.release_service_recyclerview);
        // The last row of the update screen's list opens the existing case for editing.
        lastRow(rows).performClick();
        editCase(update, UpdateServiceCaseActivity.class, "商城改版", R.id.footer_service_case_detail_save);
        waitFor(() -> "商城改版".equals(service(0).getProjectExperiences().get(0).getExperienceName()));
        lastRow(rows).performClick();
        editCase(update, UpdateServiceCaseActivity.class, "商城改版", R.id.footer_service_case_detail_delete);
        waitFor(() -> service(0).getProjectExperiences().isEmpty());
        // After the case is deleted, one row is left in the list.
        assertEquals(1, rows.getAdapter().getItemCount());
        click(update, R.id.release_service_button);
        assertEquals(1, nextStarted(update).getIntExtra("flag", 0));
        waitFor(() -> find(main.findViewById(R.id.manage_job_recyclerview), "小程序开发") != null);
        // Updating changed the service in place; the list still holds a single service.
        assertEquals(1, Values.myService.getResult().size());
    }

    @Test
    public void updateKeepsEachCaseItsOwnPictures() {
        // signInAs returns the intent for the main screen, which is started only after the service
        // exists on the server.
        Intent signedIn = signInAs("1");
        ArrayList<Experience> cases = new ArrayList<>();
        for (String n : new String[]{"1", "2"}) {
            // Each case gets its own picture URL, "1.png###" and "2.png###", so any mixing between
            // them would show.
            cases.add(new Experience(b64("案例" + n), "", b64("1、内容" + n + "###"), "", "http://cdn.example/" + n + ".png###", ""));
        }
        serverCall(o -> NetWorks.releaseService(b64("空闲"), "1", b64("设计"), b64("200元"), b64("网站设计"), b64("1、首页###"), "",
                b64("3年"), cases, o));
        MainActivity main = start(MainActivity.class, signedIn);
        click(main, R.id.main_tab_second);
        waitFor(() -> main.findViewById(R.id.item_my_service_edit) != null);
        click(main, R.id.item_my_service_edit);
        UpdateServiceActivity update = start(UpdateServiceActivity.class, nextStarted(main));
        // Row 1 is the first case; the row before it is not a case.
        row(update.findViewById(R.id.release_service_recyclerview), 1).performClick();
        // The case editor is handed only case 1's picture, with the "###" separator removed.
        assertEquals(Arrays.asList("http://cdn.example/1.png"),
                shadowOf(update).peekNextStartedActivityForResult().intent.getStringArrayListExtra("pics"));
        editCase(update, UpdateServiceCaseActivity.class, "案例一", R.id.footer_service_case_detail_save);
        waitFor(() -> "案例一".equals(service(0).getProjectExperiences().get(0).getExperienceName()));
        // After saving, case 1 keeps exactly its own picture string with its separator.
        assertEquals("http://cdn.example/1.png###", service(0).getProjectExperiences().get(0).getExperiencePics());
    }

    @Test
    public void deleteServiceShowsNoDataAgain() {
        MainActivity main = myServices();
        publish(main, "网站设计", false);
        waitFor(() -> main.findViewById(R.id.item_my_service_edit) != null);
        click(main, R.id.manage_job_delete);
        // The delete screen is opened for a result, so its intent is kept to hand the result back
        // later.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        DeleteServiceActivity delete = start(DeleteServiceActivity.class, asked.intent);
        click(delete, R.id.delete_collection_right);
        click(delete, R.id.delete_collection_button);
        waitFor(delete::isFinishing);
        // Passing the delete screen's result back makes the main screen reload, after which the
        // empty-list button returns.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        waitFor(() -> main.findViewById(R.id.no_data_release_job_button) != null);
        assertEquals(0, Values.myService.getResult().size());
    }

    /** The signed-in individual's main screen on the "my services" tab, its empty list loaded. */
    private static MainActivity myServices() {
        MainActivity main = start(MainActivity.class, signInAs("1"));
        click(main, R.id.main_tab_second);
        // The no-data button is found only when the loaded list is empty, so every test using this
        // starts from zero services.
        waitFor(() -> main.findViewById(R.id.no_data_release_job_button) != null);
        return main;
    }

    /** Publishes a service through the release screens; the screen they open next. */
    private static Intent publish(MainActivity main, String title, boolean withPhotoAndCase) {
        click(main, R.id.no_data_release_job_button);
        ReleaseServiceActivity release = start(ReleaseServiceActivity.class, nextStarted(main));
        // Fills work state, group type, experience and service type, so that only price, title and
        // details remain for each test to vary.
        choose(release);
        click(release, R.id.release_service_price_layout);
        // Confirming the picker without typing takes its default price.
        tapText(release, "确定");
        title(release, title);
        click(release, R.id.release_service_detail_layout);
        // The details screen is opened for a result; its intent is kept so the saved details can
        // be returned to the release screen.
        ShadowActivity.IntentForResult asked = shadowOf(release).getNextStartedActivityForResult();
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, asked.intent);
        type(detail, R.id.item_add_content_edittext, "1、首页与后台");
        if (withPhotoAndCase) {
            // The picker ignores an open within half a second of uptime, which Robolectric resets each test.
            ReflectionHelpers.setStaticField(com.yalantis.ucrop.util.Utils.class, "lastClickTime", -1L);
            click(detail, R.id.no_data_upload_image);
            takePhoto(detail);
        }
        // Saving the details waits until the upload token has arrived.
        waitForUploadToken(detail);
        click(detail, R.id.service_detail_save);
        waitFor(detail::isFinishing);
        // Without this hand-back the release screen would not receive the typed details and would
        // refuse to publish.
        shadowOf(release).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        if (withPhotoAndCase) {
            click(release, R.id.release_service_case_layout);
            editCase(release, ServiceCaseActivity.class, "商城小程序", R.id.footer_service_case_detail_save);
        }
        click(release, R.id.release_service_button);
        // Returns the intent the release screen starts after a successful publish, whose "flag"
        // extra callers check.
        return nextStarted(release);
    }

    /** On the case screen that the service screen opened: the title, a line, then the button. */
    private static void editCase(Activity service, Class<? extends Activity> caseScreen, String title, int button) {
        ShadowActivity.IntentForResult asked = shadowOf(service).getNextStartedActivityForResult();
        Activity edit = start(caseScreen, asked.intent);
        type(edit, R.id.service_case_top_title, title);
        // The first detail line of the case, typed into the first matching edit text.
        type(edit, R.id.item_service_case_detail_edittext, "1、下单与支付");
        // Scrolling to the end lays out the last row so the footer buttons can be found and
        // clicked.
        lastRow(edit.findViewById(R.id.service_case_recyclerview));
        click(edit, button);
        waitFor(edit::isFinishing);
        // The case screen's result goes back to the service screen that opened it, which then
        // saves or removes the case.
        shadowOf(service).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    /** Scrolls the list to its end; its last row. */
    private static View lastRow(RecyclerView rows) {
        // Position is count minus one, e.g. a list of 5 rows gives position 4.
        return row(rows, rows.getAdapter().getItemCount() - 1);
    }

    /** Scrolls the list to the position; its row there. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        // Scrolling only posts the layout; idling the main looper for 100 ms runs it so the view
        // holder at the position exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Work state, group type, experience and service type, each from its dialog or picker. */
    private static void choose(Activity release) {
        click(release, R.id.release_service_state_layout);
        dialogClick(R.id.click_select_working);
        click(release, R.id.release_service_group_layout);
        dialogClick(R.id.select_group_type_individual_layout);
        click(release, R.id.release_service_exp_layout);
        // Confirms the experience picker with its default value.
        tapText(release, "确定");
        click(release, R.id.release_service_type_layout);
        dialogClick(R.id.click_select_design);
    }

    private static void title(Activity screen, String title) {
        // Opens the title dialog, whose edit text is filled and then confirmed.
        click(screen, R.id.release_service_title_layout);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext)).setText(title);
        dialogClick(R.id.dialog_confirm_button);
    }

    /** Types a price of zero in the price picker, which it refuses, and confirms. */
    private static void zeroPrice(Activity screen) {
        click(screen, R.id.release_service_price_layout);
        ((EditText) find(screen.getWindow().getDecorView(), v -> v instanceof EditText)).setText("0");
        tapText(screen, "确定");
    }

    private static void publishRefused(Activity release, String toast) {
        click(release, R.id.release_service_button);
        // Asserts on the latest toast, which must be the refusal text.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static JobInfo service(int index) {
        // Reads the JobInfo of the entry at the index in the last loaded service list.
        return Values.myService.getResult().get(index).getJobInfo();
    }

    /** Takes a photo through the picture picker that the screen opened. */
    private static void takePhoto(Activity screen) {
        Intent grid;
        do {
            grid = shadowOf(screen).getNextStartedActivity();
        } while (!grid.getComponent().getClassName().equals(ImageGridActivity.class.getName()));
        ImageGridActivity picker = start(ImageGridActivity.class, grid);
        tapText(picker, "拍照");
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // A camera return is faked with a 40 by 30 bitmap in the "data" extra, the thumbnail extra
        // of an image-capture result.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling runs the work the dialog click posted, such as closing the dialog and updating
        // the screen, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing the text on the screen (a picker's button). */
    private static void tapText(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Matches a TextView whose whole text equals the given text, not one that just contains
        // it.
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }
}
