package com.fr.fs.control.dao.tabledata;

/**
 * 以数据集为用户来源的控制
 */
public class TableDataDAOControl {
    // 模块在数据集中对应的列
    public static class ColumnColumn {
    }
}
