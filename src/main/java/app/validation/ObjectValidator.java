package app.validation;

import com.draderen.core.data.validation.ACDataValidationException;

/** Validates an object, throwing when it is invalid.
 */

public interface ObjectValidator {


    /**
     * Overrides may narrow this to a subtype, as RequiredFieldValidator does.
     */
    void validate(Object object) throws ACDataValidationException;
}
