package app.fenberen;

/**
 * A key the bank's server lists for the user: its id (the server's pcid) and name, and the key
 * it stands for (label, date and the value the stored key is looked up by).
 */
public final class FenbeRenInfo {

    public String keyId;
    public String keyName;
    public Key key;

    public static final class Key {
        public String label;
        public String date;
        public String keyValue;
    }
}
