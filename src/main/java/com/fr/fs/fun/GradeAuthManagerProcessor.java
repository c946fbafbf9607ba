/*
 * Plug-in hooks that update grade custom-role privileges for a user given by both name and id, and
 * that list the users for a grade id.
 */
package com.fr.fs.fun;

import com.fr.stable.fun.Level;

import java.util.List;

public interface GradeAuthManagerProcessor extends Level {
    public static final String XML_TAG = "GradeAuthManagerProcessor";

    public int CURRENT_LEVEL = 1;

     void updateGradeCustomRolePrivileges(String userName, long userId) throws Exception;

     List getAuthUser(long gradeId) throws Exception;
}
