// Stand-in for the vivo ad SDK (com.vivo.mobilead): request parameters of an ad position.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String posId;

    private AdParams(String posId) {
        this.posId = posId;
    }

    public String getPositionId() {
        return posId;
    }

    public static class Builder {
        private final String posId;
        private int refreshIntervalSeconds, fetchTimeout, splashOrientation, nativeExpressWidth;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setRefreshIntervalSeconds(int s) {
            refreshIntervalSeconds = s;
            return this;
        }

        public Builder setFetchTimeout(int ms) {
            fetchTimeout = ms;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            splashOrientation = orientation;
            return this;
        }

        public Builder setNativeExpressWidth(int dp) {
            nativeExpressWidth = dp;
            return this;
        }

        /**
         * Only posId survives build; the refresh interval, fetch timeout, orientation and width
         * are dropped, unlike the SDK, whose params carry them.
         */
        public AdParams build() {
            return new AdParams(posId);
        }
    }
}
