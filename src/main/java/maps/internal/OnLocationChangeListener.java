/*
 * Binder interface for location-change listeners that declares no methods of its own.
 */
package maps.internal;

import android.os.IInterface;

public interface OnLocationChangeListener extends IInterface {
}
