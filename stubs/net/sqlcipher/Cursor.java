// Stand-in for SQLCipher's net.sqlcipher.Cursor: SQLCipher's native library does not load here, so the
// app's encrypted database is a plain android.database.sqlite one and its cursors are Android's.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
