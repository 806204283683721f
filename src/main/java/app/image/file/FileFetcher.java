package app.image.file;

import java.io.File;

import lk.b_2;

/**
 * Fixes the type to File; all behavior is inherited.
 */
public class FileFetcher extends b_2<File> {
    public FileFetcher(File file) {
        super(file);
    }
}
