/*
 * Plain stand-in for the AndroidPdfViewer library (a renderer): it does not draw pages; it reads
 * the PDF file, counts its pages (its "/Type /Page" objects) and reports them to the listeners.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
