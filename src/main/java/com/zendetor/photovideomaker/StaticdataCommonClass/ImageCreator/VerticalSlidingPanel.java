package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds two children: the main content and a panel that slides up over it. Collapsed, only the
 * panel's drag view (its header) shows at the bottom; dragging the header or tapping it opens and
 * closes the panel. The slide offset runs from 0 (collapsed) to 1 (expanded).
 */
public class VerticalSlidingPanel extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    private final ViewDragHelper mDragHelper;
    private PanelSlideListener mPanelSlideListener;
    private View mSlideableView;
    private View mDragView;
    private boolean mDragViewTouchEvents;
    private boolean mIsExpanded = false;
    private float mSlideOffset = 0f;
    // Height of the panel while collapsed (the drag view) and how far the panel can move
    private int mPanelHeight;
    private int mSlideRange;
    private float mInitialMotionX, mInitialMotionY;

    public VerticalSlidingPanel(Context context) {
        this(context, null);
    }

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSlidingPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    /**
     * The header of the panel: it is dragged to move the panel, and a tap on it toggles the panel.
     */
    public void setDragView(View dragView) {
        mDragView = dragView;
        mDragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsExpanded) {
                    collapsePane();
                } else {
                    expandPane();
                }
            }
        });
    }

    /**
     * When enabled, the drag view and its children still get touches (taps, buttons) and a drag
     * starts once the finger moves past the touch slop; otherwise the whole gesture moves the panel.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        mDragViewTouchEvents = enabled;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void collapsePane() {
        smoothSlideTo(0f);
    }

    private void expandPane() {
        smoothSlideTo(1f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSlideableView = getChildAt(1);
    }

    private int getCollapsedTop() {
        return getMeasuredHeight() - mPanelHeight;
    }

    private void smoothSlideTo(float slideOffset) {
        // The state is the target from now on, so a tap or Back while moving turns the panel back.
        mIsExpanded = slideOffset == 1f;
        int top = getCollapsedTop() - Math.round(slideOffset * mSlideRange);
        if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), top)) {
            ViewCompat.postOnAnimation(this, mSettleRunnable);
        } else {
            // Already there: nothing moves, so settle now.
            onPanelSettled();
        }
    }

    /**
     * Moves the settling panel one step per animation frame until it rests. It runs on frame
     * callbacks rather than from computeScroll, so the panel settles without being drawn too.
     */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(VerticalSlidingPanel.this, this);
            }
        }
    };

    private void onPanelDragged(int newTop) {
        mSlideOffset = (float) (getCollapsedTop() - newTop) / mSlideRange;
        if (mPanelSlideListener != null) {
            mPanelSlideListener.onPanelSlide(mSlideableView, mSlideOffset);
        }
    }

    // Called when the panel comes to rest, at the top (expanded) or at the bottom (collapsed).
    private void onPanelSettled() {
        mIsExpanded = mSlideableView.getTop() < getCollapsedTop();
        if (mPanelSlideListener != null) {
            if (mIsExpanded) {
                mPanelSlideListener.onPanelExpanded(mSlideableView);
            } else {
                mPanelSlideListener.onPanelCollapsed(mSlideableView);
            }
        }
    }

    private boolean isDragViewUnder(int x, int y) {
        int[] viewLocation = new int[2];
        mDragView.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + mDragView.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + mDragView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialMotionX = ev.getX();
            mInitialMotionY = ev.getY();
            if (!mDragViewTouchEvents && isDragViewUnder((int) mInitialMotionX, (int) mInitialMotionY)) {
                mDragHelper.shouldInterceptTouchEvent(ev);
                return true;
            }
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialMotionX = ev.getX();
            mInitialMotionY = ev.getY();
        }
        mDragHelper.processTouchEvent(ev);
        return isDragViewUnder((int) mInitialMotionX, (int) mInitialMotionY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The panel gets the full height; collapsed, only its drag view shows.
        mSlideableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mPanelHeight = mDragView.getMeasuredHeight();
        mSlideRange = height - mPanelHeight;

        // The main content fills what the collapsed panel leaves free.
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - mPanelHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        int top = getCollapsedTop() - Math.round(mSlideOffset * mSlideRange);
        mSlideableView.layout(0, top, mSlideableView.getMeasuredWidth(), top + mSlideableView.getMeasuredHeight());
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a gesture that starts on the drag view moves the panel.
            return child == mSlideableView && isDragViewUnder((int) mInitialMotionX, (int) mInitialMotionY);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides the direction; without one, the nearer end wins.
            boolean expand = yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f);
            mIsExpanded = expand;
            int top = expand ? getCollapsedTop() - mSlideRange : getCollapsedTop();
            if (mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                ViewCompat.postOnAnimation(VerticalSlidingPanel.this, mSettleRunnable);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                onPanelSettled();
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.min(Math.max(top, getCollapsedTop() - mSlideRange), getCollapsedTop());
        }
    }
}
