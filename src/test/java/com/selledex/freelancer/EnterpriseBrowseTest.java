/*
 * Robolectric tests in which individuals publish services to the stub server and a newly signed-in
 * enterprise finds them on the homepage, opens their detail page, collects and uncollects them,
 * and removes them from its collections. Most tests call publish first and then start MainActivity
 * with the intent from signInAs("0"). The helpers find views by exact visible text, polling the
 * main looper until they appear, and climb from a text to its list row to click it.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.DeleteCollectionActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.PersonCollectionActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobActivity;
import com.selledex.freelancer.activity.dataActivity.PersonDetailActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.network.NetWorks;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The enterprise browses the services individuals published, opens and collects them. */
public class EnterpriseBrowseTest extends AppTestBase {

    /** A new individual publishes services with these titles (skill 设计, two pictures, one case). */
    private static void publish(String... titles) {
        signInAs("1");
        for (String title : titles) {
            ArrayList<Experience> cases = new ArrayList<>();
            cases.add(new Experience(b64("官网改版"), b64("做了首页"), b64("做了首页"), "", "", ""));
            // Picture URLs are joined with ### and each one ends with it, so this list holds the
            // two stub-server files a.png and b.png; serverCall returns only once the server's
            // answer has arrived.
            serverCall(o -> NetWorks.releaseService(b64("空闲"), "1", b64("设计"), b64("200元"), b64(title), b64("1.画图标###"),
                    server.baseUrl() + "/files/a.png###" + server.baseUrl() + "/files/b.png###", b64("3年"), cases, o));
        }
    }

    /** The first view under root that shows the text, or null. */
    static View find(View root, String text) {
        // Matches the whole text exactly and only visible views, so "稿1" does not match a view
        // showing "稿10".
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    static View await(Activity a, String text) {
        View[] got = new View[1];
        waitFor(() -> (got[0] = find(a.getWindow().getDecorView(), text)) != null);
        return got[0];
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(Activity a, String text) {
        View v = await(a, text);
        // Climbs to the direct child of the RecyclerView, the row view, which is what gets clicked
        // rather than the text view inside it.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The homepage row opens the service with its case, pictures and the person's other service. */
    @Test
    public void homepageOpensPublishedService() {
        publish("Logo设计", "VI设计");
        MainActivity main = start(MainActivity.class, signInAs("0"));
        clickRow(main, "VI设计");
        Intent detail = nextStarted(main);
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Kept as a controller so that a later intent can be delivered to this same activity with
        // newIntent.
        ActivityController<PersonDetailActivity> controller = Robolectric.buildActivity(PersonDetailActivity.class, detail).setup();
        PersonDetailActivity page = controller.get();
        assertEquals("VI设计", text(page, R.id.person_detail_service_title));
        assertEquals("200元", text(page, R.id.person_detail_service_price));
        // The case title appears once the detail answer has arrived. The tap then goes to the
        // picture in child 1, so the image screen must open at position 1 with b.png as the second
        // URL.
        await(page, "官网改版");
        ((RecyclerView) page.findViewById(R.id.person_detail_service_recyclerview)).getChildAt(1)
                .findViewById(R.id.item_person_detail_image).performClick();
        Intent image = nextStarted(page);
        assertEquals(ImageDetailActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(1, image.getIntExtra("position", -1));
        assertEquals(server.baseUrl() + "/files/b.png", image.getStringArrayListExtra("urls").get(1));

        // Waits for the （1个） label before tapping the person's other service, Logo设计, listed on
        // this page.
        await(page, "（1个）");
        clickRow(page, "Logo设计");
        // Lets main-looper work delayed by up to one second run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Delivers the new intent to the existing page, which must then show the other service's
        // title.
        controller.newIntent(nextStarted(page));
        assertEquals("Logo设计", text(page, R.id.person_detail_service_title));
    }

    /** Collecting a service and cancelling it change the button and what the server reports. */
    @Test
    public void collectThenCancelService() {
        publish("海报设计");
        MainActivity main = start(MainActivity.class, signInAs("0"));
        clickRow(main, "海报设计");
        Intent detail = nextStarted(main);
        PersonDetailActivity page = start(PersonDetailActivity.class, detail);
        // Waits until the collect state from the server is shown before tapping, so the tap
        // toggles a known state.
        waitFor(() -> "收藏".equals(text(page, R.id.person_detail_collect)));
        click(page, R.id.person_detail_collect);
        waitFor(() -> "已收藏".equals(text(page, R.id.person_detail_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second page built from the same intent reads the collect state back from the server.
        PersonDetailActivity again = start(PersonDetailActivity.class, detail);
        waitFor(() -> "已收藏".equals(text(again, R.id.person_detail_collect)));
        click(again, R.id.person_detail_collect);
        waitFor(() -> "收藏".equals(text(again, R.id.person_detail_collect)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        PersonCollectionActivity collections = start(PersonCollectionActivity.class, null);
        await(collections, "暂无收藏");
    }

    /** Chatting before the enterprise has any job offers to publish one. */
    @Test
    public void chatWithoutJobOffersPublishing() {
        publish("名片设计");
        MainActivity main = start(MainActivity.class, signInAs("0"));
        clickRow(main, "名片设计");
        PersonDetailActivity page = start(PersonDetailActivity.class, nextStarted(main));
        click(page, R.id.person_detail_start_chatting);
        // A new enterprise has no job offers, so the dialog offers 去发布, which must open the
        // release screen.
        clickDialogButton("去发布");
        assertEquals(ReleaseJobActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    /** Scrolling to the end loads the next five; pulling the top down reloads the first page. */
    @Test
    public void homepageLoadsMoreAndRefreshes() {
        publish("稿1", "稿2", "稿3", "稿4", "稿5", "稿6");
        MainActivity main = start(MainActivity.class, signInAs("0"));
        await(main, "稿6");
        LRecyclerView list = main.findViewById(R.id.homepage_recyclerview);
        // the refresh row, banner and navigation headers, five services and the loading footer
        assertEquals(9, list.getAdapter().getItemCount());
        // Scrolling far past the end reaches the loading footer, which must load the next page and
        // raise the item count above 9.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() > 9);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The pull is 200 dp converted to pixels: at density 1.5 it is 300 px, so the finger moves
        // from y=10 to y=310.
        float pull = 200 * main.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + pull, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + pull, 0));
        // Refreshing reloads only the first page, so the count drops back to 9 and the refresh
        // header's text goes away.
        waitFor(() -> list.getAdapter().getItemCount() == 9 && find(list, "正在刷新…") == null);
        await(main, "稿6");
    }

    /** A category nobody published in shows the no-data row, and a tap on it opens nothing. */
    @Test
    public void emptyCategoryShowsNoData() {
        MainActivity main = start(MainActivity.class, signInAs("0"));
        // Once the category strip has loaded, position 7 is scrolled into view so that the 其他 text
        // exists, and its parent, the item view, is tapped.
        await(main, "全部");
        ((RecyclerView) main.findViewById(R.id.homepage_navigation)).scrollToPosition(7);
        ((View) await(main, "其他").getParent()).performClick();
        clickRow(main, "暂无数据，下拉刷新试试");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The collected service is listed, opens its detail, and is removed on the delete screen. */
    @Test
    public void collectionsListAndDelete() {
        publish("包装设计");
        MainActivity main = start(MainActivity.class, signInAs("0"));
        clickRow(main, "包装设计");
        PersonDetailActivity page = start(PersonDetailActivity.class, nextStarted(main));
        waitFor(() -> "收藏".equals(text(page, R.id.person_detail_collect)));
        click(page, R.id.person_detail_collect);
        waitFor(() -> "已收藏".equals(text(page, R.id.person_detail_collect)));

        PersonCollectionActivity collections = start(PersonCollectionActivity.class, null);
        clickRow(collections, "包装设计");
        Intent detail = nextStarted(collections);
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // click first waits for pending server calls and drains screens started earlier, so
        // nextStarted then returns the delete screen's intent.
        click(collections, R.id.my_collection_delete);
        Intent deleteIntent = nextStarted(collections);
        DeleteCollectionActivity delete = start(DeleteCollectionActivity.class, deleteIntent);
        clickRow(delete, "包装设计");
        click(delete, R.id.delete_collection_button);
        waitFor(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The delete screen's result intent is handed to the collections screen by hand with
        // RESULT_OK, which calls its onActivityResult.
        shadowOf(collections).receiveResult(deleteIntent, Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        await(collections, "暂无收藏");
        assertEquals(View.GONE, collections.findViewById(R.id.my_collection_delete).getVisibility());
        // A fresh screen reloads from the server, so the removal must have been stored there too.
        PersonCollectionActivity reloaded = start(PersonCollectionActivity.class, null);
        await(reloaded, "暂无收藏");
    }
}
