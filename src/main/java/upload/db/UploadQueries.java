/*
 * Query contract for uploads selected by type; in UploadDao, a null type matches uploads of every
 * type.
 */
package upload.db;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.dbclient.exception.DbTransactException;

import java.util.List;

public interface UploadQueries {

    List<ACUpload> findFailedByType( String type) throws DbTransactException;

    List<ACUpload> findPendingByType( String type) throws DbTransactException;
}
