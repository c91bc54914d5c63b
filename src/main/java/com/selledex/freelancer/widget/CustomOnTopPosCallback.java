/*
 * Gives HighLight the tip's margins, worked out from the target's rectangle and the offset
 * inherited from OnBaseCallback.
 */
package com.selledex.freelancer.widget;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;

/**
 * 高亮提示放在高亮View的上方、与它左边对齐，offset为与View的间距
 */
public class CustomOnTopPosCallback extends OnBaseCallback {

    public CustomOnTopPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.left;
        // The position is measured from the bottom: the given bottomMargin plus the target height
        // plus offset, for example 500 + 100 + 20 = 620.
        marginInfo.bottomMargin = bottomMargin + rectF.height() + offset;
    }
}
