/*
 * Drives the settings, sharing and picture-viewer screens through their UI under Robolectric,
 * using the start, click, nextStarted and waitFor helpers of AppTestBase. Most tests first build
 * state with openSettings or personPage. They then follow each tap to the intent it starts and
 * launch that intent as the next activity. Sharing outcomes are steered by the sharesdk.wechat
 * system properties that Platform reads. The viewer test feeds raw MotionEvents to the zoom view.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailFragment;
import com.selledex.freelancer.activity.dataActivity.PersonDetailActivity;
import com.selledex.freelancer.activity.dataActivity.ShareActivity;
import com.selledex.freelancer.activity.dataActivity.UploadImageActivity;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.activity.settingsActivity.AboutUsActivity;
import com.selledex.freelancer.activity.settingsActivity.SettingsActivity;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.UserInfoUtils;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTestBase {

    /** The settings screen of a new user, opened from the "me" tab. */
    private static SettingsActivity openSettings() {
        // Role "1" is the individual role, as roleChosenIsStoredOnServerAndLocally shows. The
        // settings button sits on the person tab, so that tab is opened first.
        MainActivity main = start(MainActivity.class, signInAs("1"));
        click(main, R.id.main_tab_person);
        click(main, R.id.person_settings_btn);
        Intent settings = nextStarted(main);
        // Checked before starting, so a wrong target fails here rather than as a bad cast or a
        // missing view later on.
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        return start(SettingsActivity.class, settings);
    }

    @Test
    public void showsAndClearsCacheOpensFeedbackAndAbout() {
        UploadImageActivity upload = start(UploadImageActivity.class,
                new Intent().putExtra("imagePath", MessagesTest.picture().getPath()));
        // Loading a picture first puts content into the cache, so the size shown is not "0.0B" and
        // clearing has something to remove.
        waitFor(() -> ((ImageView) upload.findViewById(R.id.upload_image_image)).getDrawable() != null);
        SettingsActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.settings_cache_size);
        assertNotEquals("0.0B", size.getText().toString());

        click(settings, R.id.settings_clear_cache);
        // Asserted right after the click, so clearing and refreshing the size label must both
        // finish within the click.
        assertEquals("0.0B", size.getText().toString());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.settings_feedback);
        // This start is read from the application's shadow, not the settings activity's, because
        // that is where it is recorded.
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());

        click(settings, R.id.settings_about_us);
        Intent about = nextStarted(settings);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        TextView version = start(AboutUsActivity.class, about).findViewById(R.id.about_us_version);
        // Only the prefix is fixed; the version text after it is not pinned.
        assertTrue(version.getText().toString().startsWith("版本号"));
    }

    @Test
    public void logoutClearsUserAndImAndReturnsToLogin() {
        SettingsActivity settings = openSettings();
        // Opening settings through MainActivity leaves the IM kit logged in, which gives logout a
        // state to undo.
        assertTrue(IMLoginHelper.getInstance().getIMKit().isLoggedIn());
        click(settings, R.id.settings_logout);
        Intent login = nextStarted(settings);
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());
        // Exact equality: the login screen must start a fresh task that clears the old one, with
        // no other flags, so back cannot return to a signed-in screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(UserInfoUtils.getUserInfo(settings));
        assertFalse(IMLoginHelper.getInstance().getIMKit().isLoggedIn());
        assertEquals("退出登陆成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedServerLogoutClosesItsProgress() {
        SettingsActivity settings = openSettings();
        // serverCall is given NetWorks::logout before the tap; even in this case the tap must
        // still reach the login screen.
        serverCall(NetWorks::logout);
        click(settings, R.id.settings_logout);
        Intent login = nextStarted(settings);
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());
        // mProgressDialog is private, so it is read by reflection; it must not be left showing on
        // this path.
        assertFalse(((Dialog) ReflectionHelpers.getField(settings, "mProgressDialog")).isShowing());
    }

    /** An enterprise's view of the page of a new individual whose service has three pictures. */
    private static PersonDetailActivity personPage() {
        // The individual publishes a service, then the enterprise (role "0") views that
        // individual's page by id.
        signInAs("1");
        MessagesTest.publish("品牌设计");
        // Values.userInfo holds whoever signed in last, so the id is read before switching to the
        // enterprise.
        String individualId = Values.userInfo.getResult().getID();
        signInAs("0");
        PersonDetailActivity page = start(PersonDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonDetailActivity.class).putExtra("showBottom", true).putExtra("userId", individualId));
        TextView title = page.findViewById(R.id.person_detail_service_title);
        // The page loads asynchronously; the published title showing up means the service data has
        // arrived.
        waitFor(() -> "品牌设计".contentEquals(title.getText()));
        return page;
    }

    private static void shareAndExpect(ShareActivity share, int button, String toast) {
        click(share, button);
        // String.valueOf turns a missing toast into "null", which never matches, so the wait
        // continues until the new toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
        // Cleared so the next call cannot match this toast.
        ShadowToast.reset();
    }

    @Test
    public void sharesThePageToWechatFriendsAndMomentsReportingEachOutcome() {
        PersonDetailActivity page = personPage();
        click(page, R.id.person_detail_share);
        Intent intent = nextStarted(page);
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareActivity share = start(ShareActivity.class, intent);
        // With a userId set, Platform.share completes, and onComplete follows on the main thread.
        System.setProperty("sharesdk.wechat.userId", "wx-share");
        shareAndExpect(share, R.id.share_wechat_friend, "微信分享成功");
        shareAndExpect(share, R.id.share_wechat_circle, "朋友圈分享成功");
        // Platform checks cancel before userId, so onCancel wins even with the user still set.
        System.setProperty("sharesdk.wechat.cancel", "true");
        shareAndExpect(share, R.id.share_wechat_friend, "取消分享");
        System.clearProperty("sharesdk.wechat.cancel");
        // With no userId left, share answers onError, which gives the failure toast.
        System.clearProperty("sharesdk.wechat.userId");
        shareAndExpect(share, R.id.share_wechat_friend, "分享失败");
        click(share, R.id.share_cancel);
        assertTrue(share.isFinishing());
    }

    @Test
    public void imageViewerOpensAtTheTappedPictureAndPages() {
        PersonDetailActivity page = personPage();
        RecyclerView pictures = page.findViewById(R.id.person_detail_service_recyclerview);
        // The recycler binds holders asynchronously; position 1 is the second picture.
        waitFor(() -> pictures.findViewHolderForAdapterPosition(1) != null);
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_person_detail_image).performClick();
        Intent intent = nextStarted(page);
        assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
        ImageDetailActivity viewer = start(ImageDetailActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.image_detail_viewpager);
        TextView indicator = viewer.findViewById(R.id.image_detail_indicator);
        assertEquals(1, pager.getCurrentItem());
        // The indicator shows position plus one over the picture count: item 1 of three reads
        // "2/3", and item 2 reads "3/3".
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        // Runs the main looper's queued work, so the page change and the indicator update finish
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", indicator.getText().toString());

        // a two-finger pinch (the second finger moves away) is no tap; a tap closes the viewer
        ImageDetailFragment.ZoomImageView image = ((ImageDetailFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 2)).getmImage();
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // ACTION_POINTER_INDEX_SHIFT is 8, so second is 0x100, which marks pointer index 1 in the
        // action.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Six events in order: first down, second finger down, two moves, second finger up, last
        // up.
        int[] pinch = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        for (int i = 0; i < pinch.length; i++) {
            // Finger 0 stays at x 0. Finger 1's x is 100*(i+2): 300 when it lands (i=1), 400 and
            // 500 on the moves, and 600 when it lifts. The gap widens, so the zoom grows.
            at[1].x = 100 * (i + 2);
            // Events are 10 ms apart. The first and last carry one pointer and the rest carry two,
            // matching when the second finger is down.
            image.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, pinch[i], i == 0 || i == 5 ? 1 : 2, new int[] {0, 1}, at,
                    0, 1, 1, 0, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A widening pinch must scale the image past 1 and must not count as a tap.
        assertTrue(image.getScaleX() > 1);
        assertFalse(viewer.isFinishing());
        // A plain down and up at the origin, 10 ms apart, with no move between them.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs any tap handling posted to the main looper before checking that the viewer
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
    }
}
