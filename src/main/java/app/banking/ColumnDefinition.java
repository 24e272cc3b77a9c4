/*
 * Describes a table column by name and value type; affinity, constraints, references and default
 * start null.
 */
package app.banking;

public final class ColumnDefinition {
    public ColumnAffinity affinity;
    public String constraints;
    public String defaultValue;
    public final String name;
    public String references;
    public final FieldValueType type;

    public ColumnDefinition(String name, FieldValueType type) {
        this.name = name;
        this.type = type;
        this.affinity = null;
        this.constraints = null;
        this.references = null;
        this.defaultValue = null;
    }

    public final String getDefaultValue() {
        String value = this.defaultValue;
        // For an INTEGER column, the marker "INCREMENT" comes back as null; any other default is
        // returned as stored.
        return (this.type != FieldValueType.INTEGER || value == null || !value.equals("INCREMENT")) ? value : null;
    }
}
