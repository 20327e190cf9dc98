// Stand-in for the AppLovin MAX SDK (not served): ads never fill.
package com.applovin.mediation.nativeAds;

import android.view.View;

/**
 * Which layout (or ready view) a native ad view uses, and which of its views take which asset.
 */
public class MaxNativeAdViewBinder {
    public final View mainView;
    public final int layoutResourceId;

    private MaxNativeAdViewBinder(View mainView, int layoutResourceId) {
        this.mainView = mainView;
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * The asset ids are accepted for the caller's chain; no ad arrives to fill them.
     */
    public static class Builder {
        private final View mainView;
        private final int layoutResourceId;

        public Builder(View mainView) {
            this.mainView = mainView;
            this.layoutResourceId = 0;
        }

        public Builder(int layoutResourceId) {
            this.mainView = null;
            this.layoutResourceId = layoutResourceId;
        }

        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(mainView, layoutResourceId);
        }
    }
}
