/*
 * Base FTP transmit plugin that reports the interface's API level; transmit is left to subclasses.
 */
package com.fr.schedule.plugin.impl;

import com.fr.schedule.plugin.FTPTransmitProcessor;

public abstract class AbstractFTPTransmitProcessor implements FTPTransmitProcessor {
    @Override
    public int currentAPILevel() {
        return CURRENT_LEVEL;
    }
}
