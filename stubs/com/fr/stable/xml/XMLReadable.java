// Stand-in for the core library's object read from XML.
package com.fr.stable.xml;

public interface XMLReadable {
    void readXML(XMLableReader reader);
}
