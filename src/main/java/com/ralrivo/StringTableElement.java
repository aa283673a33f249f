/*
 * Pairs a string with a hit counter. check compares a candidate to the string ignoring case and
 * bumps the count on each match, so repeated checks tally how often the string was seen.
 */
package com.ralrivo;

public class StringTableElement {

    //-------------------------------------------------------------------- constructor

    public StringTableElement() {
        // Starts as an empty string, so check matches only an empty candidate.
        mValue = "";
        mCount = 0;
    }

    //-------------------------------------------------------------------- constructor

    public StringTableElement(String i_value_p, int i_count_p) {
        mValue  = i_value_p;
        mCount = i_count_p;
    }

    //--------------------------------------------------------------------------------

    public boolean check(String i_value_p) {

        // A null stored value never matches, and neither does a null argument, since
        // equalsIgnoreCase returns false for null. For example, "Tag" with count 1 checked against
        // "TAG" ends with count 2.
        if (mValue != null && mValue.equalsIgnoreCase(i_value_p)) {
            mCount += 1;
            return true;
        } else {
            return false;
        }
    }

    //--------------------------------------------------------------------------------

    public String mValue;

    public int   mCount;
}
