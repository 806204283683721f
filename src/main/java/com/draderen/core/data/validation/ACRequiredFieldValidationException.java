package com.draderen.core.data.validation;

import android.text.TextUtils;

import com.draderen.core.data.serializers.ACJsonSerializer;

import java.util.List;

/**
 * Thrown when a field that is required is null before persisting
 */
public class ACRequiredFieldValidationException extends ACDataValidationException {

    /**
     * Added to correctly reconstruct Exception
     */
    private static final long serialVersionUID = 2369973452548579062L;

    private List<String> fieldNames;
    private Class<?> objectClass;
    private String serializedData;

    /**
     * Constructor
     *
     * @param fieldName the names of the null fields
     * @param value     the object that failed validation
     */
    public ACRequiredFieldValidationException(List<String> fieldName, Object value) {
        // value must not be null. The message is built in a static helper because nothing may run
        // before super().
        super(buildMessage(fieldName, value.getClass()));
        this.fieldNames = fieldName;
        this.objectClass = value.getClass();
        // The failing object is serialized once, when the exception is created.
        this.serializedData = new ACJsonSerializer().toJson(value);
    }

    /**
     * Example: a Visit missing "start" and "end" gives "Visit : start, end". A null list gives
     * just "Visit : ".
     */
    private static String buildMessage(List<String> fieldNames, Class<?> objectClass) {
        String message = objectClass.getSimpleName() + " : ";

        if (fieldNames != null) {

            message += TextUtils.join(", ", fieldNames);

        }
        return message;
    }

    public Class<?> getObjectClass() {
        return objectClass;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

}
