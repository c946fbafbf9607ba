/*
 * Logs schedule errors with a "Schedule: " prefix and the stack trace.
 */
package com.fr.schedule.util;

import com.fr.general.FRLogger;

/**
 * 定时调度的日志
 */
public class ScheduleLogUtils {
    public static void error(Exception e) {
        FRLogger.getLogger().error("Schedule: " + e.getMessage(), e);
    }
}
