package maps.internal;

import android.os.IInterface;

/**
 * Binder interface of the panorama delegate handed to OnStreetViewPanoramaReadyCallback; declares
 * no methods of its own, only the binder identity from IInterface.
 */
public interface StreetViewPanoramaDelegate extends IInterface {
}
