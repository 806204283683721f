/*
 * Paged HTTP query for document approvals. load fetches the list with getAuthorizedArrayRequest
 * using the current params, loadById fetches one approval by id, and setClientId stores a client
 * filter via putCache.
 */
package clinical;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACDocumentApproval;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;

import app.http.PagedRequest;
import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public class DocumentApprovalQuery extends PagedRequest<ACDocumentApproval, Integer> implements adapter.DocumentApprovalQuery {

    private final static ACPermissionType permissionType = ACPermissionType.DOCUMENT_APPROVAL;

    public DocumentApprovalQuery(RequestContext requestFactory, Object tag) {
        super(requestFactory, tag);
    }

    @Override
    public void loadById(Integer id, ResultCallback<ACDocumentApproval> resultCallback) {

        // String.valueOf turns id 42 into m/api/v1/clinical/document_approval/42; a null id
        // becomes the text null in the path.
        String url = "m/api/v1/clinical/document_approval".concat("/").concat(String.valueOf(id));

        this.getObjectRequest(ACDocumentApproval.class, url, null, resultCallback);
    }

    @Override
    public void load(ListCallback<ACDocumentApproval> listCallback) {

        this.getAuthorizedArrayRequest(
                ACDocumentApproval[].class,
                "m/api/v1/clinical/document_approval",
                this.getParams(),
                listCallback
        );
    }

    /**
     * Stored under the client_id key via putCache; returns this for chaining.
     */
    @Override
    public adapter.DocumentApprovalQuery setClientId(Integer clientId) {
        this.putCache("client_id", clientId);

        return this;
    }
}
