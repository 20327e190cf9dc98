package com.lorvario.younes.fingerprint_lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class LockscreenUtils {

	private OverlayDialog mOverlayDialog;


	// Used to notify the lock status to the host activity
	private OnLockStatusChangedListener mLockStatusChangedListener;

	public LockscreenUtils() {
		reset();
	}

	/**
	 * Only the first call while no overlay exists shows one and binds the listener; repeat calls
	 * keep both. The activity must implement OnLockStatusChangedListener, or the cast throws after
	 * the overlay is already showing.
	 */
	public void lock(Activity activity) {
		if(mOverlayDialog == null){
			mOverlayDialog = new OverlayDialog(activity);
			mOverlayDialog.show();

			mLockStatusChangedListener = (OnLockStatusChangedListener) activity;
		}
	}

	/**
	 * Dismisses without notifying the listener, unlike unlock().
	 */
	public void reset() {
		if(mOverlayDialog != null){
			mOverlayDialog.dismiss();
			mOverlayDialog = null;
		}
	}

	public void unlock() {
		if (mOverlayDialog != null) {
			mOverlayDialog.dismiss();
			mOverlayDialog = null;

			// Listeners hear false only when an overlay was actually dismissed.
			if (mLockStatusChangedListener != null) {
				mLockStatusChangedListener.onLockStatusChanged(false);
			}
		}
	}

	private static class OverlayDialog extends AlertDialog{

		public OverlayDialog(Activity activity) {

			super(activity, R.style.OverlayDialog);
			Log.e("OverlayDialog", "LOGGGG");
			// system error window type, placed at the bottom
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			// no dimming behind the dialog
			params.dimAmount = .0f;
			// no content, so no size
			params.width = 0;
			params.height = 0;
			params.gravity = Gravity.BOTTOM;
			getWindow().setAttributes(params);
			// show over the lock screen and let touches outside pass through
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFFFFFF);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			setOwnerActivity(activity);
			setCancelable(false);
		}

		/**
		 * Consumes every touch, so nothing reacts through the overlay.
		 */
		@Override
		public final boolean dispatchTouchEvent(MotionEvent event) {
			// No interactions possibles here
			return true;
		}
	}

	public interface OnLockStatusChangedListener{
		public void onLockStatusChanged(boolean isLocked);
	}

}
