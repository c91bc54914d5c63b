// Stand-in for HighLight (zhy.com.highlight, not served by any registry), written from this
// project's callers.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;

/**
 * An overlay over the activity's content: a dimmed layer with each added view lit in its shape and
 * its tip layout placed beside it by its position callback. A tap on the overlay calls the click
 * callback, and removes the overlay when autoRemove is on. With intercept on, the overlay takes
 * every touch; with it off, touches go on to the screen beneath.
 */
public class HighLight implements HighLightInterface {
    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private final Overlay overlay;
    private boolean autoRemove = true;
    private boolean intercept = true;
    private OnClickCallback clickCallback;

    public HighLight(Context context) {
        activity = (Activity) context;
        overlay = new Overlay(context);
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight setClickCallback(OnClickCallback callback) {
        clickCallback = callback;
        return this;
    }

    /**
     * Lights view in shape and shows the layout tipLayoutId where position puts it.
     */
    public HighLight addHighLight(View view, int tipLayoutId, OnBaseCallback position, LightShape shape) {
        View tip = LayoutInflater.from(activity).inflate(tipLayoutId, overlay, false);
        overlay.addView(tip);
        items.add(new Item(view, tip, position, shape));
        return this;
    }

    @Override
    public void show() {
        if (overlay.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void remove() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private void onOverlayClick() {
        if (clickCallback != null) {
            clickCallback.onClick();
        }
        if (autoRemove) {
            remove();
        }
    }

    /** How a highlighted view is lit: shape draws into the dimmed layer, clearing what it covers. */
    public interface LightShape {
        void shape(Canvas canvas, Paint paint, RectF rectF);
    }

    /** A tip's margins in the overlay, as a position callback sets them; NaN means not set. */
    public static class MarginInfo {
        public float leftMargin = Float.NaN;
        public float topMargin = Float.NaN;
        public float rightMargin = Float.NaN;
        public float bottomMargin = Float.NaN;
    }

    private static class Item {
        final View view;
        final View tip;
        final OnBaseCallback position;
        final LightShape shape;
        final RectF rect = new RectF();

        Item(View view, View tip, OnBaseCallback position, LightShape shape) {
            this.view = view;
            this.tip = tip;
            this.position = position;
            this.shape = shape;
        }
    }

    private class Overlay extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOverlayClick();
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int[] origin = new int[2];
            ((View) (getParent() != null ? getParent() : this)).getLocationInWindow(origin);
            int[] location = new int[2];
            for (Item item : items) {
                item.view.getLocationInWindow(location);
                float left = location[0] - origin[0];
                float top = location[1] - origin[1];
                item.rect.set(left, top, left + item.view.getWidth(), top + item.view.getHeight());
                MarginInfo info = new MarginInfo();
                item.position.getPos(width - item.rect.right, height - item.rect.bottom, item.rect, info);
                LayoutParams params = (LayoutParams) item.tip.getLayoutParams();
                boolean byLeft = !Float.isNaN(info.leftMargin) || Float.isNaN(info.rightMargin);
                boolean byTop = !Float.isNaN(info.topMargin) || Float.isNaN(info.bottomMargin);
                params.gravity = (byLeft ? Gravity.LEFT : Gravity.RIGHT) | (byTop ? Gravity.TOP : Gravity.BOTTOM);
                params.leftMargin = byLeft ? margin(info.leftMargin) : 0;
                params.rightMargin = byLeft ? 0 : margin(info.rightMargin);
                params.topMargin = byTop ? margin(info.topMargin) : 0;
                params.bottomMargin = byTop ? 0 : margin(info.bottomMargin);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xCC000000);
            for (Item item : items) {
                item.shape.shape(canvas, clearPaint, item.rect);
            }
            canvas.restoreToCount(layer);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (intercept) {
                return super.dispatchTouchEvent(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onOverlayClick();
            }
            return false;
        }

        private int margin(float value) {
            return Float.isNaN(value) ? 0 : (int) value;
        }
    }
}
