/*
 * Caseload query contract adding a text filter and an active-state switch, both returning the
 * query for chaining.
 */
package app.data;

import androidx.annotation.Nullable;

import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;

import data.source.QueryRepository;

public interface CaseloadFilterQuery extends QueryRepository<ACCaseload,Integer> {

    CaseloadFilterQuery setFilter(@Nullable String query);

    CaseloadFilterQuery setActive(Boolean selectActive);
}
