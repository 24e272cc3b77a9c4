package app.qrscan;

/**
 * ElbeTorCallback branches only on RequestFail.
 */
public enum RequestStatus {
    RequestSuccess,
    RequestFail,
    Redirect,
    JsonNotSupported
}
