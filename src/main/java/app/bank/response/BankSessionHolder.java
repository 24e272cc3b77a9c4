package app.bank.response;

/**
 * Holds what the MyBank reply is stored into: the app context holder and the session (LoginDependencies).
 */
public interface BankSessionHolder {
}
