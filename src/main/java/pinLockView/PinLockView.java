/*
 * Four-digit PIN keypad built on RecyclerView. An inner adapter binds a fixed grid of twelve
 * labels, and its click listeners call onKey, which edits the pin string only through setPin.
 * Because setPin is the single place the pin changes, each edit refreshes the attached
 * IndicatorDots and tells the listener onEmpty or onPinChange. onKey also calls onComplete once
 * the fourth digit lands. The listener and the dots are both optional and may be attached in
 * either order; attaching dots first syncs them to the current length.
 */
package pinLockView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keypad of digits 1-9, 0 and delete in 3 columns. Each key press updates the entered pin, the
 * attached dots and the listener; the fourth digit completes the pin.
 */
public class PinLockView extends RecyclerView {

    /**
     * IndicatorDots also reads this to build its row, so changing it changes both the dot count
     * and when onComplete fires.
     */
    public static final int PIN_LENGTH = 4;
    private static final String DELETE = "\u232B";
    /** Key labels in grid order; "" is an empty cell and DELETE removes the last digit. */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;
    private final int keySize;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Key side of 72dp in pixels, e.g. density 2.625 gives 189 px; used as each key's height
        // and by onMeasure for the width.
        keySize = Math.round(72 * getResources().getDisplayMetrics().density);
        setLayoutManager(new LTRGridLayoutManager(context, 3));
        setAdapter(new KeyAdapter());
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        listener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.updateDots(pin.length());
    }

    /**
     * Empties the entered pin.
     */
    public void clearPin() {
        setPin("");
    }

    /**
     * A keypad without an exact width (wrap_content) takes three key widths, within the room given.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example with keySize 189: AT_MOST 500 gives min(567, 500), so exactly 500; UNSPECIFIED
        // keeps 567; an EXACTLY width passes through untouched.
        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY) {
            int width = 3 * keySize;
            if (MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthSpec));
            }
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    private void onKey(String key) {
        if (key.equals(DELETE)) {
            // Delete on an empty pin does nothing and sends no callback.
            if (pin.length() > 0) {
                setPin(pin.substring(0, pin.length() - 1));
            }
        } else if (pin.length() < PIN_LENGTH) {
            setPin(pin + key);
            if (pin.length() == PIN_LENGTH && listener != null) {
                listener.onComplete(pin);
            }
        }
    }

    private void setPin(String newPin) {
        pin = newPin;
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (listener != null) {
            if (pin.isEmpty()) {
                listener.onEmpty();
            } else {
                listener.onPinChange(pin.length(), pin);
            }
        }
    }

    private class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView key = new TextView(parent.getContext());
            key.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keySize));
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.WHITE);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            return new RecyclerView.ViewHolder(key) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String label = KEYS[position];
            TextView key = (TextView) holder.itemView;
            key.setText(label);
            // The listener is set or cleared on every bind because recycled holders may still
            // carry one from an earlier label; empty cells also become non-clickable.
            key.setOnClickListener(label.isEmpty() ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(label);
                }
            });
            key.setClickable(!label.isEmpty());
        }

        @Override
        public int getItemCount() {
            return KEYS.length;
        }
    }
}
