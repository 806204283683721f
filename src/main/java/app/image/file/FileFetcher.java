/*
 * Wraps an already available File as a Glide resource, unchanged.
 */
package app.image.file;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public class FileFetcher extends SimpleResource<File> {
    public FileFetcher(File file) {
        super(file);
    }
}
