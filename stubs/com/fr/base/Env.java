// Stand-in for the core library's Env: the server's working folder on the local disk.
package com.fr.base;

import com.fr.file.XMLFileManager;
import com.fr.file.filetree.FileNode;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Env {
    private final String path;

    public Env(String path) {
        this.path = new File(path).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public File file(String envPath) {
        return new File(StableUtils.pathJoin(new String[]{path, envPath}));
    }

    // the files and folders directly under an env path; none for a missing folder
    public FileNode[] listFile(String envPath) {
        File[] files = file(envPath).listFiles();
        if (files == null) {
            return new FileNode[0];
        }
        FileNode[] nodes = new FileNode[files.length];
        for (int i = 0; i < files.length; i++) {
            nodes[i] = new FileNode(StableUtils.pathJoin(new String[]{envPath, files[i].getName()}), files[i].isDirectory());
        }
        return nodes;
    }

    // the bytes of a resource, or null when it is not there
    public Object readBean(String envPath, Object type) throws Exception {
        File f = file(envPath);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    // writes a config object into its own file of the env folder
    public boolean writeResource(XMLFileManager manager) throws Exception {
        File f = file(manager.fileName());
        f.getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            XMLPrintWriter writer = XMLPrintWriter.create(w);
            writer.startTAG("XMLFile");
            manager.writeXML(writer);
            writer.end();
        }
        return true;
    }
}
