// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest): how often and how precisely to locate.
package com.google.android.gms.location;

public final class LocationRequest {
    private final int priority;
    private final long intervalMillis;
    private final int maxUpdates;

    private LocationRequest(int priority, long intervalMillis, int maxUpdates) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.maxUpdates = maxUpdates;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getMaxUpdates() {
        return maxUpdates;
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private int maxUpdates = Integer.MAX_VALUE;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setMaxUpdates(int maxUpdates) {
            if (maxUpdates <= 0) {
                throw new IllegalArgumentException("maxUpdates must be greater than 0");
            }
            this.maxUpdates = maxUpdates;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis, maxUpdates);
        }
    }
}
