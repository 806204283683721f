/*
 * Decides per progress note type what a user may view or edit by formatting the type into an ACL
 * path and looking that path up. Static helpers filter many types at once, taking either an
 * ACUserConfig's ACLs and progress note type keys or raw collections. An instance holds one type
 * and answers view and edit through the base class's hasPermission. Create is always allowed and
 * delete never is, whatever the ACLs.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ACProgressNotePermissions
extends ACUserPermissions
implements IACPermission {
    /**
     * %1$s is replaced by the note type, so type "incident" gives
     * "clinical/progress_notes/incident/view".
     */
    public static final String VIEW_FORMAT = "clinical/progress_notes/%1$s/view";
    public static final String EDIT_FORMAT = "clinical/progress_notes/%1$s/edit";
    /**
     * Note type that edit() and view() format into their ACL strings; setNoteType can replace it
     * later.
     */
    private String _noteType;

    public static List<String> getEditNoteTypes(ACUserConfig config) {
        return ACProgressNotePermissions.getEditNoteTypes(config.getAcls(), config.getProgressNoteTypes().keySet());
    }

    public static List<String> getViewNoteTypes(ACUserConfig config) {
        return ACProgressNotePermissions.getViewNoteTypes(config.getAcls(), config.getProgressNoteTypes().keySet());
    }

    public static List<String> getEditNoteTypes(Collection<String> userAcls, Collection<String> progressNoteTypes) {
        return ACProgressNotePermissions.getNoteTypes(userAcls, progressNoteTypes, EDIT_FORMAT);
    }

    public static List<String> getViewNoteTypes(Collection<String> userAcls, Collection<String> progressNoteTypes) {
        return ACProgressNotePermissions.getNoteTypes(userAcls, progressNoteTypes, VIEW_FORMAT);
    }

    /**
     * Keeps each type whose formatted ACL appears in userAcls, in the iteration order of
     * progressNoteTypes. Duplicates in that collection are kept, and empty input gives an empty
     * list. Example: types ["a","b"] with ACLs ["clinical/progress_notes/b/edit"] and EDIT_FORMAT
     * return ["b"].
     */
    private static List<String> getNoteTypes(Collection<String> userAcls, Collection<String> progressNoteTypes, String template) {
        ArrayList<String> noteTypes = new ArrayList<String>();
        for (String t : progressNoteTypes) {
            if (!userAcls.contains(String.format(template, t))) continue;
            noteTypes.add(t);
        }
        return noteTypes;
    }

    public ACProgressNotePermissions(ACUserConfig config, String noteType) {
        super(config);
        this._noteType = noteType;
    }

    private String getPermission(String noteType, String template) {
        return String.format(template, noteType);
    }

    @Override
    public boolean create() {
        return true;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean edit() {
        return this.hasPermission(this.getEditPermission());
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    protected String getEditPermission() {
        return this.getPermission(this._noteType, EDIT_FORMAT);
    }

    public String getNoteType() {
        return this._noteType;
    }

    protected String getViewPermission() {
        return this.getPermission(this._noteType, VIEW_FORMAT);
    }

    /**
     * Scans the ACLs for an exact, case-sensitive match of the VIEW_FORMAT string for fpNoteType
     * and returns on the first hit. Only view access is checked, never edit.
     */
    public static boolean isFpNoteTypeEnable(Collection<String> userAcls, String fpNoteType) {
        for (String s : userAcls) {
            if (!s.equals(String.format(VIEW_FORMAT, fpNoteType))) continue;
            return true;
        }
        return false;
    }

    public void setNoteType(String noteType) {
        this._noteType = noteType;
    }

    @Override
    public boolean view() {
        return this.hasPermission(this.getViewPermission());
    }
}
