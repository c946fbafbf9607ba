// Stand-in for the core library's XML tools: reads an object from an XML stream.
package com.fr.stable.xml;

import java.io.InputStream;

public class XMLTools {
    public static void readInputStreamXML(XMLReadable readable, InputStream in) throws Exception {
        XMLableReader.create(in).readXMLObject(readable);
    }
}
