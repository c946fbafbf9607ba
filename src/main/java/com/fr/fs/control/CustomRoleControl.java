package com.fr.fs.control;

// 自定义角色
public class CustomRoleControl {
    private static final CustomRoleControl INSTANCE = new CustomRoleControl();

    public static CustomRoleControl getInstance() {
        return INSTANCE;
    }

    // 超级角色: built in, manages every department and role
    public long getSuperCustomRoleID() {
        // A fixed id, not read from any DAO.
        return -1;
    }
}
