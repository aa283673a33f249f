package com.ralrivo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Wbxml10  {

    /**
     * once you have tagname..., it put high bit mean there is cont
     * and Attribute follow it
     */
    protected static final byte WITH_CONTENT =  0x40;// in byte in java is signed

    /**
     * The cast is needed because 0x80 exceeds the byte range; the stored value is -128, so tests
     * must use a mask, not a comparison.
     */
    protected static final byte WITH_ATTRIBUTE =  (byte)0x80;

    protected static final byte END_TAG = 0x01;

    protected static final byte START_INLINE_STR = 0x03;

    protected static final byte END_INLINE_STR   = 0x00;

    protected static final byte WBXML_IDENTIFIER = 0x01;

    protected static final byte WBXML_CHARSET    = 106;

    protected static final byte WBXML_TABLE_LEN  = 0x00;

    protected static final byte CUSTOMIZE_ATT  = 0x10;

    protected static final byte CUSTOMIZE_VAL  = 0x11;

    public static final byte VER_01 = 0x01;

    public static final byte IDENTIFIER_UNKNOW = 0x01;

    protected Properties mTag  = new Properties();

    protected Properties mNameAtt  = new Properties();

    protected Properties mValueAtt  = new Properties();

    protected Properties mTypeAtt  = new Properties();

    protected Properties mRevTag  = new Properties();

    protected Properties mRevNameAtt  = new Properties();

    protected Properties mRevValueAtt  = new Properties();

    protected Properties mRevTypeAtt  = new Properties();

    protected int mVersion = VER_01;

    protected static final String ATT_TYPE = "TYPE";

    protected static final String ATT_NAME = "NAME";

    protected static final String ATT_VALUE = "VALUE";

    private static Wbxml10 mMe = null;

    /**
     * Creates the shared instance on first call, so the config files are read only once per
     * process.
     */
    public static Wbxml10 getInstance() {
        if (mMe == null) {
            mMe = new Wbxml10();
        }
        return mMe;
    }

    private Wbxml10() {
        // load Tag from file configuration
        // load binary Att from configuration
        loadConfig();
    }

    public void printNode(Node n, int noTab) {
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            for (int i = 0; i < noTab; i++) {
                System.out.print("    ");
            }
            System.out.print("<" + n.getNodeName());
            NamedNodeMap m = n.getAttributes();
            if (m != null) {
                for (int i = 0; i < m.getLength(); i++) {
                    System.out.print(" " + m.item(i).getNodeName() + "=\"" + m.item(i).getNodeValue() + "\"");
                }
            }
            // A lone text child is not encoded, so such an element prints as self-closing.
            if (!hasContent(n)) {
                System.out.print("/>");
            } else {
                System.out.print(">");
            }
        }
    }

    public void printEndNode(Node n, int noTab) {
        if (n != null) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (hasContent(n)) {
                    for (int i = 0; i < noTab; i++) {
                        System.out.print("    ");
                    }
                    System.out.print("</" + n.getNodeName() + ">");
                }
            }
        }
    }

    public void printBinaryNode(Node n, ByteArrayOutputStream out) {
        System.out.println();
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            try {
                // Element names are upper-cased before lookup, so tag.conf keys must be upper
                // case. An element with no entry writes nothing here, but its children are still
                // visited.
                String nBin = mTag.getProperty(n.getNodeName().toUpperCase());
                if (nBin != null && nBin.length() > 0) {
                    byte bin = WbxmlLibs.hexToByte(nBin);
                    // check next item if it is textNode
                    // usually next and prev of textNode there are <>
                    if (hasContent(n)) {
                        bin |= WITH_CONTENT;
                    }
                    NamedNodeMap m = n.getAttributes();
                    if (m != null && m.getLength() > 0) {
                        bin |= WITH_ATTRIBUTE;
                        addToStream(out, bin);
                        // For an unknown attribute name, aAtt stays empty, so the value is always
                        // written inline after the inline name.
                        String aAtt;// in case not found --> use value
                        for (int i = 0; i < m.getLength(); i++) {
                            aAtt = "";
                            String nodeName = m.item(i).getNodeName();
                            String nodeValue = m.item(i).getNodeValue();
                            if (nodeName.equals(ATT_TYPE)) {
                                aAtt = mTypeAtt.getProperty(nodeValue);
                            } else if (nodeName.equals(ATT_NAME)) {
                                aAtt = mNameAtt.getProperty(nodeValue);
                            } else if (nodeName.equals(ATT_VALUE)) {
                                aAtt = mValueAtt.getProperty(nodeValue);
                            }
                            // Any name but VALUE whose value has no table entry is written inline
                            // first, so the decoder can restore it.
                            if ((aAtt == null || aAtt.length() == 0) && !nodeName.equals(ATT_VALUE)) {
                                addToStream(out, CUSTOMIZE_ATT);
                                addToStream(out, START_INLINE_STR);
                                addToStream(out, nodeName.getBytes());
                                addToStream(out, END_INLINE_STR);
                            }
                            // A value with no table entry falls back to CUSTOMIZE_VAL followed by
                            // 0x03, the value bytes and 0x00. The bytes use the platform default
                            // charset.
                            if (aAtt == null || aAtt.length() == 0) {
                                addToStream(out, CUSTOMIZE_VAL);
                                addToStream(out, START_INLINE_STR);
                                addToStream(out, nodeValue.getBytes());
                                addToStream(out, END_INLINE_STR);
                            } else {
                                addToStream(out, WbxmlLibs.hexToByte(aAtt));
                            }
                        }//end_for
                        // put end of Att to binary stream
                        addToStream(out, END_TAG);
                    } else {
                        addToStream(out, bin);
                    }
                }//end_if
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//end_if
    }//end_method

    public void printEndBinaryNode(Node n, ByteArrayOutputStream out) {
        if (n != null) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (hasContent(n)) {
                    try {
                        addToStream(out, END_TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An element has content when it has more than one child node or its only child is an element.
     */
    private boolean hasContent(Node i_node_p) {
        return i_node_p.getChildNodes().getLength() > 1
                || (i_node_p.getFirstChild() != null && i_node_p.getFirstChild().getNodeType() == Node.ELEMENT_NODE);
    }

    /**
     * loadConfig and revert to another Properties
     */
    public void loadConfig() {
        // Any failing load skips the loads and reverse maps that follow it, and the error is only
        // printed. The tables left empty then make every lookup miss.
        try {
            mTag.load(new FileInputStream("config/wbxml/v1.1/tag.conf"));
            mNameAtt.load(new FileInputStream("config/wbxml/v1.1/nameatt.conf"));
            mTypeAtt.load(new FileInputStream("config/wbxml/v1.1/typeatt.conf"));
            mValueAtt.load(new FileInputStream("config/wbxml/v1.1/valueatt.conf"));
            // The reverse maps swap keys and values so the decoder can look up names by byte code.
            // They must be built after all four loads.
            WbxmlLibs.revertProperties(mTag, mRevTag);
            WbxmlLibs.revertProperties(mNameAtt, mRevNameAtt);
            WbxmlLibs.revertProperties(mTypeAtt, mRevTypeAtt);
            WbxmlLibs.revertProperties(mValueAtt, mRevValueAtt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] convertToWbxml(byte[] xmlsource) {
        // The four header bytes are version, identifier, charset and string table length.
        // convertToXml skips exactly these four.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // initialize Header of WbxmlTag to output
        // add WbxmlTag_VERSION to stream
        out.write(mVersion);
        // add WbxmlTag IDENTIFIER unknow to stream
        out.write(IDENTIFIER_UNKNOW);
        // add WbxmlTag_CHARSET to stream
        out.write(WBXML_CHARSET);
        // add WbxmlTag_TABLE_LEN to stream
        out.write(WBXML_TABLE_LEN);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // keep external entities and DTDs out of the parse
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(xmlsource));
            // Normalizing merges adjacent text nodes, which changes the child counts that decide
            // WITH_CONTENT.
            doc.getDocumentElement().normalize();
            int noOfTab = 0;
            // The tree is walked depth-first without recursion. Non-element nodes such as text are
            // visited but emit nothing.
            Node tmp = doc.getFirstChild();
            while (tmp != null) {
                printNode(tmp, noOfTab);
                printBinaryNode(tmp, out);
                if (tmp.getFirstChild() != null) {
                    tmp = tmp.getFirstChild();
                    noOfTab++;
                } else if (tmp.getNextSibling() != null) {
                    tmp = tmp.getNextSibling();
                    noOfTab--;
                } else {
                    // parent of first element is null
                    if (tmp.getParentNode() != null) {
                        tmp = tmp.getParentNode();
                        noOfTab--;
                        // not print </ root > else xml has more than 1 root element
                        // it will be violate rule of xml specification
                        // So
                        // if it is not the first element, print end_node anyway
                        printEndNode(tmp, noOfTab);
                        printEndBinaryNode(tmp, out);
                        // This climbs through every ancestor that has no next sibling, closing
                        // each one, until a sibling is found or the document root is passed.
                        while (tmp != null && tmp.getNextSibling() == null) {
                            tmp = tmp.getParentNode();
                            noOfTab--;
                            printEndNode(tmp, noOfTab);
                            printEndBinaryNode(tmp, out);
                        }
                        if (tmp != null) {
                            tmp = tmp.getNextSibling();
                        }
                    } else {
                        break;
                    }// end_if
                }// end_if
            }//end_while
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure the partly written header is discarded and null is returned.
            return null;
        }
        return out.toByteArray();
    }

    public byte[] convertToWbxml(String filename) {
        try (FileInputStream fis = new FileInputStream(filename)) {
            byte[] tmp = new byte[fis.available()];
            fis.read(tmp);
            return convertToWbxml(tmp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addToStream(ByteArrayOutputStream out, byte[] value) {
        try {
            out.write(value);
            System.out.print(WbxmlLibs.printBytes(value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addToStream(ByteArrayOutputStream out, byte value) {
        try {
            out.write(value);
            System.out.print(WbxmlLibs.printBytes(value) + " ");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public byte[] convertToXml(String filename) {
        try (FileInputStream fis = new FileInputStream(filename)) {
            byte[] tmp = new byte[fis.available()];
            fis.read(tmp);
            return convertToXml(tmp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] convertToXml(byte wbxmlsource[]) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream xml = new PrintStream(out);
        System.out.println("DECODE: ");
        System.out.print(WbxmlLibs.printBytes(wbxmlsource));
        System.out.println();
        try {
            // Index 4 is the first byte after the header.
            int idx = 4; // begin of tag
            System.out.println("WBXML Ver  : " + wbxmlsource[0]);
            System.out.println("Identifier : " + wbxmlsource[1]);
            System.out.println("Charset    : " + wbxmlsource[2]);
            System.out.println("TABLE LEN  : " + wbxmlsource[3]);
            Vector<String> listTag = new Vector<String>();
            for (; idx < wbxmlsource.length; idx++) {
                byte b = wbxmlsource[idx]; // byte of tag
                // An END_TAG with an empty stack is ignored rather than treated as an error.
                if (b == END_TAG) {
                    if (listTag.size() > 0) {
                        String tag = listTag.lastElement();
                        listTag.removeElementAt(listTag.size() - 1);
                        xml.println("</" + tag + ">");
                    }
                } else {
                    // decodeTag returns the index of the last byte it consumed; the loop increment
                    // then moves past it.
                    idx = decodeTag(wbxmlsource, idx, listTag, xml);
                }
            } // end_for
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    private int decodeTag(byte[] wbxml, int idx, Vector<String> listTag, PrintStream i_xml_p) {
        int nidx = idx;
        byte b = wbxml[nidx];
        // Only the low nibble selects the tag, and the key is "0" plus one upper-case hex digit. For
        // example, 0xC5 gives "05", and 0x4A gives "0A".
        String thisTag = Integer.toHexString(b & 0x0F).toUpperCase();
        thisTag = "0" + thisTag.substring(thisTag.length() - 1);
        String tagStr = mRevTag.getProperty(thisTag);
        if (tagStr != null && tagStr.length() > 0) {
            // if this byte has ATTRIBUTE
            if ((b & WITH_ATTRIBUTE) != 0) {
                i_xml_p.print("<" + tagStr);
                String attName = ATT_VALUE;
                while (true) {
                    nidx += 1;
                    byte tmp = wbxml[nidx];
                    // END_TAG mean COMPLETE ATTRIBUTE
                    if (tmp == END_TAG) {
                        if ((b & WITH_CONTENT) != 0) {
                            // so push to stack
                            listTag.add(tagStr);
                            i_xml_p.println(">");
                        } else {
                            i_xml_p.println("/>");
                        }
                        // Tags with attributes always return here, so the content handling below
                        // only runs for tags without attributes.
                        return nidx;
                    }
                    // A negative byte gives eight hex digits, so only the last two are kept and
                    // upper-cased. For example, 0x85 gives "ffffff85", which becomes "85".
                    String hex = Integer.toHexString(tmp);
                    if (hex.length() < 2) {
                        if (hex.length() == 1) {
                            hex = ("0" + hex).toUpperCase();
                        } else {
                            hex = "00";
                        }
                    } else {
                        hex = hex.substring(hex.length() - 2).toUpperCase();
                    }
                    // The reverse tables are checked before CUSTOMIZE_ATT and CUSTOMIZE_VAL, so a
                    // table entry for code 0x10 or 0x11 takes precedence over the inline markers.
                    if (mRevNameAtt.containsKey(hex)) {
                        i_xml_p.print(" " + ATT_NAME + "=\"" + mRevNameAtt.getProperty(hex) + "\"");
                    } else if (mRevTypeAtt.containsKey(hex)) {
                        i_xml_p.print(" " + ATT_TYPE + "=\"" + mRevTypeAtt.getProperty(hex) + "\"");
                    } else if (mRevValueAtt.containsKey(hex)) {
                        i_xml_p.print(" " + ATT_VALUE + "=\"" + mRevValueAtt.getProperty(hex) + "\"");
                    } else if (tmp == CUSTOMIZE_ATT || tmp == CUSTOMIZE_VAL) {
                        /** this mean at + 1 byte is START_INLINE_STR name or value */
                        /** so skip 2 places to it */
                        nidx += 2;
                        ByteArrayOutputStream o = new ByteArrayOutputStream();
                        // This stops with nidx on the 0x00 terminator, which the next loop pass
                        // steps over.
                        while (wbxml[nidx] != END_INLINE_STR) {
                            o.write(wbxml[nidx]);
                            nidx += 1;
                        }
                        // An inline name is kept for the inline value that follows it.
                        if (tmp == CUSTOMIZE_ATT) {
                            attName = new String(o.toByteArray());
                        } else {
                            i_xml_p.print(" " + attName + "=\"" + new String(o.toByteArray()) + "\"");
                            attName = ATT_VALUE;
                        }
                    }
                }// end_while
            }// end_if
            // if this byte has CONTENT
            if ((b & WITH_CONTENT) != 0) {
                // so push to stack
                listTag.add(tagStr);
                i_xml_p.println("<" + tagStr + ">");
            } else {
                i_xml_p.println("<" + tagStr + "/>");
            }
        }// end_if
        return nidx;
    }
}
