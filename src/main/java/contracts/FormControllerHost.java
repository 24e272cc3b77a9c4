package contracts;

/**
 * An activity that holds the form controller its screen draws.
 */
public interface FormControllerHost {
    FormController getFormController();
}
