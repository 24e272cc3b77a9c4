/*
 * Five value types a ColumnDefinition column can hold.
 */
package app.banking;

public enum FieldValueType {
    STRING,
    INTEGER,
    LONG,
    DOUBLE,
    LIST
}
