/*
 * Contract for a scroll handle tied to a PDFView, covering layout, position, page number and
 * visibility.
 */
package app.pdf;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);

    void show();

    void hide();

    void setPageNum(int pageNum);

    boolean shown();

    void reset();

}
