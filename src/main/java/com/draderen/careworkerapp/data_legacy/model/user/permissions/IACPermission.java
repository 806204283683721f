/*
 * Common boolean checks that each permission class below implements against its own permission
 * strings.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions;

public interface IACPermission{
    boolean view();
    boolean editRequiresClockIn();
    boolean edit();
    boolean create();
    boolean delete();

}
