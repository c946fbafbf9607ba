// Stand-in for the core library's exception for a plugin that cannot be installed.
package com.fr.plugin;

public class PluginVerifyException extends Exception {
    public PluginVerifyException(String message) {
        super(message);
    }
}
