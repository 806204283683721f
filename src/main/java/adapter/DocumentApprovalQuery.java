/*
 * Declares an Integer-keyed query over document approvals that can be narrowed to one client.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACDocumentApproval;
import data.source.QueryRepository;

public interface DocumentApprovalQuery extends QueryRepository<ACDocumentApproval, Integer> {

    DocumentApprovalQuery setClientId(Integer clientId);
}
