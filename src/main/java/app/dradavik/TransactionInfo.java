/*
 * Mutable holder for one transaction entry seen through KeyedItem: the id, key, raw message and
 * short code are returned as id, key, provider and name.
 */
package app.dradavik;

import app.elbetor.KeyedItem;
import app.qrscan.PayKey;
import app.qrscan.RawMessage;

public final class TransactionInfo implements KeyedItem {
    public String transactionId;
    public PayKey key;
    public String shortCode;
    public RawMessage transaction;
    public KeyState state;

    public TransactionInfo() {
        // Starts in EMPTY; the other fields stay null until set.
        this.state = KeyState.EMPTY;
    }

    @Override
    public final String getId() {
        return this.transactionId;
    }

    @Override
    public final PayKey getKey() {
        return this.key;
    }

    @Override
    public final RawMessage getProvider() {
        return this.transaction;
    }

    @Override
    public final String getName() {
        return this.shortCode;
    }
}
