/*
 * Returns a database Cursor for the rows found at a given Uri.
 */
package app.storage;

import android.database.Cursor;
import android.net.Uri;

interface CursorProvider {
    Cursor query(Uri uri);
}
