package com.fr.schedule.plugin;

/**
 * 定时任务处理器回调
 */
public interface CallBack {
}
