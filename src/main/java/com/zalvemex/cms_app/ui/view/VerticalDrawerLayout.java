/*
 * Drags and animations both drive one value, slideOffset. ViewDragHelper moves the drawer under
 * the finger and turns its top into the offset. On release, a ValueAnimator carries the offset to
 * 0 or 1 and moves the drawer each frame. onLayout places the drawer from that same offset. The
 * open field changes as soon as a move is asked for, while reportedOpen changes only when an
 * animation ends uncancelled. The content must be at index 0 and the drawer at index 1, and
 * further children are neither measured nor laid out.
 */
package com.zalvemex.cms_app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout with two children: child 0 is the content and fills the layout, child 1 is a drawer
 * that slides down from the top over the content. The drawer can be dragged back up, and a tap on
 * the content below an open drawer closes it. openDrawerView() and closeDrawer() animate it; the
 * listener hears the slide offset (0 closed .. 1 open) while it moves, and opened/closed when it
 * comes to rest.
 */
public class VerticalDrawerLayout extends ViewGroup {

    /**
     * Time in ms for a full 0-to-1 move. Shorter moves get a proportional share in animateTo.
     */
    private static final int ANIMATION_DURATION = 250;

    private ViewDragHelper dragHelper;
    private DrawerListener drawerListener;
    private ValueAnimator animator;
    /** How far the drawer is open, 0..1. */
    private float slideOffset;
    /** The state the drawer is in or moving to. */
    private boolean open;
    /** The rest state last reported to the listener. */
    private boolean reportedOpen;
    /**
     * Set on ACTION_DOWN when the drawer is open and the finger lands below its bottom edge. The
     * matching ACTION_UP consumes it and closes the drawer.
     */
    private boolean tapOnContent;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The callback overrides no horizontal clamp, so the helper keeps the drawer's left at 0
        // and drags are vertical only.
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the drawer can be grabbed. A touch that starts on the content is never
                // captured as a drag.
                return child == getDrawer();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero vertical range lets the helper treat vertical finger movement past
                // touch slop as a drag.
                return child.getHeight();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps top between -height (fully hidden above) and 0 (fully shown). For a 600px
                // drawer, a drag to top 50 stays at 0 and one to -800 stays at -600.
                return Math.max(-child.getHeight(), Math.min(top, 0));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Grabbing the drawer stops a running open or close animation, so the two don't
                // fight over its position. That animation's rest report is also suppressed,
                // because it was cancelled.
                if (animator != null) {
                    animator.cancel();
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                int height = changedView.getHeight();
                // Maps top to offset. For height 600, top -600 gives 0, top -150 gives 0.75 and
                // top 0 gives 1. A zero height gives 0 instead of dividing by zero.
                slideOffset = height == 0 ? 0 : (float) (top + height) / height;
                dispatchSlide();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A downward fling opens and an upward one closes. With no vertical speed the
                // nearer end wins, so offset 0.6 opens and 0.5 closes.
                animateTo(yvel > 0 || (yvel == 0 && slideOffset > 0.5f));
            }
        });
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    public void openDrawerView() {
        animateTo(true);
    }

    public void closeDrawer() {
        animateTo(false);
    }

    /**
     * True while the drawer is open or opening.
     */
    public boolean isDrawerOpen() {
        // Reflects the requested state, not the drawer's position. It turns true as soon as
        // opening starts, and it stays unchanged while a finger holds the drawer.
        return open;
    }

    private View getDrawer() {
        // Callers need a second child to exist. Every measure, layout and touch path here calls
        // into this view.
        return getChildAt(1);
    }

    private void animateTo(boolean toOpen) {
        // Set before animating, so isDrawerOpen and the touch handling see the target immediately.
        open = toOpen;
        if (animator != null) {
            // Cancelling the old animator sets its own cancelled flag, so only the newest
            // animation can report a rest state.
            animator.cancel();
        }
        float target = toOpen ? 1f : 0f;
        animator = ValueAnimator.ofFloat(slideOffset, target);
        // Duration scales with distance. From offset 0.4 to 1 it is 250 * 0.6 = 150 ms, a call
        // from fully closed runs the full 250 ms, and a call already at the target takes 0 ms.
        animator.setDuration((long) (ANIMATION_DURATION * Math.abs(target - slideOffset)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per animator because the framework still calls onAnimationEnd after a cancel.
            // This flag is what keeps that cancelled run from reporting a rest.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    dispatchRest();
                }
            }
        });
        animator.start();
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        View drawer = getDrawer();
        int height = drawer.getHeight();
        // offsetTopAndBottom takes a delta, so the current top is subtracted. For height 600 and
        // offset 0.5 the target top is -300, which from a top of -600 is a shift of 300.
        drawer.offsetTopAndBottom(Math.round(-height + offset * height) - drawer.getTop());
        // Redraws the moved drawer without a layout pass.
        invalidate();
        dispatchSlide();
    }

    private void dispatchSlide() {
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(getDrawer(), slideOffset);
        }
    }

    private void dispatchRest() {
        // Skips repeats. closeDrawer on an already closed drawer animates for 0 ms and reports
        // nothing. reportedOpen starts false, matching the starting offset of 0.
        if (open == reportedOpen) {
            return;
        }
        reportedOpen = open;
        if (drawerListener != null) {
            if (open) {
                drawerListener.onDrawerOpened(getDrawer());
            } else {
                drawerListener.onDrawerClosed(getDrawer());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered whatever the spec mode, so even under wrap_content the
        // layout fills the parent's bound.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content is forced to exactly the layout's size. The drawer gets the full width but
        // at most the full height, so its own height decides how far it slides.
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        measureChild(getDrawer(), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View drawer = getDrawer();
        int height = drawer.getMeasuredHeight();
        // The drawer's top comes from slideOffset, so a relayout during or after a move keeps it
        // in place. At 0 it sits fully above the view, and at 1 its top is 0.
        int top = Math.round(-height + slideOffset * height);
        drawer.layout(0, top, drawer.getMeasuredWidth(), top + height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is fed to the helper, so a drag of the drawer can start from a stream a
        // child was receiving.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch on the content below an open drawer is kept from the content: it closes
            // the drawer instead.
            tapOnContent = open && ev.getY() > getDrawer().getBottom();
        }
        // Returning true for a touch below an open drawer routes the rest of that gesture to
        // onTouchEvent, so the content never sees it.
        return intercept || tapOnContent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // All events reach the helper here too, so a captured drag keeps tracking until release.
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tapOnContent = open && ev.getY() > getDrawer().getBottom();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && tapOnContent) {
            tapOnContent = false;
            // The drawer closes on finger lift, not on press. The flag is cleared first so no
            // later UP repeats the close.
            closeDrawer();
        }
        // Consuming every event keeps the following MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * onDrawerSlide fires on every position change from a drag or an animation frame.
     * onDrawerOpened and onDrawerClosed fire once for each finished move that changes the reported
     * state.
     */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    /**
     * A DrawerListener with empty bodies, to override only what is needed.
     */
    public static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }
}
