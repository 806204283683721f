/*
 * Checks clinical document access for one document type by filling the type into a path template
 * to form the permission string. There is no Inject constructor, so each instance is built
 * directly with the type it covers. Only view and edit can return true.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACClinicalDocumentPermissions extends ACUserPermissions implements IACPermission {

    /**
     * The %s takes the document type; for a type "x" this becomes "clinical/document/x/view".
     */
    public static final String VIEW = "clinical/document/%s/view";
    public static final String EDIT = "clinical/document/%s/edit";

    /**
     * Fixed at construction and used by both view and edit; a null type formats as the text
     * "null".
     */
    private String _documentType;

    public ACClinicalDocumentPermissions(ACUserConfig userConfig, String documentType) {
        super(userConfig);
        _documentType = documentType;
    }

    /**
     * Rebuilds the string on each call rather than caching it, so view and edit each format their
     * own template.
     */
    private String getPermission(String permissionFormat, String documentType) {
        return String.format(permissionFormat, documentType);
    }


    @Override
    public boolean view() {
        return hasPermission(getPermission(VIEW, _documentType));
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        return hasPermission(getPermission(EDIT, _documentType));
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }

    public String getDocumentType() {
        return _documentType;
    }
}
