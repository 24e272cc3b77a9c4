/*
 * Declares three crypto stage constants in fixed declaration order.
 */
package document.flow;

public enum CryptoStage {
    PROFILES_LIST,
    START,
    CHECK
}
