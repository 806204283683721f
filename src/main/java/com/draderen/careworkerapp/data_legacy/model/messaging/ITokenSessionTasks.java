/*
 * Single-method contract reporting whether the implementing object has expired.
 */
package com.draderen.careworkerapp.data_legacy.model.messaging;

public interface ITokenSessionTasks {
    boolean isExpired();
}
