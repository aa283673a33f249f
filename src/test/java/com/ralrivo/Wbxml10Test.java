/*
 * Tests Wbxml10 in both directions against hand-built byte arrays: names and values found in its
 * token tables become single codes, others become inline strings, and malformed, missing or
 * truncated input yields null.
 */
package com.ralrivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Wbxml10Test {

    //--------------------------------------------------------------------------------

    private static byte[] bytes(int... i_values_p) {
        byte[] result = new byte[i_values_p.length];
        for (int i = 0; i < i_values_p.length; i++) {
            // The narrowing cast keeps the low eight bits, so codes above 0x7F such as 0xC6 match
            // the encoder's signed bytes.
            result[i] = (byte) i_values_p[i];
        }
        return result;
    }

    //--------------------------------------------------------------------------------

    @Test
    public void encodesTagsAndAttributesThroughTheTables() {
        String xml = "<wap-provisioningdoc><characteristic TYPE=\"PXLOGICAL\">"
                + "<parm NAME=\"NAP-ADDRESS\" VALUE=\"IPV6\"/>"
                + "<parm ID=\"x\" NAME=\"apn\" VALUE=\"web\"/>"
                + "</characteristic></wap-provisioningdoc>";
        // The root's only child is an element, so it gets the content flag and an END_TAG.
        byte[] expected = bytes(0x01, 0x01, 0x6A, 0x00, 0x45,
                0xC6, 0x51, 0x01,
                0x87, 0x08, 0x86, 0x01,
                0x87, 0x10, 0x03, 'I', 'D', 0x00, 0x11, 0x03, 'x', 0x00,
                0x10, 0x03, 'N', 'A', 'M', 'E', 0x00, 0x11, 0x03, 'a', 'p', 'n', 0x00,
                0x11, 0x03, 'w', 'e', 'b', 0x00, 0x01,
                0x01, 0x01);
        // Per the expectation, NAME="NAP-ADDRESS" is the lone code 0x08 and IPV6 is 0x86, while
        // ID, apn and web, absent from the table, go out as 0x10 or 0x11 followed by an inline
        // string.
        assertArrayEquals(expected, Wbxml10.getInstance().convertToWbxml(xml.getBytes()));
    }

    //--------------------------------------------------------------------------------

    @Test
    public void encodeReturnsNullOnMalformedXmlOrMissingFile() {
        // The String overload takes a file path, so an unclosed element and a missing file both
        // end in null.
        assertNull(Wbxml10.getInstance().convertToWbxml("<parm NAME=\"NAME\">".getBytes()));
        assertNull(Wbxml10.getInstance().convertToWbxml("no/such/file.xml"));
    }

    //--------------------------------------------------------------------------------

    @Test
    public void decodesTagsAndAttributesThroughTheTables() {
        byte[] wbxml = bytes(0x01, 0x01, 0x6A, 0x00, 0x45,
                0xC6, 0x55, 0x01,
                0x87, 0x08, 0x11, 0x03, 'a', 'p', 'n', 0x00, 0x01,
                0x87, 0x10, 0x03, 'U', 'R', 'L', 0x00, 0x11, 0x03, 'x', 0x00, 0x09, 0x85, 0x01,
                0x01, 0x01);
        String expected = "<WAP-PROVISIONINGDOC>\n"
                + "<CHARACTERISTIC TYPE=\"NAPDEF\">\n"
                + "<PARM NAME=\"NAP-ADDRESS\" VALUE=\"apn\"/>\n"
                + "<PARM URL=\"x\" NAME=\"NAP-ADDRTYPE\" VALUE=\"IPV4\"/>\n"
                + "</CHARACTERISTIC>\n"
                + "</WAP-PROVISIONINGDOC>\n";
        // Decoded names come out upper-case, one tag per line, and the codes 0x09 and 0x85 expand
        // to a whole NAME and VALUE pair.
        assertEquals(expected, new String(Wbxml10.getInstance().convertToXml(wbxml)));
    }

    //--------------------------------------------------------------------------------

    @Test
    public void decodeReturnsNullOnTruncatedInput() {
        // The input stops inside an attribute list, before any END token.
        assertNull(Wbxml10.getInstance().convertToXml(bytes(0x01, 0x01, 0x6A, 0x00, 0x87, 0x08)));
    }
}
