/*
 * Base user-name processor. It reports the interface's API level and answers the deprecated
 * needFastUserName with true for every task, so subclasses need only implement
 * needFastUserNameExtra.
 */
package com.fr.schedule.plugin.impl;

import com.fr.schedule.plugin.CallBack;
import com.fr.schedule.plugin.ScheduleFastUserNameProcessor;
import com.fr.schedule.task.ScheduleTask;

import java.util.Map;

public abstract class AbstractScheduleFastUserNameProcessor implements ScheduleFastUserNameProcessor {

	@Override
	public int currentAPILevel() {
		return CURRENT_LEVEL;
	}

	@Deprecated
	@Override
	public boolean needFastUserName(ScheduleTask task, Map templateFormula, String defaultUserName, CallBack processorParams) {
		return true;
	}

}
