package com.fr.schedule.task;

/**
 * 定时调度任务
 */
public class ScheduleTask {
}
