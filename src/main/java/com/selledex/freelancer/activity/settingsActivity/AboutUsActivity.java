/*
 * Fills the about screen. initView inflates and binds the layout and makes the back label close
 * the activity. initData then writes the app name resource and a version line built from
 * AppInfoUtils.getAppVersion.
 */
package com.selledex.freelancer.activity.settingsActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.utils.AppInfoUtils;

/**
 * Shows the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.about_us_back)
    TextView mBack;
    @BindView(R.id.about_us_name)
    TextView mName;
    @BindView(R.id.about_us_version)
    TextView mVersion;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mName.setText(R.string.app_name);
        // The version text is the fixed label, a space, then the returned version string.
        mVersion.setText("版本号 " + AppInfoUtils.getAppVersion(this));
    }
}
