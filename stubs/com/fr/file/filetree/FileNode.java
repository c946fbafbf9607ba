// Stand-in for the core library's node of the Env's file tree.
package com.fr.file.filetree;

public class FileNode {
    private final String envPath;
    private final boolean directory;

    public FileNode(String envPath, boolean directory) {
        this.envPath = envPath;
        this.directory = directory;
    }

    public String getName() {
        return envPath.substring(envPath.lastIndexOf('/') + 1);
    }

    public boolean isDirectory() {
        return directory;
    }

    public String getEnvPath() {
        return envPath;
    }
}
