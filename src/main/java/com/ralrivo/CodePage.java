/*
 * Holds one mutable int code page number. The constructor and setCodePage store it, and
 * getCodePage returns it unchanged, with no range check.
 */
package com.ralrivo;

public class CodePage {
    //-------------------------------------------------------------------- constructor

    public CodePage(int i_codepage_p) {
        mCodePage = i_codepage_p;
    }

    //--------------------------------------------------------------------------------

    public void setCodePage(int i_codepage_p) {
        // Overwrites the constructor's value, and any int is accepted, including zero or negative.
        mCodePage = i_codepage_p;
    }

    //--------------------------------------------------------------------------------

    public int getCodePage() {
        return mCodePage;
    }

    //--------------------------------------------------------------------------------

    private int mCodePage;
}
