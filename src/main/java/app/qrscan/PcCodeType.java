/*
 * Two code kinds, HMAC and AUTH; the enum carries no data or logic.
 */
package app.qrscan;

public enum PcCodeType {
    PC_CODE_TYPE_HMAC,
    PC_CODE_TYPE_AUTH
}
