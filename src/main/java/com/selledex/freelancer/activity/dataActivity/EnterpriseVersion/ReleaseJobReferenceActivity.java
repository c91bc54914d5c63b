/*
 * Read-only help screen. initView inflates the shared reference layout, binds it and makes the
 * back text finish the activity; initData then fills the title and the example text.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;

/**
 * An example of a job's title and details, opened from AddJobDetailsActivity; the other reference screens
 * show their own example on the same layout.
 */
public class ReleaseJobReferenceActivity extends BaseActivity {
    @BindView(R.id.reference_back)
    TextView mBack;
    /**
     * Protected, like mContent, so a subclass can override only initData and reuse this initView
     * and layout.
     */
    @BindView(R.id.reference_title)
    protected TextView mTitle;
    @BindView(R.id.reference_content)
    protected TextView mContent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_reference);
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
        // Needs mTitle and mContent to be bound already by initView.
        mTitle.setText("任务详情参考");
        mContent.setText("任务标题：\n例：寻找一名有经验的UI设计师，设计一款电商App\n\n任务详情：\n1、工作内容：完成App首页、商品页、购物车等约20个页面的界面设计；\n2、任务要求：有2年以上移动端设计经验，能提供过往作品；\n3、交付方式：按页面分批交付源文件，两周内完成；\n4、其他说明：可远程办公，每周沟通一次进度。");
    }
}
