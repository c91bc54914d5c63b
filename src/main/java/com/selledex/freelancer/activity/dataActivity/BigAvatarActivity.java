/*
 * Full-screen avatar viewer. initView inflates and binds the image and makes a tap finish the
 * activity; initData sets the scale type and loads the URL passed in the "url" extra.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;

/**
 * Shows the avatar from the "url" extra at full width; a tap closes it.
 */
public class BigAvatarActivity extends BaseActivity {
    @BindView(R.id.big_avatar_image)
    SimpleDraweeView mAvatar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_big_avatar);
        ButterKnife.bind(this);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // FIT_CENTER keeps the whole avatar visible inside the view and preserves its aspect
        // ratio.
        mAvatar.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mAvatar.setImageURI(getIntent().getStringExtra("url"));
    }
}
