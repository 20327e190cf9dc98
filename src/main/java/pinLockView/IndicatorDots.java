package pinLockView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of one dot per PIN digit; the first dots are filled as the digits are typed.
 */
public class IndicatorDots extends LinearLayout {

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = dp(14);
        for (int i = 0; i < PinLockView.PIN_LENGTH; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(dp(8), dp(8), dp(8), dp(8));
            addView(new View(context), lp);
        }
        updateDots(0);
    }

    /**
     * Fills the first length dots and leaves the others as rings.
     */
    void updateDots(int length) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(dp(2), Color.WHITE);
            dot.setColor(i < length ? Color.WHITE : Color.TRANSPARENT);
            getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
