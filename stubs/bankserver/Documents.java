/*
 * Part of the stand-in for the bank's server (the replacement of issue 15): documents, signing,
 * dictionaries, contractors and templates. JDK only.
 */
package bankserver;

import bankserver.BankServer.Request;

/** The calls of issue 15; {@link #dispatch} returns null for a call it does not know. */
final class Documents {

    private final BankServer server;

    Documents(BankServer server) {
        this.server = server;
    }

    String dispatch(Request r) {
        return null;
    }
}
