/*
 * Callback with one method that takes a single value of type T per call.
 */
package com.fr.fs.plugin.op.web.helper;

// 回调，例如下载进度
public interface Procedure<T> {
    void procedure(T t);
}
