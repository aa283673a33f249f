package com.ralrivo;

import java.util.Map;
import java.util.Properties;

/**
 * Static helpers of Wbxml10: token codes to bytes, reverse token tables and the hex trace.
 */
public class WbxmlLibs {

    //--------------------------------------------------------------------------------

    /**
     * A code as written in the token tables, such as "05" or "C6", to its byte.
     */
    public static byte hexToByte(String i_hex_p) {
        return (byte) Integer.parseInt(i_hex_p, 16);
    }

    //--------------------------------------------------------------------------------

    /**
     * Puts every entry of i_from_p into i_to_p with its key and value swapped.
     */
    public static void revertProperties(Properties i_from_p, Properties i_to_p) {
        for (Map.Entry<Object, Object> entry : i_from_p.entrySet()) {
            i_to_p.put(entry.getValue(), entry.getKey());
        }
    }

    //--------------------------------------------------------------------------------

    public static String printBytes(byte i_value_p) {
        return String.format("%02X", i_value_p & 0xFF);
    }

    //--------------------------------------------------------------------------------

    public static String printBytes(byte[] i_values_p) {
        StringBuilder text = new StringBuilder();
        for (byte value : i_values_p) {
            text.append(printBytes(value)).append(' ');
        }
        return text.toString();
    }
}
