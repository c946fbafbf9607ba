/*
 * Immutable pair of authorize flags that FSConfig reads from and writes to the tag named by
 * XML_TAG.
 */
package com.fr.fs.basic;

/**
 * 授权属性: 编辑节点要权限(editReportAuthority), 分级授权(gradeAuthority)
 */
public class AuthorizeAttr {
    public static final String XML_TAG = "AuthorizeAttr";

    private boolean editReportAuthority;
    private boolean gradeAuthority;

    public AuthorizeAttr(boolean editReportAuthority, boolean gradeAuthority) {
        this.editReportAuthority = editReportAuthority;
        this.gradeAuthority = gradeAuthority;
    }

    public boolean isEditReportAuthority() {
        return editReportAuthority;
    }

    public boolean isGradeAuthority() {
        return gradeAuthority;
    }
}
