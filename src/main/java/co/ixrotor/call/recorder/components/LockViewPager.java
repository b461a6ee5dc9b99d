/*
 * RTL-aware ViewPager that ignores touch input while its ListConfig reports locked, so pages
 * cannot be swiped then. Exceptions thrown by the base pager while handling touches are swallowed
 * and the event is reported as consumed.
 */
package co.ixrotor.call.recorder.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.duolingo.open.rtlviewpager.RtlViewPager;

public class LockViewPager extends RtlViewPager {

    private ListConfig listConfig;

    public LockViewPager(Context context) {
        super(context);
    }

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setListConfig must run before the first touch, since listConfig is used without a null
        // check.
        if (!listConfig.isLocked()) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!listConfig.isLocked()) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                // Claiming the gesture on failure keeps child views from receiving it.
                return true;
            }
        }

        return false;
    }

    public void setListConfig(ListConfig listConfig) {
        this.listConfig = listConfig;
    }
}
