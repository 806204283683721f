/*
 * Checks by reflection that fields marked with the persistence annotation are not null, walking
 * into non-null marked values, and throws one required-field exception listing every missing name,
 * preferring the serialized JSON name.
 */
package app.validation;

import com.draderen.core.data.validation.ACRequiredFieldValidationException;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Validate there are no fields left blank for items marked with
 * the @PersistedField Annotation
 *
 */

public class RequiredFieldValidator implements ObjectValidator{

    /**
     * Rebuilt by each validate call and filled during the walk, so one instance must not validate
     * two objects at once.
     */
    private List<String> missingFields;

    public RequiredFieldValidator() {
    }

    private void validateFields(Object entity) {
        // Only fields declared on the object's own class are checked, not inherited ones.
        Field[] allFields = entity.getClass().getDeclaredFields();
        if(allFields == null){
            return;
        }

        for (Field f :allFields) {
            if(isRequired(f)) {
                try {
                    f.setAccessible(true);
                    Object fieldValue = f.get(entity);

                    if(fieldValue == null){
                        missingFields.add(getFieldName(f));
                    } else {
                        // Non-null marked values are walked the same way, so missing fields inside
                        // them land in the same flat list.
                        validateFields(fieldValue);
                    }
                } catch (IllegalArgumentException |  IllegalAccessException e){
                    // Access failures are only logged, so such a field is neither reported missing
                    // nor walked further.
                    SentryLogcatAdapter.w(entity.getClass().getSimpleName(),"Validate error for field "+f.getName()+" : "+e.getClass().getSimpleName()+" : "+e.getMessage());
                }
            }
        }

    }

    @Override
    public void validate(Object object) throws ACRequiredFieldValidationException {
        missingFields = new ArrayList<>();
        validateFields(object);
        if(!missingFields.isEmpty()){
            ACRequiredFieldValidationException vex = new ACRequiredFieldValidationException(missingFields, object);
            throw vex;
        }

    }


    protected String getFieldName(Field field) {
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        return (serializedName != null ? serializedName.value(): field.getName());
    }


    protected boolean isRequired(Field field) {
        return field.getAnnotation(PersistedField.class) != null;
    }


}
