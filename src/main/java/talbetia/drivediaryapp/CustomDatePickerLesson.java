/*
 * A DatePicker that, at the start of each touch gesture, asks its parent chain to stop
 * intercepting touches. This lets the picker's own scrolling keep the whole gesture.
 */
package talbetia.drivediaryapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

public class CustomDatePickerLesson extends DatePicker {
    public CustomDatePickerLesson(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomDatePickerLesson(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePickerLesson(Context context) {
        super(context);
    }

    // Keeps scrolling parents from stealing touches while the picker is being used
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // The flag lasts only for the current gesture, because the framework clears it
                // when the gesture ends.
                ViewParent p = getParent();
                if (p != null)
                    p.requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning false never consumes the event here, so touches still reach the picker's child
        // views.
        return false;
    }
}
