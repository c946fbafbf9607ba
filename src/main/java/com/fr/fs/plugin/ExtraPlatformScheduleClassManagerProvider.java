package com.fr.fs.plugin;

/**
 * 定时调度插件类的管理器
 */
public interface ExtraPlatformScheduleClassManagerProvider {
}
