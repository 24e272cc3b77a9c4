/*
 * Declares three form mode constants: edit, view and list.
 */
package document.flow;

public enum FormMode {
    EDIT_FORM,
    VIEW_FORM,
    LIST
}
