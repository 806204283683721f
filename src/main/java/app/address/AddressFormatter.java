/*
 * Turns an Android Address into one comma-separated line, and picks which address, location or
 * source label applies to a client, a service and optionally a visit. The resolvers check the most
 * specific holder first: a non-empty visit address, then a non-null service address, then the
 * client. resolveLocation branches on the service address, not the service location.
 */
package app.address;

import android.location.Address;
import android.location.Location;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.core.util.StringUtils2;

import java.util.Arrays;

public class AddressFormatter {

    /**
     * Parts are joined in the order first address line, locality, admin area, postal code, with ",
     * " between them.
     */
    public static String formatAddress(Address address) {
        return StringUtils2.join(Arrays.asList(
                address.getAddressLine(0),
                address.getLocality(),
                address.getAdminArea(),
                address.getPostalCode()
        ), ", ");
    }

    /**
     * The service address must override the client address if it has been defined.
     */
    public static String resolveAddress(ACClient client, ACService service) {
        if (service.getAddress() != null) {
            return service.getAddress();
        }

        return client.getAddress();
    }

    /**
     * Like {@link #resolveAddress(ACClient, ACService)}, but a non-empty visit address
     * takes precedence over the service and client address.
     */
    public static String resolveVisitAddress(ACClient client, ACService service, ACVisit visit) {
        // A visit whose address is empty is handled like no visit, so the service or client
        // address is used instead.
        if (visit != null && !visit.getAddress().isEmpty()) {
            return visit.getAddress();
        }

        if (service.getAddress() != null) {
            return service.getAddress();
        }

        return client.getAddress();
    }

    public static Location resolveLocation(ACClient client, ACService service) {
        // If the service has an address but no location, this returns the service's null location,
        // not the client location.
        if (service.getAddress() != null) {
            return service.getLocation();
        }
        return client.getLocation();
    }
    /**
     * The location checks run after the address checks and overwrite their label. For example, a
     * service with an address plus a client with a location gives "client_location". Either
     * argument may be null, and null is returned when nothing is set.
     */
    public static String resolveAddressSource(ACService service, ACClient client) {
        String addressSource = null;
        if (service != null && service.getAddress() != null) {
            addressSource = "service_address";
        } else if (client != null && client.getAddress() != null) {
            addressSource = "client_address";
        }

        if (service != null && service.getLocation() != null) {
            addressSource = "service_location";
        } else if (client != null && client.getLocation() != null) {
            addressSource = "client_location";
        }
        return addressSource;
    }
}
