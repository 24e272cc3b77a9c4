/*
 * Declares three operation type constants: auth, sign and send.
 */
package document.flow;

public enum OperationType {
    AUTH,
    SIGN,
    SEND
}
