// Stand-in for the PDF viewer library (com.github.barteksc.pdfviewer), which no registry serves here: the listener told which page is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** Called when the shown page changes; page is 0-based. */
    void onPageChanged(int page, int pageCount);
}
