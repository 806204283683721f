package connectivity;

/**
 * Which networks the app may use: any network, Wi-Fi only, mobile data only, or none (the app
 * works offline). The ordinal is what the user settings store, so the order must not change.
 */
public enum ConnectionType {
    ALL,
    WIFI,
    MOBILE,
    NONE
}
