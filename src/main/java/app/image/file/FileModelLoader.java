package app.image.file;

import dk.g_2;
import dk.i_2;

import fk.c_2;

import java.io.File;

public class FileModelLoader implements i_2<File, File> {

    @Override
    public c_2<File> b(File model, int width, int height, g_2 options) {
        // Width, height and options are ignored.
        return new FileFetcher(model);
    }

    @Override
    public boolean a(File model, g_2 options) {
        // Every File is accepted without checking.
        return true;
    }
}
