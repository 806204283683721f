/*
 * Builds a one-section form for adding or editing a visit premium and turns the submitted fields
 * back into an ACVisitPremium. setPremiums fills both the id lookup and the list options, and
 * setVisitPremium sets the record whose values prefill the fields. getSections builds the sections
 * once and caches them, and both setters drop that cache. toVisitPremium resolves the chosen id
 * through the same lookup, so setPremiums must run first.
 */
package app.accounting.form;

import android.content.Context;
import android.util.SparseArray;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACPremium;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.validation.ACDataValidationException;

import app.forms.builder.FormFieldBuilder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VisitPremiumFormBuilder extends FormFieldBuilder {

    private ACVisitPremium visitPremium;
    private Map<String, List<ACFormField>> sectionsByName;
    /**
     * Replaced together with premiumListOptions by setPremiums; for premiums with ids 7 and 9 and
     * codes "A" and "B", the options become "7"→"A", "9"→"B" in list order.
     */
    private SparseArray<ACPremium> premiumsById;
    private LinkedHashMap<String, String> premiumListOptions;

    public VisitPremiumFormBuilder(Context context) {
        super(context);
    }

    /**
     * Premium selection list, keyed by premium id.
     */
    private ACFormField createPremiumField() {
        String premiumId = null;
        // A null visitPremium gives an empty selection; otherwise the premium id becomes the same
        // string key used in premiumListOptions.
        if(visitPremium != null) {
            premiumId = String.valueOf(visitPremium.getPremium().getId());
        }

        ACFormField field = buildField("premium", getResourceString(R.string.premium), "list", premiumId, true, false);
        field.setListOptions(premiumListOptions);
        return field;
    }

    /**
     * Quantity, entered as a decimal.
     */
    private ACFormField createQuantityField() {

        String quantity = null;
        if(visitPremium != null) {
            quantity = String.valueOf(visitPremium.getQuantity());
        }

        ACFormField field =  buildField("quantity", getResourceString(R.string.quantity), "text", quantity, true, false);
        // toVisitPremium parses this text with Double.valueOf, so it must be a number such as
        // "1.5".
        field.setSubType("DECIMAL");
        return field;
    }

    /**
     * Free-text description.
     */
    private ACFormField createDescriptionField() {
        String description = null;
        if(visitPremium != null) {
            description = visitPremium.getDescription();
        }
        return buildField("description", getResourceString(R.string.description), "textarea", description, false, false);
    }

    private Map<String, List<ACFormField>> createSections() {

        Map<String, List<ACFormField>> sections = new LinkedHashMap();

        sections.put("section_default", Arrays.asList(
                createPremiumField(),
                createQuantityField(),
                createDescriptionField()
        ));

        return sections;
    }

    public ACVisitPremium toVisitPremium(Map<String, ACFormField> fields) throws NullPointerException, NumberFormatException, ACDataValidationException {
        // Keeping the edited record's id makes the result replace that record; a new entry gets
        // null.
        Integer id = visitPremium != null ? visitPremium.getId() : null;
        // A missing field throws NullPointerException and null or non-numeric text throws
        // NumberFormatException; an id not in premiumsById gives a null premium rather than an
        // error.
        Integer premiumId = Integer.valueOf(fields.get("premium").getValue());
        ACPremium premium = premiumsById.get(premiumId);

        Double quantity = Double.valueOf(fields.get("quantity").getValue());
        String description = fields.get("description").getValue();

        return new ACVisitPremium(id, premium, quantity, description);
    }

    public void setVisitPremium(ACVisitPremium visitPremium) {
        clearSectionCache();
        this.visitPremium = visitPremium;
    }

    public Map<String, List<ACFormField>> getSections() {
        if(sectionsByName == null) {
            sectionsByName = createSections();
        }
        return sectionsByName;
    }

    public void clearSectionCache() {
        sectionsByName = null;
    }

    public void setPremiums(List<ACPremium> premiums) {
        premiumsById = new SparseArray<>();
        premiumListOptions = new LinkedHashMap<>();

        // A repeated id overwrites the earlier premium and code, but the option keeps its first
        // position in the LinkedHashMap.
        for(ACPremium premium : premiums) {
            premiumsById.put(premium.getId(), premium);
            premiumListOptions.put(String.valueOf(premium.getId()), premium.getCode());
        }

        clearSectionCache();
    }
}
