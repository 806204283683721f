/*
 * Where repository data comes from: the remote API or the local database.
 */
package data.source;

public enum DataSource {
    API,
    DB
}
