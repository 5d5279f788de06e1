// Stand-in for the PDF viewer library (com.github.barteksc.pdfviewer), which no registry serves here: the listener told when a document has loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /** Called once the document is open, with its number of pages. */
    void loadComplete(int nbPages);
}
