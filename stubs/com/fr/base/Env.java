// Stand-in for the core library's Env: the server's working folder on the local disk.
package com.fr.base;

import com.fr.file.XMLFileManager;
import com.fr.file.filetree.FileNode;
import com.fr.plugin.Plugin;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    // a plugin's unzipped files go to plugins/plugin-<id>/, its jars also to lib/
    public void copyFilesToPluginAndLibFolder(File dir, Plugin plugin) throws IOException {
        copy(dir, pluginFolder(plugin));
        for (String jar : jars(dir)) {
            copy(new File(dir, jar), file("lib/" + jar));
        }
    }

    // the files a plugin embeds into the env (its emb/ folder) move into the env folder
    public void movePluginEmbFile(File dir, Plugin plugin) throws IOException {
        File emb = new File(dir, "emb");
        if (emb.isDirectory()) {
            copy(emb, new File(path));
            StableUtils.deleteFile(emb);
        }
    }

    // removes plugins/plugin-<id>/ and its jars from lib/; gives the jars' names
    public String[] deleteFileFromPluginAndLibFolder(Plugin plugin) {
        File dir = pluginFolder(plugin);
        String[] jars = jars(dir);
        for (String jar : jars) {
            file("lib/" + jar).delete();
        }
        StableUtils.deleteFile(dir);
        return jars;
    }

    private File pluginFolder(Plugin plugin) {
        return file("plugins/plugin-" + plugin.getId());
    }

    private static String[] jars(File dir) {
        String[] names = dir.list((d, n) -> n.endsWith(".jar"));
        return names == null ? new String[0] : names;
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                copy(f, new File(to, f.getName()));
            }
        } else {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
