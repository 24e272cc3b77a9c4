/*
 * Checked exception with no message or fields of its own.
 */
package app.banking;

public final class SchemaException extends Exception {
}
