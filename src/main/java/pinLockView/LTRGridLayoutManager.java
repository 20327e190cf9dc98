/*
 * Grid layout manager that keeps left-to-right item order even when the device uses a
 * right-to-left language.
 */
package pinLockView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class LTRGridLayoutManager extends GridLayoutManager {

    public LTRGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LTRGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);

    }

    public LTRGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }

    /**
     * Returning false stops GridLayoutManager mirroring columns, so a row 1 2 3 stays 1 2 3 in RTL
     * locales.
     */
    @Override
    protected boolean isLayoutRTL() {

        return false;
    }

}
