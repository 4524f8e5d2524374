/*
 * A ScrollView whose two touch hooks check a lock flag first; unlocked, it behaves as a plain
 * ScrollView.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that can be locked: locked, it does not scroll; with blockTouchOnLock set it also
 * keeps touches from its children.
 */
public class LockableScrollView extends ScrollView {

    public boolean locked;
    public boolean blockTouchOnLock;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setBlockTouchOnLock(boolean blockTouchOnLock) {
        this.blockTouchOnLock = blockTouchOnLock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.locked) {
            // When locked with blockTouchOnLock, returning true takes the gesture from the
            // children. When locked without it, the children still get touches while the scroll
            // view itself does not scroll.
            return this.blockTouchOnLock;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked) {
            // While locked, the superclass scroll handling is skipped. Returning true consumes the
            // event, and returning false lets it pass up to the parent.
            return this.blockTouchOnLock;
        }
        return super.onTouchEvent(event);
    }
}
