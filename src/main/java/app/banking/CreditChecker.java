package app.banking;

/**
 * Tells whether the customer has a credit product, once the credits list has been loaded.
 */
public interface CreditChecker {

    boolean isReady();
}
