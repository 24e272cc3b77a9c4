/*
 * Four column affinities that ColumnDefinition.affinity can hold.
 */
package app.banking;

public enum ColumnAffinity {
    TEXT,
    INTEGER,
    NUMERIC,
    REAL
}
