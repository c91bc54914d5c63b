// Stand-in for LRecyclerView's LoadingFooter (com.github.jdsjlzx, not served by any registry),
// written from this project's callers.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The last row of an LRecyclerView that has a load-more listener: it shows its state as text.
 */
public class LoadingFooter extends TextView {

    public enum State {
        /** Ready to load more. */
        Normal,
        /** Nothing more to load. */
        TheEnd,
        /** A page is being loaded. */
        Loading,
        /** The last load failed; a tap may retry. */
        NetWorkError
    }

    private State state = State.Normal;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(13f);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                setText("正在加载…");
                break;
            case TheEnd:
                setText("没有更多了");
                break;
            case NetWorkError:
                setText("网络不给力，点击重试");
                break;
            default:
                setText("上拉加载更多");
                break;
        }
    }
}
