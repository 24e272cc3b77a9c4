/*
 * Severity level for messages, with two constants, warning and error.
 */
package app.banking;

public enum MessageLevel {
	WARN,
	ERROR;
}
