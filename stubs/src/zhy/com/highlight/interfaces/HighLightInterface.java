// Stand-in for HighLight's HighLightInterface (zhy.com.highlight, not served by any registry),
// written from this project's callers.
package zhy.com.highlight.interfaces;

/**
 * What a highlight overlay does: show over the activity and be removed.
 */
public interface HighLightInterface {
    void show();

    void remove();

    /** Called when the overlay is tapped. */
    interface OnClickCallback {
        void onClick();
    }
}
