/*
 * Plugin contract for sending output files over FTP, registered under MARK_STRING.
 */
package com.fr.schedule.plugin;

import com.fr.stable.fun.Level;

import java.io.File;

public interface FTPTransmitProcessor extends Level {
    String MARK_STRING = "FTPTransmitProcessor";
    int CURRENT_LEVEL = 1;

    void transmit(File[] outputs, String servername, int port, String username, String password, String pathname)
            throws Exception;
}
