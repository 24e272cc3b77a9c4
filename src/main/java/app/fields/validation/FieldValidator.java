/*
 * Contract for form-field validators: checks run on blur and input by default, and validate
 * receives the field.
 */
package app.fields.validation;

import com.valritix.mbcphone.widget.fields.model.FormField;

public interface FieldValidator {
    default boolean isCheckOnBlur(){
        return true;
    };

    default boolean isCheckOnInput(){
        return true;
    };

    void validate(FormField formField);

}
