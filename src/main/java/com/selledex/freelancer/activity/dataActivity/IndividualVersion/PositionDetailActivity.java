/*
 * Shows one job posting whose text comes from the launching intent's extras, and lets the user
 * collect it or start an IM chat with its poster. `initView` must run before `initData`, because
 * it reads the `showBottom` and `extraDatas` flags that `initData` relies on. `isCollected` and
 * `collectionId` are shared by the network callbacks and the click handler, so the collect button
 * toggles between collecting and cancelling. Chatting needs a complete profile in
 * `Values.advantageInfo`. When the profile is complete, the screen stores the poster and job
 * locally and opens the IM chat. Otherwise it offers a dialog that leads to
 * `AdvantageActivityNew`.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.CollectionResult;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.database.IMShowJob;
import com.selledex.freelancer.database.IMUser;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ToastUtils;

public class PositionDetailActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.position_detail_back)
  ImageView mBack;

  @BindView(R.id.position_detail_title)
  TextView mTitle;

  @BindView(R.id.position_detail_price)
  TextView mPrice;

  @BindView(R.id.position_detail_type)
  TextView mType;

  @BindView(R.id.position_detail_place)
  TextView mPlace;

  @BindView(R.id.position_detail_exp)
  TextView mExp;

  @BindView(R.id.position_detail_update_time)
  TextView mUpdateTime;

  @BindView(R.id.position_detail_content)
  TextView mDetail;

  @BindView(R.id.position_detail_boss_layout)
  LinearLayout mBossLayout;

  @BindView(R.id.position_detail_icon)
  SimpleDraweeView mLogo;

  @BindView(R.id.position_detail_name)
  TextView mName;

  @BindView(R.id.position_detail_company)
  TextView mCompany;

  @BindView(R.id.position_detail_collect)
  Button mCollect;

  @BindView(R.id.position_detail_start_chatting)
  Button mStartChatting;

  @BindView(R.id.position_detail_bottom)
  LinearLayout mBottom;

  /**
   * Holds this activity so that the anonymous dialog listener below can start another activity
   * with it.
   */
  private Context context;

  /**
   * The string fields below all start empty. They keep that value unless `initData` copies the
   * extras in.
   */
  private String userId = "";
  private String positionId = "";
  private String name = "";
  private String avatar = "";
  private String title = "";
  private String price = "";
  private String type = "";
  private String place = "";
  private String exp = "";
  private String updateTime = "";
  private String detail = "";
  private String companyLogo = "";
  private String companyName = "";
  /**
   * Reflects the server state only after the `checkCollection` callback or a collect/cancel
   * callback has arrived. `collectionId` is needed to cancel.
   */
  private boolean isCollected = false;
  private String collectionId = "";

  private boolean showBottom = true; // 底部是否显示，默认为显示
  private boolean extraDatas = true; // 是否传递参数

  @Override
  protected void initView() {

    setContentView(R.layout.activity_position_detail);
    ButterKnife.bind(this);
    context = this;
    // `getBoolean` returns false for a missing key, so the caller must pass `showBottom=true` to
    // keep the bottom bar. The intent must also carry extras at all.
    showBottom = getIntent().getExtras().getBoolean("showBottom");
    if (showBottom == false) {
      mBottom.setVisibility(View.GONE);
    }

    // A missing `extraDatas` key also reads as false. In that case no details are filled in, and
    // the empty `userId` and `positionId` are sent to `checkCollection`.
    extraDatas = getIntent().getExtras().getBoolean("extraDatas");

    mBack.setOnClickListener(this);
    mCollect.setOnClickListener(this);
    mStartChatting.setOnClickListener(this);
  }

  @Override
  protected void initData() {

    if (extraDatas == true) {
      Bundle bundle = getIntent().getExtras();
      userId = bundle.getString("userId");
      positionId = bundle.getString("jobId");
      name = bundle.getString("name");
      avatar = bundle.getString("avatar");
      title = bundle.getString("title");

      price = bundle.getString("price");

      type = bundle.getString("type");

      place = bundle.getString("place");

      exp = bundle.getString("exp");

      // Keeps the first ten characters of the timestamp, such as a `yyyy-MM-dd` prefix. The extra
      // must therefore hold at least ten characters.
      updateTime = bundle.getString("updateTime").substring(0, 10);

      detail = bundle.getString("detail");

      companyLogo = bundle.getString("logo");

      companyName = bundle.getString("company");

      mTitle.setText(title);
      mPrice.setText(price);
      mType.setText(type);
      mPlace.setText(place);
      mExp.setText(exp);
      mUpdateTime.setText(updateTime);
      // Turns each `"###"` into a line break, so `"a###b"` shows as two lines.
      String content = detail.replaceAll("###", "\n");
      mDetail.setText(content);

      // Shows the boss card only when the logo, the poster name and the company name are all
      // non-null and non-empty. If any one is missing, the whole card is hidden.
      if (companyLogo == null
          || companyLogo.equals("")
          || name == null
          || name.equals("")
          || companyName == null
          || companyName.equals("")) {
        mBossLayout.setVisibility(View.GONE);
      } else {
        mLogo.setImageURI(companyLogo);
        mName.setText(name);
        mCompany.setText(companyName);
      }
    }

    /** 检查是否已收藏 */
    NetWorks.checkCollection(
        userId,
        positionId,
        new NextObserver<CollectionResult>() {
          @Override
          public void onNext(CollectionResult collectionResult) {
            // The flag is compared as the string `"true"`. The returned collection id is kept so
            // that a later cancel can refer to it.
            if (collectionResult.getResult().getIsExist().equals("true")) { // 已收藏
              mCollect.setText("已收藏");
              isCollected = true;
              collectionId = collectionResult.getResult().getColllectionID();
            } else {
              mCollect.setText("收藏");
            }
          }
        });
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      /** 返回键 */
      case R.id.position_detail_back:

        // Reports `RESULT_OK` with an empty intent to the caller, the same as the hardware back
        // key does.
        Intent intent1 = new Intent();
        setResult(RESULT_OK, intent1);
        finish();
        break;

      /** 收藏 */
      case R.id.position_detail_collect:

        MobclickAgent.onEvent(this, "zyp_1_0_boss_collectionclick");

        // Compares the poster's id with the logged-in user's id, so a user cannot collect their
        // own posting.
        if (userId.equals(Values.userInfo.getResult().getID())) {
          ToastUtils.showToast("您不可以收藏自己哦~");
          break;
        }

        // If pressed before `checkCollection` answers, `isCollected` is still false and this takes
        // the collect path.
        if (isCollected == true) {

          NetWorks.cancelCollection(
              collectionId,
              new NextObserver<Result>() {
                @Override
                public void onNext(Result result) {
                  ToastUtils.showToast("取消收藏成功");
                  mCollect.setText("收藏");
                  isCollected = false;
                }
              });

        } else {

          NetWorks.collectUser(
              userId,
              positionId,
              new NextObserver<Result>() {
                @Override
                public void onNext(Result result) {
                  ToastUtils.showToast("收藏成功");
                  mCollect.setText("已收藏");
                  isCollected = true;
                  // Stores the new collection id from the response, so a second tap on the same
                  // screen can cancel it.
                  collectionId = result.getResult();
                }
              });
        }

        break;

      /** 开始聊天 */
      case R.id.position_detail_start_chatting:

        MobclickAgent.onEvent(this, "zyp_1_0_boss_communicationclick");

        // Stops the user from chatting with themselves, using the same id comparison as
        // collecting.
        if (userId.equals(Values.userInfo.getResult().getID())) {
          ToastUtils.showToast("您不能和自己聊天哦");
          break;
        }

        // Chat is allowed only when skill name, work status and work experience are all non-empty
        // and the service contents list is non-null and non-empty.
        if (!TextUtils.isEmpty(Values.advantageInfo.getResult().getJobinfo().getSkillName())
            && !TextUtils.isEmpty(Values.advantageInfo.getResult().getJobinfo().getWorkStatus())
            && !TextUtils.isEmpty(
                Values.advantageInfo.getResult().getJobinfo().getWorkExperience())
            && Values.advantageInfo.getResult().getServicecontents() != null
            && Values.advantageInfo.getResult().getServicecontents().size() != 0) {

          /** 保存IMUser */
          String id = IMUtils.addTagToID(userId);
          // Saves the poster's id, name and avatar locally before the chat opens.
          IMUser imUser = new IMUser(userId, name, avatar);
          DBHelper.getInstance().addIMUser(imUser);

          /** 保存IMShowJob */
          if (id.contains("boss")) {
            // The job snapshot is stored only when the tagged id contains `"boss"`. It copies
            // every detail field, including the already-truncated update time.
            IMShowJob job = new IMShowJob();
            job.setUserId(userId);
            job.setName(name);
            job.setTitle(title);
            job.setPrice(price);
            job.setType(type);
            job.setPlace(place);
            job.setExp(exp);
            job.setUpdateTime(updateTime);
            job.setDetail(detail);
            job.setCompanyLogo(companyLogo);
            job.setCompanyName(companyName);
            DBHelper.getInstance().addShowJob(job);
          }

          IYWConversationService conversationService =
              IMLoginHelper.getInstance().getIMKit().getConversationService();
          // Looks up an existing conversation under the tagged id and creates one only if none
          // exists. This avoids duplicate conversations.
          YWConversation conversation = conversationService.getConversationByUserId(id);
          if (conversation == null) {
            IYWContact contact = YWContactFactory.createAPPContact(id, "IM_APP_KEY_PLACEHOLDER");
            conversationService.getConversationCreater().createConversationIfNotExist(contact);
          }
          // Opens the chat screen for the tagged id, whether the conversation already existed or
          // was just created.
          Intent intent = IMLoginHelper.getInstance().getIMKit().getChattingActivityIntent(id, "IM_APP_KEY_PLACEHOLDER");
          startActivity(intent);
        } else {

          /** 个人资料未完善，提示去填写 */
          final NormalDialog dialog = new NormalDialog(this);
          // Builds a two-button tip dialog. The left button ("一会再去") only closes it, and the right
          // button ("去填写") opens the profile editor.
          dialog
              .style(NormalDialog.STYLE_TWO)
              .title(getString(R.string.tips))
              .titleTextColor(Color.parseColor("#231815"))
              .titleTextSize(16)
              .bgColor(Color.parseColor("#FFFFFF"))
              .cornerRadius(5)
              .content(getString(R.string.tip_no_data))
              .contentGravity(Gravity.CENTER)
              .contentTextColor(Color.parseColor("#231815"))
              .contentTextSize(12)
              .dividerColor(Color.parseColor("#979797"))
              .btnTextSize(15, 15)
              .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
              .btnPressColor(Color.parseColor("#D8D8D8"))
              .widthScale(0.7f)
              .btnText("一会再去", "去填写")
              .show();

          // Listeners are given in button order: first the left button, then the right.
          dialog.setOnBtnClickL(
              new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                  dialog.dismiss();
                }
              },
              new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                  Intent intent = new Intent();
                  // Uses the `context` field because `this` inside the listener refers to the
                  // listener, not the activity. The dialog is dismissed after the launch.
                  intent.setClass(context, AdvantageActivityNew.class);
                  context.startActivity(intent);
                  dialog.dismiss();
                }
              });
        }


        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Handles only the key-down of back, finishing with `RESULT_OK` like the back icon. Returning
    // true consumes the event.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
      Intent intent = new Intent();
      setResult(RESULT_OK, intent);
      finish();
      return true;
    }
    // Other keys, and back key-up events, get the default handling.
    return super.onKeyDown(keyCode, event);
  }
}
