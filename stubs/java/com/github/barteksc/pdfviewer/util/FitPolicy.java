// Stand-in for the PDF viewer library (com.github.barteksc.pdfviewer), which no registry serves here: how a page is fitted into the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    /** The page fills the view's width. */
    WIDTH,
    /** The page fills the view's height. */
    HEIGHT,
    /** The whole page fits inside the view. */
    BOTH
}
