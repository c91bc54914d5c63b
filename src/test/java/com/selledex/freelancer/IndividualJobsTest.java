/*
 * Checks the individual's job list, category filter, task detail and collected jobs against jobs
 * published through the app. Each test first publishes jobs as a new enterprise user, then signs
 * in with "1" and reads the home list. Rows are read by binding fresh view holders through the
 * list's own adapter, so positions off screen can be checked without scrolling. rows() skips
 * header and footer rows, which carry negative view types. Collection state is checked twice: in
 * the open screen, and in a new PositionCollectionActivity that loads it again.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.DeleteCollectionActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.PositionCollectionActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.TaskDetailActivity;
import com.selledex.freelancer.activity.dataActivity.ShareActivity;
import com.selledex.freelancer.activity.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class IndividualJobsTest extends AppTestBase {

    @Test
    public void jobListShowsPublishedJobsRefreshesAndLoadsToTheEnd() {
        // Six jobs are published, but the first page holds five, newest first: Task-6 down to
        // Task-2.
        publish("Task-1", "Task-2", "Task-3", "Task-4", "Task-5", "Task-6");
        MainActivity main = start(MainActivity.class, signInAs("1"));
        RecyclerView list = main.findViewById(R.id.homepage_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Task-6", "Task-5", "Task-4", "Task-3", "Task-2"), rows(list, R.id.item_pp_position_name));
        BGABanner banner = main.findViewById(R.id.homepage_banner);
        // The banner is expected to hold three items once it has loaded.
        waitFor(() -> banner.getItemCount() == 3);

        publish("Task-7");
        // Pull-to-refresh must bring the newly published Task-7 to the top while the page stays at
        // five rows.
        pull(list);
        waitFor(() -> rows(list, R.id.item_pp_position_name).get(0).equals("Task-7"));
        assertEquals(5, rows(list, R.id.item_pp_position_name).size());

        // Each pass scrolls far past the bottom to trigger the next page, then waits until the row
        // count grows or the footer reports TheEnd. The loop stops once TheEnd is reached.
        for (int pages = 0; RecyclerViewStateUtils.getFooterViewState(list) != LoadingFooter.State.TheEnd; pages++) {
            int before = rows(list, R.id.item_pp_position_name).size();
            list.scrollBy(0, 100000);
            waitFor(() -> rows(list, R.id.item_pp_position_name).size() > before
                    || RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd);
        }
        List<String> all = rows(list, R.id.item_pp_position_name);
        // subList(0, 7) throws if fewer than seven rows have loaded, so this also checks that
        // paging reached Task-1.
        assertEquals(Arrays.asList("Task-7", "Task-6", "Task-5", "Task-4", "Task-3", "Task-2", "Task-1"), all.subList(0, 7));
    }

    @Test
    public void categoryFilterShowsItsJobsOrTheNoDataView() {
        publish("Task-design");
        MainActivity main = start(MainActivity.class, signInAs("1"));
        RecyclerView list = main.findViewById(R.id.homepage_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView navigation = main.findViewById(R.id.homepage_navigation);
        // 推广 (position 2): no test publishes jobs of that type
        navigation.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A category with no jobs shows a single placeholder row. rows() reads its text because
        // that row has no item_pp_position_name view.
        waitFor(() -> rows(list, R.id.item_pp_position_name).equals(Arrays.asList("暂无数据，下拉刷新试试")));
        navigation.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> rows(list, R.id.item_pp_position_name).get(0).equals("Task-design"));
        // Every row after filtering must carry the 设计 category, so a set holding that one value is
        // expected.
        assertEquals(Collections.singleton("设计"), new HashSet<>(rows(list, R.id.item_pp_category)));
    }

    @Test
    public void taskDetailShowsTheJobOtherTasksCollectsAndShares() {
        publish("Task-a", "Task-b");
        MainActivity main = start(MainActivity.class, signInAs("1"));
        RecyclerView list = main.findViewById(R.id.homepage_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // Adapter position 3, after the header rows, is the newest job, Task-b, as the detail
        // header then shows.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ActivityController<TaskDetailActivity> controller = Robolectric.buildActivity(TaskDetailActivity.class, nextStarted(main)).setup();
        TaskDetailActivity task = controller.get();
        RecyclerView detail = task.findViewById(R.id.position_detail_recyclerview);
        waitFor(() -> detail.getAdapter() != null);
        // Detail row 0 is the job's header, and row 2 lists another task, here Task-a.
        View header = row(detail, 0);
        assertEquals("Task-b", text(header, R.id.position_detail_title));
        assertEquals("做Task-b", text(header, R.id.position_detail_content));
        assertEquals("设计", text(header, R.id.position_detail_type));
        assertEquals("Task-a", text(row(detail, 2), R.id.item_task_detail_title));

        click(task, R.id.position_detail_collect);
        // The collect button's label flips between 已收藏 and 收藏. After each tap, the list loaded
        // fresh by collected() must agree.
        waitFor(() -> "已收藏".equals(text(task.getWindow().getDecorView(), R.id.position_detail_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Task-b"), collected());
        click(task, R.id.position_detail_collect);
        waitFor(() -> "收藏".equals(text(task.getWindow().getDecorView(), R.id.position_detail_collect)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("暂无收藏"), collected());

        row(detail, 2).performClick();
        // Runs a second of delayed main-thread work before the started intent is handed back to
        // the same activity through newIntent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.newIntent(nextStarted(task));
        // After the new intent the header shows Task-a, and Task-b moves to the other-task row.
        waitFor(() -> "Task-b".equals(text(row(detail, 2), R.id.item_task_detail_title)));
        assertEquals("Task-a", text(row(detail, 0), R.id.position_detail_title));

        click(task, R.id.position_detail_share);
        Intent share = nextStarted(task);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Only checks that the share screen starts from the intent.
        start(ShareActivity.class, share);
    }

    @Test
    public void collectedJobsListOpenAndDelete() {
        publish("Task-c1", "Task-c2");
        MainActivity main = start(MainActivity.class, signInAs("1"));
        RecyclerView list = main.findViewById(R.id.homepage_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // Positions 3 and 4 are the two published jobs. Each is scrolled into view so that a view
        // holder exists to click, then collected from its own detail screen.
        for (int p = 3; p <= 4; p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.findViewHolderForAdapterPosition(p).itemView.performClick();
            TaskDetailActivity task = start(TaskDetailActivity.class, nextStarted(main));
            waitFor(() -> ((RecyclerView) task.findViewById(R.id.position_detail_recyclerview)).getAdapter() != null);
            click(task, R.id.position_detail_collect);
            waitFor(() -> "已收藏".equals(text(task.getWindow().getDecorView(), R.id.position_detail_collect)));
        }
        click(main, R.id.person_collection_btn);
        PositionCollectionActivity collections = start(PositionCollectionActivity.class, nextStarted(main));
        RecyclerView collected = collections.findViewById(R.id.my_collection_recyclerview);
        waitFor(() -> collected.getAdapter() != null);
        // Both collected jobs must be listed.
        assertEquals(Arrays.asList("Task-c1", "Task-c2"), rows(collected, R.id.item_collection_person_title));

        // Opening position 1 must show Task-c2's detail.
        collected.findViewHolderForAdapterPosition(1).itemView.performClick();
        TaskDetailActivity task = start(TaskDetailActivity.class, nextStarted(collections));
        RecyclerView detail = task.findViewById(R.id.position_detail_recyclerview);
        waitFor(() -> detail.getAdapter() != null);
        assertEquals("Task-c2", text(row(detail, 0), R.id.position_detail_title));

        click(collections, R.id.my_collection_delete);
        // The delete screen is started for a result, so its request is taken from the
        // result-launch record and reused to return the answer.
        ShadowActivity.IntentForResult asked = shadowOf(collections).getNextStartedActivityForResult();
        DeleteCollectionActivity delete = start(DeleteCollectionActivity.class, asked.intent);
        RecyclerView chosen = delete.findViewById(R.id.delete_collection_recyclerview);
        // Selecting row 0 marks Task-c1 for deletion. Afterwards only Task-c2 must remain, both in
        // this screen and when the list is loaded anew.
        chosen.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(delete, R.id.delete_collection_button);
        waitFor(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(collections).receiveResult(asked.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        assertEquals(Arrays.asList("Task-c2"), rows(collected, R.id.item_collection_person_title));
        assertEquals(Arrays.asList("Task-c2"), collected());
    }

    /** The collected jobs that a new PositionCollectionActivity shows (from the server). */
    private static List<String> collected() {
        // Started with no intent, so the list comes from the server rather than from a screen
        // already open.
        PositionCollectionActivity collections = start(PositionCollectionActivity.class, null);
        RecyclerView list = collections.findViewById(R.id.my_collection_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        return rows(list, R.id.item_collection_person_title);
    }

    /**
     * Expects id to name a TextView inside the given view and returns its text as a String.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pulls the list down from its top and lets go. */
    private static void pull(View list) {
        // The gesture is a down at y=100, a move to y=700 after 100 ms and an up there after 200
        // ms: a 600-pixel drag downward from near the top. The looper is then idled so the refresh
        // can start.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 700, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new enterprise user publishes one job of type 设计 per title, through the app's network call. */
    private static void publish(String... titles) {
        // Signs in with "0" first, so callers must sign in as the individual only after
        // publishing.
        signInAs("0");
        for (String title : titles) {
            MessagesTest.publish(title);
        }
    }

    /** Row p of the list, bound by the list's own adapter. */
    private static View row(RecyclerView list, int p) {
        // A new holder is created and bound for position p, so the row is built even when it is
        // off screen and the list's attached views are left untouched.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(p));
        adapter.bindViewHolder(holder, p);
        return holder.itemView;
    }

    /** The text of view id (else the first text) in each data row of the list (header and footer rows left out). */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Header and footer rows have negative view types and are skipped.
            if (list.getAdapter().getItemViewType(p) >= 0) {
                View row = row(list, p);
                View text = row.findViewById(textId);
                // When the row lacks textId, the loop descends through each first child until it
                // reaches a TextView, as happens for the no-data row.
                while (text == null) {
                    if (row instanceof TextView) {
                        text = row;
                    } else {
                        row = ((ViewGroup) row).getChildAt(0);
                    }
                }
                rows.add(((TextView) text).getText().toString());
            }
        }
        return rows;
    }
}
