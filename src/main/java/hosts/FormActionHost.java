package hosts;

/**
 * A form activity that can be left: closeForm asks to leave it, with the confirmation the form
 * needs when it holds unsaved changes.
 */
public interface FormActionHost {
    void closeForm();
}
