package com.fr.schedule.plugin;

import com.fr.schedule.task.ScheduleTask;
import com.fr.stable.fun.Level;

import java.util.Map;

/**
 * 判断调度任务是否需要代指定用户执行的处理器。
 */

public interface ScheduleFastUserNameProcessor extends Level {


    /**
     * XML tag in platform_schedule.xml whose class attribute names the processor.
     */
    String XML_TAG = "ScheduleFastUserNameProcessor";

    int CURRENT_LEVEL = 1;

    /**
     * 是否要执行该任务
     *
     * @param task ScheduleTask 调度任务
     * @param templateFormula Map 从模板中提取到的问号表达式
     * @param defaultUserName String 默认的执行用户名
     * @return boolean 是否需要执行代指定用户执行该任务
     * @deprecated 推荐使用下面的API
     */
    @Deprecated
    boolean needFastUserName(ScheduleTask task, Map templateFormula, String defaultUserName, CallBack callBack);

    /**
     * 是否要执行该任务
     *
     * @param task ScheduleTask 调度任务
     * @param templateFormula Map 从模板中提取到的问号表达式
     * @param defaultUserName String 默认的执行用户名
     * @param processorParams CallBack 回调
     * @return 执行的最终结果
     */
    ResultOfFormula needFastUserNameExtra(ScheduleTask task, Map templateFormula, String defaultUserName, CallBack processorParams);

}
