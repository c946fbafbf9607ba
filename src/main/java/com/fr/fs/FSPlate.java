/*
 * Contract for a plugin-supplied platform module: a support check, data setup and release,
 * relation mappers for company and custom roles, table data columns, and privilege objects built
 * from an id.
 */
package com.fr.fs;

import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;

/**
 * 平台模块, 由插件实现, PlateFactory创建并注册
 */
public interface FSPlate {
    boolean isSupport();

    void initData();

    // 模块提供的平台管理项, 注册到"PlatformManageModule"集合
    Object supportPlatformManageModules();

    void release();

    Class getRelationClass();

    TableDataDAOControl.ColumnColumn[] getTableDataColumns();

    RelationFCMapper getRelationFCMapper4Company();

    RelationFCMapper getRelationFCMapper4Custom();

    Object createPrivilegeObject(long id);
}
