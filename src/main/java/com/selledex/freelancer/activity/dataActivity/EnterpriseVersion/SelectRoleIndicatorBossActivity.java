/*
 * Lets the signed-in user pick role "0" and then restarts the app at MainActivity. initView binds
 * the back and confirm views and routes both clicks to onClick. initData caches the user id from
 * the shared profile in Values. On confirm, a network call sends the role; its success callback
 * updates and persists the shared profile, then launches MainActivity in a fresh task.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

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

public class SelectRoleIndicatorBossActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.select_role_indicator_boss_back)
    ImageView mBack;

    @BindView(R.id.select_role_indicator_boss_button)
    Button mButton;

    private String userId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_role_indicator_boss);
        ButterKnife.bind(this);
        mBack.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Values.userInfo and its result must already be set when this screen opens, or this line
        // throws a NullPointerException.
        userId = Values.userInfo.getResult().getID();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_role_indicator_boss_back:
                finish();
                break;
            case R.id.select_role_indicator_boss_button:
                // Only onNext is overridden, so this screen reacts only to a successful reply; any
                // other outcome is whatever NextObserver does by default.
                NetWorks.selectRole(userId, "0", new NextObserver<Result>(){
                    @Override
                    public void onNext(Result result) {
                        // The cached profile is changed to match what the server accepted and then
                        // written to storage, so the saved copy already carries the new role and
                        // IM id when MainActivity starts.
                        Values.userInfo.getResult().setRole("0");
                        Values.userInfo.getResult().setImID(IMUtils.addTagToID());
                        UserInfoUtils.putUserInfo(mContext, Values.userInfo);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the current task, so Back from
                        // MainActivity cannot return to the role screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        finish();
                    }
                });

                break;
        }
    }

}
