/*
 * Stand-in for the zbar barcode scanner library (me.dm7.barcodescanner.zbar), whose decoder is
 * native code that can't run here: one decoded code, its text.
 */
package me.dm7.barcodescanner.zbar;

public class Result {

    private String mContents;

    public void setContents(String contents) {
        mContents = contents;
    }

    public String getContents() {
        return mContents;
    }
}
