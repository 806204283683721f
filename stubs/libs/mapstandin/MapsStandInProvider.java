/*
 * Part of the stand-in for the Google Maps renderer (see MapFragmentStandIn): the map module that
 * Play services loads on a device. Started with the app, like the manifest's other providers, it
 * sets up the maps library's camera updates and marker icons (MapFragmentStandIn.install).
 */
package mapstandin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class MapsStandInProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        MapFragmentStandIn.install();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
