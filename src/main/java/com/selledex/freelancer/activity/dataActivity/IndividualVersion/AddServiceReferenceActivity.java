package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobReferenceActivity;

/**
 * An example of a service's title, price and details, opened from AddServiceActivity.
 */
public class AddServiceReferenceActivity extends ReleaseJobReferenceActivity {
    @Override
    protected void initData() {
        mTitle.setText("服务内容参考");
        mContent.setText("服务标题：\n例：App界面设计\n\n服务价格：\n例：3000元/项目\n\n服务详情：\n1、服务内容：移动端App界面设计、图标设计；\n2、服务流程：需求沟通、初稿、修改、交付源文件；\n3、交付周期：一般项目7至15天；\n4、服务优势：5年设计经验，服务过20余家企业。");
    }
}
