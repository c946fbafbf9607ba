/*
 * Checked exception that wraps a cause and reuses the cause's message.
 */
package com.fr.schedule.output;

/**
 * FTP上传定时任务结果失败
 */
public class FTPException extends Exception {
    public FTPException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
