/*
 * Theme description whose name and custom flag are fixed at construction. The script and style
 * paths start null and can be changed later through their setters.
 */
package com.fr.fs.basic;

/**
 * 平台主题: 名称, 是否自定义, 脚本与样式路径
 */
public class Theme {
    private final String name;
    private final boolean custom;
    private String javaScriptPath;
    private String stylePath;

    public Theme(String name, boolean custom) {
        this.name = name;
        this.custom = custom;
    }

    public String getName() {
        return name;
    }

    public String getJavaScriptPath() {
        return javaScriptPath;
    }

    public void setJavaScriptPath(String javaScriptPath) {
        this.javaScriptPath = javaScriptPath;
    }

    public String getStylePath() {
        return stylePath;
    }

    public void setStylePath(String stylePath) {
        this.stylePath = stylePath;
    }
}
