// Stand-in for the core library's config held in an XML file of the env folder.
package com.fr.file;

import com.fr.base.FRContext;
import com.fr.general.FRLogger;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class XMLFileManager implements XMLReadable {
    public abstract String fileName();

    public abstract void writeXML(XMLPrintWriter writer);

    // reads the file when it exists; a missing file leaves the defaults
    public boolean readXMLFile() {
        File f = FRContext.getCurrentEnv().file(fileName());
        if (!f.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(f)) {
            XMLableReader.create(in).readXMLObject(this);
            return true;
        } catch (Exception e) {
            FRLogger.getLogger().error("Cannot read " + fileName(), e);
            return false;
        }
    }
}
