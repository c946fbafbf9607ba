package com.fr.schedule.plugin;

/**
 * 代指定用户执行的判断结果
 */
public interface ResultOfFormula {
}
