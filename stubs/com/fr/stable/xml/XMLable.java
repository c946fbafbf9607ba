// Stand-in for the core library's object read from and written to XML.
package com.fr.stable.xml;

public interface XMLable extends XMLReadable, Cloneable {
    void writeXML(XMLPrintWriter writer);

    Object clone() throws CloneNotSupportedException;
}
