/*
 * Receives the fixer's final outcome, either an online failure with code details or a decision
 * made.
 */
package app.dradavik;

public interface TransactionListener {
    void onOnlineFailed(String shortCode, String errors, long expiredTime);

    void onDecisionMade();
}
