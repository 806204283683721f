package maps.internal;

import android.os.IInterface;

/**
 * Binder interface of the map delegate handed to OnMapReadyCallback; declares no methods of its
 * own, only the binder identity from IInterface.
 */
public interface GoogleMapDelegate extends IInterface {
}
