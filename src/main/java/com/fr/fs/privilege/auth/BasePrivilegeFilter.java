package com.fr.fs.privilege.auth;

import com.fr.privilege.base.PrivilegeVote;

import javax.servlet.http.HttpServletRequest;

/**
 * 报表访问的权限过滤: the host asks it for a vote before a report is shown
 */
public abstract class BasePrivilegeFilter {
    public abstract int getID();

    public abstract PrivilegeVote filter(HttpServletRequest request);

    // how long a link opened without a check stays alive, in milliseconds
    protected long getTimeout() {
        // 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes. Overrides must also return milliseconds.
        return 30 * 60 * 1000L;
    }
}
