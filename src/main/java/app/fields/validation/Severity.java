/*
 * Levels of severity a validation message can carry.
 */
package app.fields.validation;

public enum Severity {
    WARNING,
    ERROR
}
