/*
 * Maps type names to AuthenticateObjectType classes and creates fresh instances by name, with
 * default, http and ldap registered when the class loads. register adds further types but refuses
 * a name already taken. build falls back to the default type for an unknown name or a failed
 * instantiation, and getType maps an object back to its name.
 */
package com.fr.fs.auth;

import com.fr.general.FRLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用option控制的权限对象.
 * <p/>
 * 在addon中机注册<name, AuthenticateObjectType>鉴权对象管理类.
 */
public class AuthenticateObjectTypeBuilder {
    private static Map<String, Class<? extends AuthenticateObjectType>> map = new HashMap<String, Class<? extends AuthenticateObjectType>>();

    static {
        map.put("default", DefaultAuthenticateObjectType.class);
        map.put("http", HttpAuthenticateObjectType.class);
        map.put("ldap", LdapAuthenticateObjectType.class);
    }

    /**
     * 注册时写入鉴权缓存对象
     *
     * @param type       操作类型
     * @param objectType 对象类型
     */
    public static void register(String type, Class<? extends AuthenticateObjectType> objectType) {
        // The built-in names count as taken too, so registering "ldap" again throws.
        if (map.containsKey(type)) {
            throw new RuntimeException("Duplicate key!");
        }
        map.put(type, objectType);
    }

    /**
     * 通过操作类型注册, 构建鉴权缓存对象
     *
     * @param type 操作类型
     * @return 返回指定的鉴权缓存对象
     */
    public static AuthenticateObjectType build(String type) {
        Class<? extends AuthenticateObjectType> objectClass = map.get(type);
        if (objectClass == null) {
            objectClass = DefaultAuthenticateObjectType.class;
        }
        // Each call creates a new instance through the no-argument constructor; if that fails, the
        // error is logged and a plain default instance is returned instead of null.
        try {
            return objectClass.newInstance();
        } catch (InstantiationException e) {
            FRLogger.getLogger().error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            FRLogger.getLogger().error(e.getMessage(), e);
        }
        return new DefaultAuthenticateObjectType();
    }

    // the key a type is registered under, "default" for an unregistered one
    public static String getType(AuthenticateObjectType objectType) {
        for (Map.Entry<String, Class<? extends AuthenticateObjectType>> e : map.entrySet()) {
            // The match is on the exact class, so a subclass of a registered type is reported as
            // default.
            if (e.getValue() == objectType.getClass()) {
                return e.getKey();
            }
        }
        return "default";
    }
}
