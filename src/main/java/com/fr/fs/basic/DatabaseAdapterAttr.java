/*
 * Immutable adapted flag that FSConfig stores under the tag named by XML_TAG.
 */
package com.fr.fs.basic;

/**
 * 平台数据库适配属性: 适配后内置的表由插件提供
 */
public class DatabaseAdapterAttr {
    public static final String XML_TAG = "DatabaseAdapterAttr";

    private boolean adapted;

    public DatabaseAdapterAttr(boolean adapted) {
        this.adapted = adapted;
    }

    public boolean isAdapted() {
        return adapted;
    }
}
