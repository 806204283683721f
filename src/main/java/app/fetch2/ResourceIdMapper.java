/*
 * Maps a numeric Android resource id to an android.resource URL under the app's package name, or
 * to null when the id names no resource.
 */
package app.fetch2;

import android.content.Context;
import android.content.res.Resources;

import image.request.Options;

import app.image4.ResolvedUrl;
import app.image4.UrlFactory;

public final class ResourceIdMapper implements Mapper {
    private boolean isResourceFound(int resId, Context context) {
        try {
            // getResourceEntryName throws NotFoundException for an unknown id, and that case
            // becomes false here.
            return context.getResources().getResourceEntryName(resId) != null;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    @Override
    public Object map(Object data, Options options) {
        // Accepts any Number and truncates it to int, so a Long id is narrowed before the lookup.
        return mapResourceId(((Number) data).intValue(), options);
    }

    public ResolvedUrl mapResourceId(int data, Options options) {
        if (!isResourceFound(data, options.getContext())) {
            return null;
        }
        return UrlFactory.parse("android.resource://" + options.getContext().getPackageName() + "/" + data, null, 1, null);
    }
}
