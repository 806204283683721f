/*
 * Reads the server-assigned id from an upload's JSON response and stores it against the upload's
 * uuid in the uuid map table, reporting the outcome through a ResponseHandler. updateUuidMap
 * resolves the uploaded data's class from its table name, parses the id, then saves through
 * UuidMapRepository. A missing class or id is reported as a warning, a failed save as an error,
 * and success passes on the server id.
 */
package app.upload;

import com.draderen.careworkerapp.data_legacy.model.ACDbUuidMap;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONObject;

import app.db.UuidMapRepository;
import app.db2.TableClassResolver;
import timber.log.Timber;

/**
 * When the server issues a unique ID to our uuid map we need to update the internal table
 * with the ID reported by the server
 */
public class UuidMapUpdater {
    private ACUpload upload;
    private String responseBody;
    private ResponseHandler callback;

    public UuidMapUpdater(ACUpload upload, String responseBody, ResponseHandler callback) {
        this.upload = upload;
        this.responseBody = responseBody;
        this.callback = callback;
    }

    private void notifySuccess(Integer id) {
        callback.onSuccess(id);
    }

    private void notifyError(Exception e) {
        callback.onError(e);
    }

    private UuidMapRepository newUuidMapper(RuntimeExceptionDao<ACDbUuidMap, String> database, Class<?> targetClass) {
        return new UuidMapRepository(database, targetClass);
    }

    private void notifySkipped(Exception e) {
        callback.onWarning(e);
    }

    /**
     * A new UuidMapRepository is made per call, and resolveUuid links the uuid to serverId for
     * targetClass; its exceptions propagate to updateUuidMap.
     */
    protected void saveServerId(RuntimeExceptionDao<ACDbUuidMap, String> database, String uuid, Integer serverId, Class<?> targetClass) throws Exception {
        UuidMapRepository uuidMapper = newUuidMapper(database, targetClass);
        uuidMapper.resolveUuid(uuid, serverId);
    }

    /**
     * Example: the body {"id": 42} gives 42, while a body that is not JSON or has no id that
     * converts to int yields null after its message is logged through Timber.
     */
    protected Integer parseServerId(String responseBody) {
        try {
            JSONObject response =  new JSONObject(responseBody);
            return response.getInt("id");
        } catch (Exception e) {
            Timber.i(e.getLocalizedMessage());
            return null;
        }
    }

    public void updateUuidMap(RuntimeExceptionDao<ACDbUuidMap, String> database) {
        final String uuid = upload.getDataId();
        final String uploadedClassName = upload.getDataClassName();
        Class<?> uploadedClass = null;
        // Class lookup is tried only when both the uuid and the class name are present; otherwise
        // uploadedClass stays null and the update is skipped.
        if (uuid != null && uploadedClassName != null)
        uploadedClass = TableClassResolver.classForTableName(uploadedClassName);

        // Skips go to onWarning, which the upload queue's handler ignores.
        if (uploadedClass == null) {
            notifySkipped(new Exception("Could not find the uploaded data"));
            return;
        }

        Integer serverId = parseServerId(responseBody);
        if (serverId == null) {
            notifySkipped(new Exception("Could not find the server ID in the response"));
            return;
        }

        // Success is reported only after the save returns; any exception it throws goes to onError
        // instead.
        try {
            saveServerId(database, uuid, serverId, uploadedClass);
            notifySuccess(serverId);
        } catch (Exception e) {
            notifyError(e);
        }
    }
}
