/*
 * Instance methods delegating to java.io.File. fileLength returns 0 for a file that does not
 * exist.
 */
package app.storage;

import java.io.File;

class FileHelper {

    public boolean fileExists(File file) {
        return file.exists();
    }

    public File newFile(String filePath) {
        return new File(filePath);
    }

    public long fileLength(File file) {
        return file.length();
    }
}
