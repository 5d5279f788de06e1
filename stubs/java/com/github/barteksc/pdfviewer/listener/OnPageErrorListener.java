// Stand-in for the PDF viewer library (com.github.barteksc.pdfviewer), which no registry serves here: the listener told when a page cannot be shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    /** Called when page (0-based) cannot be shown, with the cause. */
    void onPageError(int page, Throwable t);
}
