// Stand-in for the core library's XML reader, over the JDK's DOM parser: an object first sees its
// own element's attributes (isAttr), then each child element (isChildNode).
package com.fr.stable.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;

public class XMLableReader {
    private Element element;
    private boolean attr;

    private XMLableReader(Element element) {
        this.element = element;
    }

    // a reader on the root element of the stream
    public static XMLableReader create(InputStream in) throws Exception {
        return new XMLableReader(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
    }

    public boolean isAttr() {
        return attr;
    }

    public boolean isChildNode() {
        return !attr;
    }

    public String getTagName() {
        return element.getTagName();
    }

    public String getAttrAsString(String name, String defaultValue) {
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }

    public String getElementValue() {
        return element.getTextContent();
    }

    // hands the current element's attributes, then each of its child elements, to the object
    public void readXMLObject(XMLReadable readable) {
        Element self = element;
        boolean selfAttr = attr;
        attr = true;
        readable.readXML(this);
        for (Node n = self.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                element = (Element) n;
                attr = false;
                readable.readXML(this);
            }
        }
        element = self;
        attr = selfAttr;
    }
}
