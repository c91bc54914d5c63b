// Stand-in for HighLight's position callbacks (zhy.com.highlight, not served by any registry),
// written from this project's callers.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Places a tip layout next to its highlighted view. The position callbacks (OnLeftPosCallback,
 * OnRightPosCallback and the project's own) extend this class and fill in getPos.
 */
public abstract class OnBaseCallback {
    /** The gap, in pixels, between the highlighted view and its tip. */
    protected final float offset;

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /**
     * Sets the margins of the tip in marginInfo; for each axis the tip is placed by its left (top)
     * margin when that is set, else by its right (bottom) margin. Margins left unset are NaN.
     *
     * @param rightMargin  the distance from the highlighted view's right edge to the overlay's
     * @param bottomMargin the distance from the highlighted view's bottom edge to the overlay's
     * @param rectF        the highlighted view's bounds in the overlay
     * @param marginInfo   the tip's margins in the overlay, to be set
     */
    public abstract void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
