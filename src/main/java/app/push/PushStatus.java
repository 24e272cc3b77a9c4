/*
 * Declares five push status constants; no behaviour is attached here.
 */
package app.push;

public enum PushStatus {
    NOTIFICATION_READ,
    USER_READ,
    AUTH_REQUIRED,
    DELAYED,
    RECEIVED
}
