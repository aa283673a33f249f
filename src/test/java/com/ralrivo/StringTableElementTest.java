/*
 * Checks that StringTableElement.check compares against its stored text ignoring case and counts
 * only successful matches, so a miss leaves mCount unchanged.
 */
package com.ralrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringTableElementTest {

    //--------------------------------------------------------------------------------

    @Test
    public void checkCountsOnlyCaseInsensitiveMatches() {
        StringTableElement element = new StringTableElement("NAPDEF", 0);
        assertTrue(element.check("napdef"));
        assertEquals(1, element.mCount);
        assertFalse(element.check("PXLOGICAL"));
        assertEquals(1, element.mCount);

        // With null stored text, even a null argument is no match and nothing is counted.
        StringTableElement nullValue = new StringTableElement(null, 0);
        assertFalse(nullValue.check(null));
        assertEquals(0, nullValue.mCount);
    }
}
