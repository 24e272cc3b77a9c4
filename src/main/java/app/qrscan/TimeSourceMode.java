/*
 * Three time-source modes, Offline, OnlineUrl and OnlinePush; no logic here.
 */
package app.qrscan;

public enum TimeSourceMode {
    Offline,
    OnlineUrl,
    OnlinePush
}
