/*
 * Reuses the parent's reference layout and back button, changing only the text it shows.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobReferenceActivity;

/**
 * An example of a work experience entry, opened from AddWorkExperienceActivity.
 */
public class AddExpReferenceActivity extends ReleaseJobReferenceActivity {
    /**
     * Only the text changes here; binding and the back button come from the parent.
     */
    @Override
    protected void initData() {
        mTitle.setText("项目经历参考");
        mContent.setText("项目名称：\n例：某电商App改版\n\n担任角色：\n例：主设计师\n\n项目链接：\n例：http://www.example.com\n\n项目描述：\n1、负责App整体视觉风格与交互规范的制定；\n2、完成首页、商品详情、订单等40余个页面设计；\n3、改版后用户日活提升30%。");
    }
}
