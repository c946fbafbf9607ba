/*
 * Keeps the running platform modules in a static map from module name to FSPlate instance.
 * startPlate loads a module class by name, initialises its data and registers it only when the
 * module reports support. The remaining methods read the map or pass a call on to the module found
 * by name. A servlet-stop listener, added when the class loads, releases every module still in the
 * map.
 */
package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.general.FRLogger;
import com.fr.general.GeneralUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 模式生产工厂类
 */
public class PlateFactory {

    /**
     * Shared by all the static methods and the stop listener; each name maps to one module, and a
     * later put under the same name replaces the earlier one.
     */
    private static Map<String, FSPlate> map = new HashMap<String, FSPlate>();

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            @Override
            public void onServletStop() {
                // Each release is caught on its own, so one failing module does not stop the rest
                // from being released.
                for (FSPlate plate : map.values()) {
                    try {
                        plate.release();
                    } catch (Throwable t) {
                        FRContext.getLogger().error("shutdown fs module schedule failed" + t.getMessage());
                    }
                }
            }
        });
    }

    private PlateFactory() {
    }

    /**
     * 开始一种新的模块
     * 设置该模块是否可用的，检验是否存在该模块
     * 设置这种新模式之间的关联关系，放到内存中
     *
     * @param moduleName 模块名称
     * @param className  模块类名
     */
    public static void startPlate(String moduleName, String className) {
        try {
            Class c = GeneralUtils.classForName(className);
            // Needs a public no-argument constructor; a class that is not an FSPlate fails this
            // cast and is handled by the generic catch below.
            FSPlate plate = (FSPlate) c.newInstance();
            // A module that is not supported is neither initialised nor registered, so later
            // lookups by its name return null.
            if (plate != null && plate.isSupport()) {
                //初始化
                plate.initData();
                //注册模块
                putPlate2Factory(moduleName, plate);
                // The module's platform-manage markers are registered only after the module is in
                // the map.
                StableFactory.registerMarkedObjectToCollection("PlatformManageModule", plate.supportPlatformManageModules());
            }
        } catch (ClassNotFoundException e) {
            // A missing class is logged at info level and any other failure as an error; in
            // neither case is the module registered.
            FRLogger.getLogger().info("Plate " + className + " is not exist!");
        } catch (Exception e) {
            FRLogger.getLogger().error("Cannot start plate:" + className);
        }
    }

    /**
     * 应用模块.
     *
     * @return 应用的模块
     */
    public static String[] supportModules() {
        // Names come out in HashMap order, not in the order the modules were started.
        Set<String> set = map.keySet();
        return set.toArray(new String[set.size()]);
    }

    /**
     * 该模式名称的迭代器
     *
     * @return 该模式名称的迭代器
     */
    public static Iterator<String> plateNameIterator() {
        // Iterates the map's live key set rather than the copy that supportModules returns.
        return map.keySet().iterator();
    }

    /**
     * 根据模块类名称，得到该模块的用户类关系映射
     *
     * @param plateName 模块名
     * @return 该类名对应的关系类
     */
    public static Class getRelationClassByName(String plateName) {
        // Unlike getTableDataColumnsByName, this and the mapper and privilege lookups below make
        // no null check, so the name must already be registered.
        return getPlateByName(plateName).getRelationClass();
    }

    /**
     * 根据模式名称，得到数据库对应列
     *
     * @param plateName 模块名
     */
    public static TableDataDAOControl.ColumnColumn[] getTableDataColumnsByName(String plateName) {
        if (getPlateByName(plateName) != null) {
            return getPlateByName(plateName).getTableDataColumns();
        }
        // An unknown module yields an empty array rather than null.
        return new TableDataDAOControl.ColumnColumn[0];
    }

    /**
     * 将模块按名称放入工厂
     *
     * @param plateName 模块名称
     * @param plate     模块(插入)
     */
    public static void putPlate2Factory(String plateName, FSPlate plate) {
        // A null module is ignored, which leaves any existing entry for that name in place.
        if (plate != null) {
            map.put(plateName, plate);
        }
    }

    /**
     * 根据名称获取该模块
     *
     * @param plateName 模块名称
     * @return 返回一种模块
     */
    public static FSPlate getPlateByName(String plateName) {
        return map.get(plateName);
    }

    /**
     * 根据模块名称得到该模块下公司与表的依赖关系
     *
     * @param plateName 模块名
     * @return 返回公司在此模块下的依赖关系
     */
    public static RelationFCMapper getRelationFCMapper4Company(String plateName) {
        return getPlateByName(plateName).getRelationFCMapper4Company();

    }

    /**
     * @param plateName 模块名
     * @return 返回用户在此模块下的依赖关系
     */
    public static RelationFCMapper getRelationFCMapper4Custom(String plateName) {
        return getPlateByName(plateName).getRelationFCMapper4Custom();
    }

    /**
     * 创建该模块对象
     *
     * @param id        id
     * @param plateName 模块名
     * @return 模块的对象
     */
    public static Object createPrivilegeObject4Plate(long id, String plateName) {
        return getPlateByName(plateName).createPrivilegeObject(id);
    }

    /**
     * 是否存在该模块
     *
     * @param plateName 名称
     * @return 若存在该模块，就返回TRUE ，否则返回 false
     */
    public static boolean containsPlate(String plateName) {
        return map.containsKey(plateName);
    }
}
