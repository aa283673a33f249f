/*
 * Pairs a string with an int offset in public, mutable fields, and the constructor stores both
 * without checks.
 */
package com.ralrivo;

public class TableElement {

    //-------------------------------------------------------------------- constructor

    public TableElement(String i_value_p, int i_offset_p) {
        mValue  = i_value_p;
        mOffset = i_offset_p;
    }

    //--------------------------------------------------------------------------------

    public String mValue;

    public int   mOffset;
}
