/*
 * Declares four push type constants; no behaviour is attached here.
 */
package app.push;

public enum PushType {
    INFO,
    CODE,
    PC,
    FRAUD
}
