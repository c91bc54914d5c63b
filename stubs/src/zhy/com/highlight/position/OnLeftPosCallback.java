// Stand-in for HighLight's OnLeftPosCallback (zhy.com.highlight, not served by any registry),
// written from this project's callers.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Puts the tip to the left of the highlighted view, its top edge level with the view's, offset
 * pixels away.
 */
public class OnLeftPosCallback extends OnBaseCallback {

    public OnLeftPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = rightMargin + rectF.width() + offset;
        marginInfo.topMargin = rectF.top;
    }
}
