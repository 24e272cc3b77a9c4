/*
 * Read access to a validation message's state, text and severity, plus highlighting.
 */
package app.fields.validation;

public interface ValidationMessage {

    boolean isInvalid();

    void setHighlighted(boolean highlighted);

    String getMessage();

    Severity getSeverity();
}
