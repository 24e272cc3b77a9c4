/*
 * A concrete DatabaseAccess subclass that adds no members of its own.
 */
package app.storage;

public final class AppDatabase extends DatabaseAccess {
}
