package medication.ui;

import java.time.LocalDate;
import java.time.LocalTime;

import com.draderen.core.data.model.BaseModel;

import velnenex.form.MedicationUiData;
import util.Pair2;

/**
 * Abstract read-only view of one medication schedule. Subclasses supply every value, and nothing
 * in this class links one getter to another.
 */
public abstract class MedicationSchedule extends BaseModel {
    public abstract int getMedicationId();
    public abstract Pair2<String, String> getParameters();
    public abstract String getName();
    public abstract String getDosage();
    public abstract String getStrength();
    public abstract boolean isActive();
    public abstract EventTiming getFrequency();
    public abstract String getInstructions();
    public abstract CompletedAdminUiData getRoute();
    public abstract LocalDate getStartDate();
    public abstract boolean isPrn();
    public abstract LocalTime getReminderTime();
    public abstract AdministrationType2 getFormFieldBuilder();
    public abstract MedicationUiData getUnit();

    /**
     * UNSET is 0, so an int compared against it cannot tell an unset value from a real 0.
     */
    public static final int UNSET = 0;

}
