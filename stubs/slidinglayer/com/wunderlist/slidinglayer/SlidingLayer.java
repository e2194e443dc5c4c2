/*
 * Stand-in for the sliding-layer library (com.wunderlist:sliding-layer), which no registry serves.
 * It is not the library: a plain FrameLayout with only the members this app calls. openLayer shows
 * the layer and closeLayer hides it, each at once, telling the listener before and after.
 */
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    private OnInteractListener mOnInteractListener;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        mOnInteractListener = listener;
    }

    /**
     * The flag asks for an animation; this stand-in has none and opens at once either way.
     */
    public void openLayer(boolean smoothAnimation) {
        if (mOnInteractListener != null) {
            mOnInteractListener.onOpen();
        }
        setVisibility(View.VISIBLE);
        if (mOnInteractListener != null) {
            mOnInteractListener.onOpened();
        }
    }

    public void closeLayer(boolean smoothAnimation) {
        if (mOnInteractListener != null) {
            mOnInteractListener.onClose();
        }
        setVisibility(View.GONE);
        if (mOnInteractListener != null) {
            mOnInteractListener.onClosed();
        }
    }

    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }
}
