/*
 * Abstracts where a PDF comes from: an implementation opens it with the given PdfiumCore and
 * password and returns the open PdfDocument, or throws IOException.
 */
package app.pdf2;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
//------------------------------------------------------------------------------------------------//

    PdfDocument openDocument(Context context, PdfiumCore core, String password) throws IOException;

//------------------------------------------------------------------------------------------------//

}
