package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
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

import com.alibaba.mobileim.conversation.YWConversation;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.AddJobDetailsActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.DeleteJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.JobContentActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ManageJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobReferenceActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.SendJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.TaskDetailActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.UpdateJobActivity;
import com.selledex.freelancer.activity.dataActivity.SelectCityActivity;
import com.selledex.freelancer.activity.dataActivity.SelectCityActivityNew;
import com.selledex.freelancer.activity.dataActivity.SelectCityRegionActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.network.Values;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EnterpriseJobsTest extends AppTestBase {

    @Test
    public void publishFromTheTabShowsInManageListAndIndividualHomepage() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        fillRequired(main, "Logo design J12");
        click(main, R.id.release_job_exp_layout);
        pick(main, 2);
        // place: a province of the full list, then one of its cities
        click(main, R.id.release_job_place_layout);
        Intent cityIntent = nextStarted(main);
        SelectCityActivity city = start(SelectCityActivity.class, cityIntent);
        clickText(city, "河北");
        Intent regionIntent = nextStarted(city);
        SelectCityRegionActivity region = start(SelectCityRegionActivity.class, regionIntent);
        clickText(region, "保定");
        handBack(city, regionIntent, region);
        handBack(main, cityIntent, city);
        submit(main, "发布成功！");
        ManageJobActivity manage = start(ManageJobActivity.class, nextStarted(main));
        View row = waitForText(manage, "Logo design J12");
        assertNotNull(findText(row.getRootView(), "保定"));
        assertNotNull(findText(row.getRootView(), "1-3年"));
        // an individual sees it on the homepage
        MainActivity individual = start(MainActivity.class, signInAs("1"));
        waitForText(individual, "Logo design J12");
    }

    @Test
    public void releaseScreenRefusesMissingFieldsThenPublishesWithCycle() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        ReleaseJobActivity release = start(ReleaseJobActivity.class, new Intent(main, ReleaseJobActivity.class));
        submit(release, "您的任务类型还没有选择");
        click(release, R.id.release_job_type_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.click_select_technology).performClick();
        submit(release, "您的任务预算还没有填写");
        click(release, R.id.release_job_price_layout);
        find((View) find(release.findViewById(android.R.id.content), NumberPicker.class).getParent(),
                EditText.class).setText("300");
        findText(release.findViewById(android.R.id.content), "确定").performClick();
        assertEquals("300元", text(release, R.id.release_job_price));
        submit(release, "您的任务名称还没有填写");
        click(release, R.id.release_job_title_layout);
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.dialog_edittext)).setText("Backend API J12");
        title.findViewById(R.id.dialog_confirm_button).performClick();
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
        layout(content);
        ((EditText) content.findViewById(R.id.item_job_content_edittext)).setText("1、Write the API");
        click(content, R.id.job_content_save);
        handBack(release, contentIntent, content);
        submit(release, "发布成功！");
        waitFor(release::isFinishing);

        // the tab now offers the manage list, whose row opens the job's details
        MainActivity again = start(MainActivity.class, new Intent(main, MainActivity.class).putExtra("flag", 3));
        waitFor(() -> again.findViewById(R.id.release_job_manage_job).isShown());
        click(again, R.id.release_job_manage_job);
        ManageJobActivity manage = start(ManageJobActivity.class, nextStarted(again));
        View row = waitForText(manage, "Backend API J12");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        TaskDetailActivity detail = start(TaskDetailActivity.class, nextStarted(manage));
        waitForText(detail, "1周以内");
        assertNotNull(findText(detail.getWindow().getDecorView(), "杭州"));
        assertNotNull(findText(detail.getWindow().getDecorView(), "1、Write the API\n"));
    }

    @Test
    public void updateFromTheManageList() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        ManageJobActivity manage = publish(main, "Old title J12");
        waitForText(manage, "Old title J12");
        click(manage, R.id.item_manage_job_edit);
        Intent updateIntent = nextStarted(manage);
        UpdateJobActivity update = start(UpdateJobActivity.class, updateIntent);
        click(update, R.id.release_job_content_layout);
        Intent detailsIntent = nextStarted(update);
        AddJobDetailsActivity details = start(AddJobDetailsActivity.class, detailsIntent);
        assertEquals("Old title J12", text(details, R.id.input_title_job));
        type(details, R.id.input_title_job, "New title J12");
        click(details, R.id.job_details_save);
        handBack(update, detailsIntent, details);
        click(update, R.id.release_job_place_layout);
        Intent cityIntent = nextStarted(update);
        SelectCityActivity city = start(SelectCityActivity.class, cityIntent);
        // 上海 is a hot city (taken at once) and a province (opens its regions): tap the hot one
        waitForText(city, city.findViewById(R.id.list_hot_city), "上海").performClick();
        handBack(update, cityIntent, city);
        submit(update, "更新成功！");
        handBack(manage, updateIntent, update);
        View row = waitForText(manage, "New title J12");
        assertNotNull(findText(row.getRootView(), "上海"));
        assertNull(findText(row.getRootView(), "Old title J12"));
        // back on the tab, the form is cleared and the manage button shows
        click(manage, R.id.manage_job_back);
        handBack(main, manage.getIntent(), manage);
        assertEquals(View.VISIBLE, main.findViewById(R.id.release_job_manage_job).getVisibility());
        assertEquals("必填", text(main, R.id.release_job_type));
    }

    @Test
    public void deleteChosenJobLeavesNoDataView() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        ManageJobActivity manage = publish(main, "Doomed J12");
        waitForText(manage, "Doomed J12");
        click(manage, R.id.manage_job_delete);
        Intent deleteIntent = nextStarted(manage);
        DeleteJobActivity delete = start(DeleteJobActivity.class, deleteIntent);
        waitForText(delete, "Doomed J12");
        assertTrue(!delete.findViewById(R.id.delete_collection_button).isEnabled());
        click(delete, R.id.item_manage_job_checkbox);
        submit(delete, R.id.delete_collection_button, "删除成功");
        handBack(manage, deleteIntent, delete);
        waitForText(manage, "您还没有发布任务");
        assertEquals(View.GONE, manage.findViewById(R.id.manage_job_delete).getVisibility());
        click(manage, R.id.manage_job_back);
        handBack(main, manage.getIntent(), manage);
        assertEquals(View.GONE, main.findViewById(R.id.release_job_manage_job).getVisibility());
    }

    @Test
    public void sendPicksAJobForTheChat() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        publish(main, "Chat job J12");
        waitFor(() -> Values.jobList.getResult().size() == 1);
        SendJobActivity send = start(SendJobActivity.class, new Intent(main, SendJobActivity.class).putExtra("id", "42"));
        waitForText(send, "Chat job J12");
        assertTrue(!send.findViewById(R.id.delete_collection_button).isEnabled());
        click(send, R.id.item_manage_job_checkbox);
        click(send, R.id.delete_collection_button);
        YWConversation chat = IMLoginHelper.getInstance().getIMKit().getConversationService().getConversationByUserId("42");
        assertTrue(chat.getLastestMessage().getMessageBody().getContent().contains("Chat job J12"));
    }

    @Test
    public void emptyFieldsAreRefusedAndNoJobsHideTheManageButton() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        click(main, R.id.main_tab_second);
        submit(main, "必填选项不能为空！");
        click(main, R.id.release_job_content_layout);
        AddJobDetailsActivity details = start(AddJobDetailsActivity.class, nextStarted(main));
        click(details, R.id.job_details_reference);
        assertEquals(ReleaseJobReferenceActivity.class.getName(), nextStarted(details).getComponent().getClassName());
        type(details, R.id.input_title_job, "Only a title");
        submit(details, R.id.job_details_save, "标题或内容不能为空~");
        assertTrue(!details.isFinishing());
        JobContentActivity content = start(JobContentActivity.class, new Intent(main, JobContentActivity.class));
        click(content, R.id.job_content_save);
        assertEquals("内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.release_job_manage_job).getVisibility());
    }

    /** Publishes a job through the tab's form; the manage screen it opens. */
    private static ManageJobActivity publish(MainActivity main, String title) {
        fillRequired(main, title);
        submit(main, "发布成功！");
        return start(ManageJobActivity.class, nextStarted(main));
    }

    /** Fills the tab's required fields: type, title and details, budget. */
    private static void fillRequired(MainActivity main, String title) {
        click(main, R.id.main_tab_second);
        click(main, R.id.release_job_type_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.click_select_plan).performClick();
        click(main, R.id.release_job_content_layout);
        Intent detailsIntent = nextStarted(main);
        AddJobDetailsActivity details = start(AddJobDetailsActivity.class, detailsIntent);
        type(details, R.id.input_title_job, title);
        type(details, R.id.input_job_details, "Details");
        click(details, R.id.job_details_save);
        handBack(main, detailsIntent, details);
        click(main, R.id.release_job_price_layout);
        pick(main, 1);
    }

    /** Taps the screen's submit button and expects the toast. */
    private static void submit(Activity a, String toast) {
        submit(a, R.id.release_job_button, toast);
    }

    private static void submit(Activity a, int button, String toast) {
        int shown = ShadowToast.shownToastCount();
        click(a, button);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    private static void handBack(Activity parent, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Turns the open picker's wheel to the index and confirms. */
    private static void pick(Activity a, int index) {
        View root = a.findViewById(android.R.id.content);
        NumberPicker wheel = find(root, NumberPicker.class);
        wheel.setValue(index);
        findText(root, "确定").performClick();
    }

    private static View waitForText(Activity a, String text) {
        return waitForText(a, a.getWindow().getDecorView(), text);
    }

    /** The view under root that shows the text, laying the screen out until one does. */
    private static View waitForText(Activity a, View root, String text) {
        View[] got = new View[1];
        waitFor(() -> {
            layout(a);
            return (got[0] = findText(root, text)) != null;
        });
        return got[0];
    }

    private static void clickText(Activity a, String text) {
        waitForText(a, text).performClick();
    }

    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 4000);
    }

    private static View findText(View v, String text) {
        return find(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()) && x.isShown());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        return find(v, type::isInstance);
    }
}
