// Stand-in for the PDF viewer library (com.github.barteksc.pdfviewer), which no registry serves here: the type of the optional scroll handle passed to the configurator.
package com.github.barteksc.pdfviewer.scroll;

/** A scroll handle shown beside the pages. The stand-in view draws none. */
public interface ScrollHandle {
}
