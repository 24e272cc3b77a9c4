/*
 * Two-valued outcome that the fixer callbacks write into the fixer's result field.
 */
package app.dradavik;

public enum FixStatus {
    FAILED, SUCCESS
}
