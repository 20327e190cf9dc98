/*
 * Callbacks for PIN entry: completion, clearing to empty, each change.
 */
package pinLockView;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);

}
