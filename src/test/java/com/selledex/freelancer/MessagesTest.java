/*
 * Robolectric tests for chat between an enterprise account (role "0") and an individual (role
 * "1"): job and service cards sent in a chat and opened on the other side, back-to-back profile
 * lookups, reporting a user with a picture, and message notifications. Tests switch users by
 * signing in again, and Values.userInfo holds whoever signed in last, so phones and IDs are read
 * right after each sign-in, before the next one. A chat is reached either from a person's page,
 * for the enterprise, or from the messages tab's conversation list. publish and picture are
 * package-visible for use by other tests.
 */
package com.selledex.freelancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.YWChattingActivity;
import com.selledex.freelancer.activity.dataActivity.IMTaskDetailActivity;
import com.selledex.freelancer.activity.dataActivity.PersonDetailActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.SendJobActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SendServiceActivity;
import com.selledex.freelancer.activity.dataActivity.ReportUserActivity;
import com.selledex.freelancer.activity.dataActivity.UploadImageActivity;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.activity.settingsActivity.ConversationSettingsActivity;
import com.selledex.freelancer.activity.settingsActivity.SettingsActivity;
import com.selledex.freelancer.bean.PersonInfoData;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.im.IMPositionDetailActivity;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.im.MyCaseActivity;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTestBase {

    /** Publishes a job or (role "1") a service with three pictures of the signed-in user through the app's network calls. */
    static void publish(String title) {
        // The role of the user signed in last chooses between a service and a job.
        if ("1".equals(Values.userInfo.getResult().getRole())) {
            // The three pictures are one string joined by the "###" separator, and the service is
            // released with no cases (null).
            serverCall(o -> NetWorks.releaseService(b64("空闲"), "1", b64("设计"), b64("800"), b64(title), b64("细节"), "p1###p2###p3", b64("3年"), null, o));
        } else {
            serverCall(o -> NetWorks.releaseJob("", b64("设计"), b64("不限"), b64("上海"), b64("1年"), b64("500"), b64(title), b64("做" + title), o));
        }
    }

    private static String phone() {
        return Values.userInfo.getResult().getPhone();
    }

    /** Signs the user of the phone in again; its main screen. */
    private static MainActivity signBackIn(String phone) {
        // smsLogin returns the intent of the screen the login leads to, which must be the main
        // screen.
        Intent main = smsLogin(phone);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return start(MainActivity.class, main);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type::isInstance);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh row view with no view to reuse, so the row is built without
        // being on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The conversation list of the messages tab. */
    private static ListView conversations(MainActivity main) {
        click(main, R.id.main_tab_message);
        // The first ListView in the window is the conversation list.
        return find(main.getWindow().getDecorView(), ListView.class);
    }

    private static YWChattingActivity openChat(MainActivity main, ListView list) {
        // Opens the first conversation in the list.
        list.performItemClick(row(list, 0), 0, 0);
        return start(YWChattingActivity.class, nextStarted(main));
    }

    /** The bubble of the chat's message at the position. */
    private static FrameLayout bubble(YWChattingActivity chat, int position) {
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // The first FrameLayout in a message row is taken as the message bubble.
        return find(row(list, position), FrameLayout.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        // Fails at once if the screen opened is not of the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The signed-in enterprise (with a job) opens the chat with the individual from the person's page. */
    private static YWChattingActivity chatWith(String individualId) {
        // Waits until the enterprise's job list has loaded with at least one job before opening
        // the person's page.
        waitFor(() -> Values.jobList != null && Values.jobList.getResult().size() > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class)
                .putExtra("showBottom", true).putExtra("extraDatas", false).putExtra("userId", individualId);
        PersonDetailActivity person = start(PersonDetailActivity.class, intent);
        click(person, R.id.person_detail_start_chatting);
        return next(person, YWChattingActivity.class);
    }

    private static void pick(Activity picker, int checkbox) {
        RecyclerView list = picker.findViewById(R.id.delete_collection_recyclerview);
        // Position 1 is the second listed item; with two published items the tests expect it to be
        // the one published first.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(checkbox).performClick();
        // Ticking the item and confirming sends it as a card into the chat.
        click(picker, R.id.delete_collection_button);
    }

    /** The title of the job that a detail screen lists first. */
    private static String jobTitle(Activity detail, int listId) {
        View list = detail.findViewById(listId);
        // Waits for the list to load before reading the first job title.
        waitFor(() -> list.findViewById(R.id.position_detail_title) != null);
        return ((TextView) list.findViewById(R.id.position_detail_title)).getText().toString();
    }

    @Test
    public void jobCardFromEnterpriseOpensTaskAndBossDetailForIndividual() {
        MainActivity individual = start(MainActivity.class, signInAs("1"));
        ListView none = conversations(individual);
        // A new individual has no conversations, and the list shows its empty view.
        assertEquals(0, none.getCount());
        assertEquals(View.VISIBLE, none.getEmptyView().getVisibility());
        // The individual's phone and ID are saved now, because the next sign-in replaces
        // Values.userInfo.
        String individualPhone = phone();
        String individualId = Values.userInfo.getResult().getID();

        Intent enterprise = signInAs("0");
        publish("设计标志");
        publish("拍宣传片");
        start(MainActivity.class, enterprise);
        YWChattingActivity chat = chatWith(individualId);
        click(chat, R.id.im_chatting_right);
        // The enterprise sends a job card to the individual.
        pick(next(chat, SendJobActivity.class), R.id.item_manage_job_checkbox);
        // The individual is recorded among recent contacts under its tagged IM ID.
        assertTrue(DBHelper.getInstance().isInRecentContact(IMUtils.addTagToID(individualId)));
        View sent = row(find(chat.getWindow().getDecorView(), ListView.class), 0);
        // Measures and lays out the sent row at 480 pixels wide, so its bubble gets a position; a
        // left edge of at least 0 means it does not start outside the row.
        sent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        sent.layout(0, 0, 480, sent.getMeasuredHeight());
        assertTrue(find(sent, FrameLayout.class).getLeft() >= 0);

        // The individual signs back in to see the conversation from its side.
        MainActivity main = signBackIn(individualPhone);
        ListView list = conversations(main);
        assertEquals(1, list.getCount());
        // The conversation preview of a job card is "[任务]".
        assertEquals("[任务]", ((TextView) row(list, 0).findViewById(R.id.conversation_list_text)).getText().toString());
        row(list, 0).findViewById(R.id.conversation_list_avatar).performClick();
        IMPositionDetailActivity boss = next(main, IMPositionDetailActivity.class);
        // The boss page lists the enterprise's latest job first, "拍宣传片", not the one sent in the
        // card.
        assertEquals("拍宣传片", jobTitle(boss, R.id.im_position_detail_recyclerview));

        YWChattingActivity chatOfIndividual = openChat(main, list);
        ListView messages = find(chatOfIndividual.getWindow().getDecorView(), ListView.class);
        // The first ImageView of the message row opens the sender's position detail.
        find(row(messages, 0), ImageView.class).performClick();
        assertEquals(IMPositionDetailActivity.class.getName(), nextStarted(chatOfIndividual).getComponent().getClassName());
        FrameLayout card = bubble(chatOfIndividual, 0);
        assertEquals("设计标志", ((TextView) card.findViewById(R.id.contact_job_title)).getText().toString());
        card.performClick();
        IMTaskDetailActivity task = next(chatOfIndividual, IMTaskDetailActivity.class);
        // The card opens the task detail of the job it carries, "设计标志".
        assertEquals("设计标志", jobTitle(task, R.id.position_detail_recyclerview));
    }

    @Test
    public void serviceCardFromIndividualOpensCaseForEnterprise() {
        signInAs("1");
        publish("品牌设计");
        publish("插画");
        String individualPhone = phone();
        String individualId = Values.userInfo.getResult().getID();

        Intent enterprise = signInAs("0");
        publish("设计标志");
        String enterprisePhone = phone();
        start(MainActivity.class, enterprise);
        EditText input = find(chatWith(individualId).getWindow().getDecorView(), EditText.class);
        input.setText("你好");
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();

        MainActivity main = signBackIn(individualPhone);
        // Both services must be loaded before the service picker is opened.
        waitFor(() -> Values.myService != null && Values.myService.getResult().size() == 2);
        YWChattingActivity chat = openChat(main, conversations(main));
        click(chat, R.id.im_chatting_right);
        pick(next(chat, SendServiceActivity.class), R.id.item_my_service_checkbox);

        MainActivity boss = signBackIn(enterprisePhone);
        YWChattingActivity chatOfBoss = openChat(boss, conversations(boss));
        // Message 0 is the greeting, so the service card is message 1.
        FrameLayout card = bubble(chatOfBoss, 1);
        // The card shows the skill the service was published with.
        assertEquals("设计", ((TextView) card.findViewById(R.id.contact_case_skill)).getText().toString());
        card.performClick();
        MyCaseActivity service = next(chatOfBoss, MyCaseActivity.class);
        assertEquals("品牌设计", ((TextView) service.findViewById(R.id.person_detail_service_title)).getText().toString());
    }

    /** The messages list looks up its contacts' profiles one after another (IMUtils.putNameAndAvatarToDB). */
    @Test
    public void backToBackProfileLookupsEachAnswerTheirOwnUser() {
        // Signs in three times as "0", keeping each new user's ID.
        String[] ids = new String[3];
        for (int i = 0; i < ids.length; i++) {
            signInAs("0");
            ids[i] = Values.userInfo.getResult().getID();
        }
        signInAs("1");
        String[] got = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            int at = i;
            // All three lookups are sent without waiting, and each answer is stored at the index
            // of its request.
            NetWorks.getUserInfo(ids[i], new NextObserver<PersonInfoData>() {
                @Override
                public void onNext(PersonInfoData data) {
                    got[at] = data.getResult().getBaseInfo().getID();
                }
            });
        }
        waitFor(() -> !Arrays.asList(got).contains(null));
        // Each lookup must answer with the user it asked for, in request order.
        assertEquals(Arrays.asList(ids), Arrays.asList(got));
    }

    /** A picture on this device. */
    static File picture() {
        // Writes a 40 by 40 PNG into the app's cache directory; a write failure becomes an
        // AssertionError so the test fails.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    @Test
    public void reportWithPictureFromChatSettingsReachesServerButNotWithoutReason() {
        signInAs("1");
        String individualId = Values.userInfo.getResult().getID();
        Intent enterprise = signInAs("0");
        publish("设计标志");
        start(MainActivity.class, enterprise);
        YWChattingActivity chat = chatWith(individualId);
        click(chat, R.id.im_chatting_setting);
        ConversationSettingsActivity settings = next(chat, ConversationSettingsActivity.class);
        click(settings, R.id.conversation_settings_report);
        ReportUserActivity report = next(settings, ReportUserActivity.class);

        // Reporting with no reason is refused and stays on the screen.
        click(report, R.id.confirm_report);
        assertEquals("举报原因不能为空！", ShadowToast.getTextOfLatestToast());

        RecyclerView pictures = report.findViewById(R.id.report_recyclerview);
        waitFor(() -> pictures.findViewHolderForAdapterPosition(0) != null);
        // The first picture slot opens the image chooser.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_up_service_image).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        // The file's URI is returned as the picked image, and the report screen then starts the
        // upload screen.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent uploadIntent = nextStarted(report);
        UploadImageActivity upload = start(UploadImageActivity.class, uploadIntent);
        // Uploading waits until the image is shown and the upload token has arrived.
        waitFor(() -> ((ImageView) upload.findViewById(R.id.upload_image_image)).getDrawable() != null);
        waitForUploadToken(upload);
        click(upload, R.id.upload_image_upload);
        waitFor(upload::isFinishing);
        // The upload screen's result, which carries the picture's URL, goes back to the report
        // screen.
        shadowOf(report).receiveResult(uploadIntent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        String url = shadowOf(upload).getResultIntent().getStringExtra("url");

        type(report, R.id.report_reason, "发广告");
        click(report, R.id.confirm_report);
        waitFor(report::isFinishing);
        assertEquals("感谢您的举报，我们将尽快处理", ShadowToast.getTextOfLatestToast());
        String[] received = server.reports().get(server.reports().size() - 1);
        // The server records reporter ID, reported ID, reason and the picture URL followed by the
        // "###" separator, in that order.
        assertEquals(Arrays.asList(Values.userInfo.getResult().getID(), individualId, "发广告", url + "###"), Arrays.asList(received));
    }

    @Test
    public void signedInUserIsNotifiedUnlessSettingsQuietMessages() {
        MainActivity main = start(MainActivity.class, signInAs("1"));
        // Messages can reach the user only after its IM login completes.
        waitFor(() -> IMLoginHelper.getInstance().getIMKit().isLoggedIn());
        // A second IM kit instance opens a conversation with the signed-in user's IM ID, to send
        // it messages from outside.
        YWConversation fromBoss = YWAPI.getIMKitInstance("1_boss_dev", IMLoginHelper.APP_KEY).getConversationService()
                .getConversationCreater().createConversationIfNotExist(
                        YWContactFactory.createAPPContact(Values.userInfo.getResult().getImID(), IMLoginHelper.APP_KEY));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        fromBoss.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("在吗"), 120L, null);
        // One message while notices are on gives exactly one notification.
        assertEquals(1, shadowOf(notifications).size());

        // Clears the first notification, so the count below shows only what the second message
        // adds.
        notifications.cancelAll();
        click(main, R.id.main_tab_person);
        click(main, R.id.person_settings_btn);
        // Turning the settings' notices switch off is meant to keep the next message quiet.
        click(next(main, SettingsActivity.class), R.id.settings_notices_switch);
        fromBoss.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("在吗"), 120L, null);
        assertEquals(0, shadowOf(notifications).size());
    }
}
