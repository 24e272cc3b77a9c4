/*
 * Sink for ErrorMessages reports, plus boolean options set by string name.
 */
package app.keys;

public interface ErrorReporter {
    void reportError(ErrorMessages error);
    void setOption(String option, boolean value);
}
