/*
 * Robolectric tests of an enterprise's jobs tab: publishing a job through the release screen and
 * its sub-screens, editing it from its row and deleting it, each under a new enterprise. The
 * release screen refuses a submit with a toast naming the first missing field, in the order type,
 * budget, title, content. The city and job-content screens, started for a result, are built
 * separately and their results are passed back with handBack. waitForText lays the screen out
 * while polling so that list rows get views.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.DeleteJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.JobContentActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.TaskDetailActivity;
import com.selledex.freelancer.activity.dataActivity.SelectCityActivityNew;
import com.selledex.freelancer.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EnterpriseJobsTest extends AppTestBase {

    @Test
    public void publishFromTheNoDataRowRefusesMissingFieldsThenTheRowOpensTheJob() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        ReleaseJobActivity release = openRelease(main);
        // A new enterprise has no jobs yet, so the tab hides its delete button.
        assertEquals(View.GONE, main.findViewById(R.id.manage_job_delete).getVisibility());
        submit(release, "您的任务类型还没有选择");
        click(release, R.id.release_job_type_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.click_select_technology).performClick();
        submit(release, "您的任务预算还没有填写");
        click(release, R.id.release_job_price_layout);
        pick(release, 1);
        // An own amount of 0 is not taken: the field keeps 必填 and the submit still reports the
        // missing budget, while 300 shows as 300元.
        ownBudget(release, "0");
        assertEquals("必填", text(release, R.id.release_job_price));
        submit(release, "您的任务预算还没有填写");
        ownBudget(release, "300");
        assertEquals("300元", text(release, R.id.release_job_price));
        submit(release, "您的任务名称还没有填写");
        title(release, "Backend API");
        submit(release, "您至少要填写一条任务内容");
        click(release, R.id.release_job_duration_layout);
        pick(release, 1);
        click(release, R.id.release_job_place_layout);
        Intent cityIntent = nextStarted(release);
        SelectCityActivityNew city = start(SelectCityActivityNew.class, cityIntent);
        clickText(city, "杭州");
        handBack(release, cityIntent, city);
        click(release, R.id.release_job_content_layout);
        Intent contentIntent = nextStarted(release);
        JobContentActivity content = start(JobContentActivity.class, contentIntent);
        click(content, R.id.job_content_save);
        // Saving with the first row empty is refused with a toast, and the screen stays open.
        assertEquals("内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        // The content rows are in a RecyclerView, so the screen is laid out before its first row's
        // EditText can be found.
        layout(content);
        ((EditText) content.findViewById(R.id.item_job_content_edittext)).setText("1、Write the API");
        click(content, R.id.job_content_save);
        handBack(release, contentIntent, content);
        submit(release, "发布成功！");
        assertTrue(release.isFinishing());

        // the tab reloads on the release screen's broadcast; the row opens the job's details
        View row = waitForText(main, "Backend API");
        // The duration index 1 picked above shows on the row as 1周以内.
        assertNotNull(findText(row.getRootView(), "1周以内"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.manage_job_delete).getVisibility());
        // Climbs to the RecyclerView's direct child, the row view that is clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        TaskDetailActivity detail = start(TaskDetailActivity.class, nextStarted(main));
        waitForText(detail, "1周以内");
        assertNotNull(findText(detail.getWindow().getDecorView(), "杭州"));
        // The detail shows each content row followed by a newline.
        assertNotNull(findText(detail.getWindow().getDecorView(), "1、Write the API\n"));
    }

    @Test
    public void aRowErasedDownToItsNumberIsEmptyOnSave() {
        ReleaseJobActivity release = openRelease(start(MainActivity.class, signInAs("0")));
        click(release, R.id.release_job_content_layout);
        JobContentActivity content = start(JobContentActivity.class, nextStarted(release));
        layout(content);
        // first keeps referring to row 0's EditText after the second row is added.
        EditText first = content.findViewById(R.id.item_job_content_edittext);
        first.setText("1、Stale");
        click(content, R.id.item_job_content_add);
        layout(content);
        RecyclerView rows = content.findViewById(R.id.job_content_recyclerview);
        ((EditText) rows.getChildAt(1).findViewById(R.id.item_job_content_edittext)).setText("2、Second");
        // Erasing row 1 down to its number prefix 1、 makes it count as empty even though row 2 has
        // text, so save is refused.
        first.setText("1、");
        click(content, R.id.job_content_save);
        assertEquals("内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(content.isFinishing());
    }

    @Test
    public void editFromTheRowKeepsTheCycle() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        publish(main, "Old title");
        // click finds the first item_manage_job_edit in the activity, which belongs to the only
        // job's row.
        click(main, R.id.item_manage_job_edit);
        ReleaseJobActivity edit = start(ReleaseJobActivity.class, nextStarted(main));
        // The edit screen is filled from the job: cycle 1周以内 and the old title.
        assertEquals("1周以内", text(edit, R.id.release_job_duration));
        assertEquals("Old title", text(edit, R.id.release_job_title));
        title(edit, "New title");
        submit(edit, "发布成功！");
        // the row is reloaded from the server
        View row = waitForText(main, "New title");
        assertNotNull(findText(row.getRootView(), "1周以内"));
        // No view shows the old title any more, so the edit updated the job instead of adding
        // another one.
        assertNull(findText(row.getRootView(), "Old title"));
    }

    @Test
    public void deleteChosenJobLeavesTheNoDataRow() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        publish(main, "Doomed");
        click(main, R.id.manage_job_delete);
        Intent deleteIntent = nextStarted(main);
        DeleteJobActivity delete = start(DeleteJobActivity.class, deleteIntent);
        waitForText(delete, "Doomed");
        // The delete button stays disabled until a job is checked.
        assertTrue(!delete.findViewById(R.id.delete_collection_button).isEnabled());
        // The first checkbox in the list, which belongs to the only job.
        click(delete, R.id.item_manage_job_checkbox);
        submit(delete, R.id.delete_collection_button, "删除成功");
        // The result reaches the main screen only through handBack; the screen then reloads and
        // shows the no-data text.
        handBack(main, deleteIntent, delete);
        waitForText(main, "您还没有发布任务");
        assertEquals(View.GONE, main.findViewById(R.id.manage_job_delete).getVisibility());
    }

    /** The release screen that the second tab's no-data row opens. */
    private static ReleaseJobActivity openRelease(MainActivity main) {
        // Each test's enterprise is new, so the second tab shows the no-data text whose button
        // opens the release screen.
        click(main, R.id.main_tab_second);
        waitForText(main, "您还没有发布任务");
        click(main, R.id.no_data_release_job_button);
        return start(ReleaseJobActivity.class, nextStarted(main));
    }

    /** Publishes a job with the cycle 1周以内 from the tab's no-data row; its row shows. */
    private static void publish(MainActivity main, String title) {
        ReleaseJobActivity release = openRelease(main);
        click(release, R.id.release_job_type_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.click_select_plan).performClick();
        click(release, R.id.release_job_price_layout);
        pick(release, 1);
        title(release, title);
        click(release, R.id.release_job_duration_layout);
        pick(release, 1);
        click(release, R.id.release_job_content_layout);
        Intent contentIntent = nextStarted(release);
        JobContentActivity content = start(JobContentActivity.class, contentIntent);
        layout(content);
        ((EditText) content.findViewById(R.id.item_job_content_edittext)).setText("1、Details");
        click(content, R.id.job_content_save);
        // The content screen's result carries the rows back to the release screen.
        handBack(release, contentIntent, content);
        submit(release, "发布成功！");
        // Returns once the main screen has reloaded and shows the new title.
        waitForText(main, title);
    }

    /** Types the job's title in the release screen's title dialog. */
    private static void title(ReleaseJobActivity release, String title) {
        click(release, R.id.release_job_title_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(title);
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
    }

    /** Taps the screen's submit button and expects the toast. */
    private static void submit(Activity a, String toast) {
        submit(a, R.id.release_job_button, toast);
    }

    private static void submit(Activity a, int button, String toast) {
        // Counts toasts before the tap and waits for one more, so a repeated text, such as the
        // budget toast twice in a row, is matched only by the new toast: with 3 shown before, it
        // waits for 4.
        int shown = ShadowToast.shownToastCount();
        click(a, button);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    private static void handBack(Activity parent, Intent started, Activity child) {
        // The child must have finished first; its result code and intent are then passed by hand
        // through receiveResult, which calls the parent's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types an amount of one's own in the budget picker and confirms. */
    private static void ownBudget(ReleaseJobActivity release, String amount) {
        click(release, R.id.release_job_price_layout);
        // Looks for an EditText within the NumberPicker's parent, taking the first one in
        // depth-first order, and types the amount there.
        find((View) find(release.findViewById(android.R.id.content), NumberPicker.class).getParent(),
                EditText.class).setText(amount);
        // The 确定 button is searched for in the activity's content view, so the picker is part of
        // the screen rather than a dialog window.
        findText(release.findViewById(android.R.id.content), "确定").performClick();
    }

    /** Turns the open picker's wheel to the index and confirms. */
    private static void pick(Activity a, int index) {
        View root = a.findViewById(android.R.id.content);
        NumberPicker wheel = find(root, NumberPicker.class);
        wheel.setValue(index);
        findText(root, "确定").performClick();
    }

    /** The view of the screen that shows the text, laying the screen out until one does. */
    private static View waitForText(Activity a, String text) {
        View[] got = new View[1];
        waitFor(() -> {
            // Laid out on every poll so that RecyclerView rows for data that arrived since the
            // last poll get views to search.
            layout(a);
            return (got[0] = findText(a.getWindow().getDecorView(), text)) != null;
        });
        return got[0];
    }

    private static void clickText(Activity a, String text) {
        waitForText(a, text).performClick();
    }

    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // A fixed exact size of 1080×4000 px, taller than a phone screen, so a short list's rows
        // are all laid out at once.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 4000);
    }

    private static View findText(View v, String text) {
        // Exact whole-text match, on visible TextViews only.
        return find(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()) && x.isShown());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The first view of the type in depth-first order, root included.
        return find(v, type::isInstance);
    }
}
