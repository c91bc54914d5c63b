/*
 * Sets the signed-in user's role to "1" on the server when the button is tapped. On success it
 * updates the cached user info in Values (the role and the IM id), saves it through UserInfoUtils,
 * and restarts MainActivity as the only task with the extra "flag" set to 0. The back button
 * simply closes the screen.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.UserInfoUtils;

public class SelectRoleIndicatorPersonActivity extends BaseActivity implements View.OnClickListener{
  @BindView(R.id.select_role_indicator_person_back)
  ImageView mBack;
  @BindView(R.id.select_role_indicator_person_button)
  Button mButton;


  private String userId;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_select_role_indicator_person);

    ButterKnife.bind(this);

    mBack.setOnClickListener(this);
    mButton.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    // Reads the id from Values.userInfo, so the cached user info must already be loaded when this
    // runs.
    userId = Values.userInfo.getResult().getID();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.select_role_indicator_person_back:
        finish();
        break;
      case R.id.select_role_indicator_person_button:
        // The role is changed locally only after the server replies through onNext. Until then
        // nothing in Values changes.
        NetWorks.selectRole(userId, "1", new NextObserver<Result>() {
          @Override
          public void onNext(Result result) {
            Values.userInfo.getResult().setRole("1");
            // The IM id is replaced with the value from IMUtils.addTagToID once the role changes.
            Values.userInfo.getResult().setImID(IMUtils.addTagToID());

            // Saving the updated object keeps the new role and IM id across restarts.
            UserInfoUtils.putUserInfo(mContext,Values.userInfo);

            final Intent intent = new Intent(mContext, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back in MainActivity
            // cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("flag",0);
            startActivity(intent);
            finish();

          }
        });
        break;
    }

  }
}
