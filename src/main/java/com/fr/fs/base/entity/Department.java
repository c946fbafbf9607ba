/*
 * Department record with an id, a name and a parent id. createJSONConfig puts id, pid and the name
 * under text, and DepartmentTreeNode extends that object with the department's children.
 */
package com.fr.fs.base.entity;

import com.fr.json.JSONObject;

// 部门; id -1 = not saved yet, pid -1 = directly under the root
public class Department {
    private long id = -1;
    private String name;
    private long pid;

    public Department(String name, long pid) {
        this.name = name;
        this.pid = pid;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public long getPid() { return pid; }

    public JSONObject createJSONConfig() {
        return new JSONObject().put("id", id).put("pid", pid).put("text", name);
    }
}
