package com.fr.schedule.output;

/**
 * 定时任务结果的一种处理方式(邮件, FTP, 打印...), 插件可扩展
 */
public interface OutputFileAction {
}
