/*
 * Declares a chainable query over clinical documents of subtype T, keyed by String. The tag,
 * search, active and client setters return a ClinicalDocumentQuery so calls can be chained, and
 * fetchPage delivers a page of results as a Flow.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocument;
import data.source.QueryRepository;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ClinicalDocumentQuery<T extends ACClinicalDocument> extends QueryRepository<T, String> {

    ClinicalDocumentQuery<T> setTags(List<String> tags);

    ClinicalDocumentQuery<T> setSearch(String term);

    Flow<List<T>> fetchPage(int page, String startToken);

    ClinicalDocumentQuery<T> setActive(Boolean active);

    ClinicalDocumentQuery<T> setClientId(Integer clientId);
}
