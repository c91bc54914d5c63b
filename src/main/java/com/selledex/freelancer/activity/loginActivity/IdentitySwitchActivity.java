/*
 * Shows two buttons and starts the indicator screen that matches the chosen role. This activity
 * does not finish itself, so it stays underneath the indicator screen and back returns to it.
 */
package com.selledex.freelancer.activity.loginActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.SelectRoleIndicatorBossActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.SelectRoleIndicatorPersonActivity;
import com.selledex.freelancer.base.BaseActivity;

/**
 * Role choice: individual or enterprise. Each opens its indicator screen, which stores the role on
 * the server and locally and restarts into MainActivity.
 */
public class IdentitySwitchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.identity_switch_person)
    Button mPerson;
    @BindView(R.id.identity_switch_boss)
    Button mBoss;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_identity_switch);
        ButterKnife.bind(this);
        mPerson.setOnClickListener(this);
        mBoss.setOnClickListener(this);
    }

    /**
     * Nothing to load, because the screen is static.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Each button only starts an activity; no role is stored here.
        switch (v.getId()) {
            case R.id.identity_switch_person:
                startActivity(new Intent(this, SelectRoleIndicatorPersonActivity.class));
                break;
            case R.id.identity_switch_boss:
                startActivity(new Intent(this, SelectRoleIndicatorBossActivity.class));
                break;
            default:
                break;
        }
    }
}
