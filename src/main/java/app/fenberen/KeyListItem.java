package app.fenberen;

import java.io.Serializable;

import app.elbetor.KeyedItem;
import app.elbetor.PasswordMode;
import app.qrscan.PayKey;

/**
 * An ElbeTor key in a key list: its id, the stored key, how it is protected and its label (the
 * tag its row is found by, the key id unless set otherwise).
 */
public final class KeyListItem implements KeyedItem, Serializable {

    public final String keyId;
    public String label;
    public String description;
    public PayKey key;
    public PasswordMode protectionType;

    public KeyListItem(String keyId) {
        this.keyId = keyId;
        this.label = keyId;
    }

    @Override
    public String getId() {
        return keyId;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public PayKey getKey() {
        return key;
    }
}
