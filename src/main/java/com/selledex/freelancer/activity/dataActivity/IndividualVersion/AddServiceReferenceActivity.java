package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;

/**
 * An example of a service's title, price and details, opened from AddServiceActivity.
 */
public class AddServiceReferenceActivity extends BaseActivity {
    @BindView(R.id.reference_back)
    TextView mBack;
    @BindView(R.id.reference_title)
    TextView mTitle;
    @BindView(R.id.reference_content)
    TextView mContent;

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
        mTitle.setText("服务内容参考");
        mContent.setText("服务标题：\n例：App界面设计\n\n服务价格：\n例：3000元/项目\n\n服务详情：\n1、服务内容：移动端App界面设计、图标设计；\n2、服务流程：需求沟通、初稿、修改、交付源文件；\n3、交付周期：一般项目7至15天；\n4、服务优势：5年设计经验，服务过20余家企业。");
    }
}
