import java.nio.file.Files;
import java.nio.file.Path;

import com.ralrivo.Wbxml10;

/**
 * Encodes an XML file to FILE.wbxml beside it, decodes that file and prints the XML.
 * Run from the project root: java -cp target/classes examples/Convert.java FILE.xml
 */
public class Convert {

    //--------------------------------------------------------------------------------

    public static void main(String[] i_args_p) throws Exception {
        String wbxmlFile = i_args_p[0].replaceFirst("\\.xml$", "") + ".wbxml";
        byte[] wbxml = Wbxml10.getInstance().convertToWbxml(i_args_p[0]);
        if (wbxml == null) {
            System.err.println("could not encode " + i_args_p[0]);
            System.exit(1);
        }
        Files.write(Path.of(wbxmlFile), wbxml);
        byte[] xml = Wbxml10.getInstance().convertToXml(wbxmlFile);
        if (xml == null) {
            System.err.println("could not decode " + wbxmlFile);
            System.exit(1);
        }
        System.out.println();
        System.out.println(new String(xml));
    }
}
