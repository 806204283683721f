/*
 * Declares a chainable editor for form definitions keyed by integer ids: each setter returns the
 * editor so calls can be strung together, while clear returns nothing.
 */
package app.forms2;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;

import java.util.Collection;

import data.source.QueryRepository;

public interface Form2Editor extends QueryRepository<ACForm2, Integer> {
    Form2Editor setLabel(String label);

    Form2Editor setRequired(Boolean required);

    void clear();

    Form2Editor setEnabled(Boolean enabled);

    Form2Editor setFieldIds(Collection<Integer> fieldIds);

    Form2Editor setName(String name);
}
