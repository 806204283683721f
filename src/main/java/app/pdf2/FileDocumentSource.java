/*
 * Opens a PDF from a file on disk. The file given at construction is opened read-only as a
 * ParcelFileDescriptor and handed to PdfiumCore together with the password; the Context argument
 * is not used.
 */
package app.pdf2;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class FileDocumentSource implements DocumentSource {
//------------------------------------------------------------------------------------------------//

    private File file;

//------------------------------------------------------------------------------------------------//

    public FileDocumentSource(File file) {
        this.file = file;
    }

//------------------------------------------------------------------------------------------------//

    @Override
    public PdfDocument openDocument(Context context, PdfiumCore core, String password) throws IOException {
        // ParcelFileDescriptor.open throws FileNotFoundException, an IOException, when the file is
        // missing or unreadable, and it propagates to the caller unchanged.
        return core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                password);
    }

//------------------------------------------------------------------------------------------------//

}
