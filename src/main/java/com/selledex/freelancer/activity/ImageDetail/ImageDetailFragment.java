/*
 * Builds one full-screen page of an image viewer. newInstance stores the URL in the fragment's
 * arguments, and onCreateView reads it back to build a fresh ZoomImageView each time the view is
 * created. ZoomImageView feeds every touch to a ScaleGestureDetector and scales itself between 1x
 * and 3x. Once two fingers are down, the rest of that gesture is kept from the click listener and
 * from the parent. The holder calls getmImage().reset() from outside, so zoom state lives only in
 * the view and is lost when the view is rebuilt.
 */
package com.selledex.freelancer.activity.ImageDetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One page of ImageDetailActivity: the image of the "url" argument, fitted to the screen. Two
 * fingers zoom it; a tap closes the viewer.
 */
public class ImageDetailFragment extends Fragment {
    private static final String KEY_URL = "url";
    private ZoomImageView mImage;

    /**
     * The URL travels in the arguments Bundle rather than in a field, so it survives the system
     * recreating the fragment.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mImage = new ZoomImageView(getActivity());
        mImage.setBackgroundColor(Color.BLACK);
        mImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mImage.setImageURI(getArguments().getString(KEY_URL));
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return mImage;
    }

    /**
     * Null until onCreateView has run.
     */
    public ZoomImageView getmImage() {
        return mImage;
    }

    /**
     * The page's image view; reset() takes it back to its unzoomed size when another page is
     * selected.
     */
    public static class ZoomImageView extends SimpleDraweeView {
        /**
         * Upper bound of mScale; the lower bound of 1f is applied in onScale.
         */
        private static final float MAX_SCALE = 3f;
        private final ScaleGestureDetector mScaleDetector;
        /**
         * Current zoom factor, kept within [1, MAX_SCALE]; only onScale and reset change it.
         */
        private float mScale = 1f;
        /**
         * Set once a gesture goes multi-touch and cleared on the next ACTION_DOWN, so the rest of
         * that gesture never reaches the base view.
         */
        private boolean mZooming;

        public ZoomImageView(Context context) {
            super(context);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The factor is multiplied in and then clamped: from 2.5, a factor of 1.4
                    // gives 3.5, which is kept at 3; from 1, a factor of 0.8 gives 0.8, which is
                    // raised to 1.
                    mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                    setScaleX(mScale);
                    setScaleY(mScale);
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event, including ones consumed here later, so its pointer
            // tracking stays complete.
            mScaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mZooming = false;
            }
            if (mScaleDetector.isInProgress() || event.getPointerCount() > 1) {
                if (!mZooming) {
                    // A zoom gesture is not a tap: end the base view's press.
                    mZooming = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // While zooming the pager must not take the gesture as a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            // After a zoom, lifting the last finger must not count as a tap, so the remaining
            // events of the gesture are swallowed.
            if (mZooming) {
                return true;
            }
            return super.onTouchEvent(event);
        }

        public void reset() {
            mScale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }
}
