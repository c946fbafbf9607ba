/*
 * Serves department lookups, edits and JSON trees by passing reads to the shared
 * DepartmentCacheImpl and writes to the department DAO from FSConfig's provider. Each write goes
 * to the DAO first, and the cache changes only after the DAO reports success; if the cache update
 * throws, the whole cache is rebuilt with reInit so it does not stay half-updated. Adding or
 * deleting a department also creates or removes its company role through CompanyRoleControl, and
 * deletion refreshes the user cache. The JSON builders shape their output by the provider's
 * control type: type 0 wraps the tree under the root node, and any other type lists the root's
 * children.
 */
package com.fr.fs.control;

import com.fr.base.FRContext;
import com.fr.data.dao.RelationObject;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CompanyRoleCacheImpl;
import com.fr.fs.cache.DepartmentCacheImpl;
import com.fr.fs.cache.DepartmentTreeNode;
import com.fr.fs.cache.UserCacheImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DepartmentControl {
    /**
     * Lazily created shared instance; the class keeps no instance state, so every caller works on
     * the same caches through it.
     */
    private static DepartmentControl dc = null;
    
    public static DepartmentControl getInstance() {
        if(dc == null) {
            dc = new DepartmentControl();
        }
        return dc;
    }
    
    /**
     * Reads straight from the cache with no id check; what an unknown id returns depends on
     * DepartmentCacheImpl.
     */
    public Department getDepartment(long id) {
        return DepartmentCacheImpl.getInstance().getDepartment(id);
    }
    
    public Department getDepartmentByNameAndPid(String name, long pid) throws Exception {
        return DepartmentCacheImpl.getInstance().getDepartmentByNameAndPid(name, pid);
    }
    
    public Long[] getDpidsByPid(long pid) throws Exception {
        return DepartmentCacheImpl.getInstance().getDpidsByPid(pid);
    }
    
    /**
     * Keeps only the User at index 1 of each row from getUserAndPosts; a user holding several
     * posts in the department appears once, as far as User equality lets the HashSet merge them.
     */
    public Set<User> getUsers(long id) throws Exception {
        Set<User> users = new HashSet<User>();
        
        // A negative id makes getUserAndPosts return null; calling iterator() on it threw
        // NullPointerException, so the null is now checked and the loop gives no users then.
        List<Object[]> userAndPosts = getUserAndPosts(id);
        Iterator<Object[]> it = userAndPosts == null ? null : userAndPosts.iterator();
        while(it != null && it.hasNext()) {
            Object[] objs = it.next();
            users.add((User)objs[1]);
        }
        
        return users;
    }
    
    /**
     * Builds one Object[] per user-post relation: index 0 is the relation's own id as a Long,
     * index 1 the User and index 2 the Post, and the other methods here read these fixed
     * positions. A negative id returns null rather than an empty list, so callers must check.
     */
    public List getUserAndPosts(long id) throws Exception {
        if(id < 0) {
            return null;
        }
        
        Iterator it = FSConfig.getProviderInstance().getControl().getDepartmentDAO().getUserAndPostIterator(id, true);
        List<Object[]> users = new ArrayList<Object[]>();
        while(it.hasNext()) {
            RelationObject ro = (RelationObject)it.next();
            User u = (User)ro.getValue(User.class);
            Post p = (Post)ro.getValue(Post.class);
            users.add(new Object[]{Long.valueOf(ro.getId()), u, p});
        }
        
        return users;
    }
    
    /**
     * Turns each row into an object with the relation id plus the user id and name and the post id
     * and name; a negative department id gives an empty array rather than null.
     */
    public JSONArray getUserAndPostsInfo(long id) throws Exception {
        JSONArray ja = new JSONArray();
        List<Object[]> userAndPosts = getUserAndPosts(id);
        if(userAndPosts != null) {
            int n = userAndPosts.size();
            for(int i = 0; i < n; i++) {
                Object[] objs = userAndPosts.get(i);
                JSONObject jo = new JSONObject();
                jo.put("id", ((Long)objs[0]).longValue());
                User u = (User)objs[1];
                jo.put("userid", u.getId());
                jo.put("username", u.getUsername());
                Post p = (Post)objs[2];
                jo.put("postid", p.getId());
                jo.put("postname", p.getPostname());
                ja.put(jo);
            }
        }
        return ja;
    }
    
    /**
     * Walks the rows like getUserAndPostsInfo but keeps only those whose post id equals postid,
     * and reports the user's real name instead of post fields; for example, rows with posts 5, 7
     * and 5 and postid 5 give two entries.
     */
    public JSONArray getUserInfoByDepartAndPost(long departmentid, long postid) throws Exception{
        JSONArray ja = new JSONArray();
        List<Object[]> userAndPosts = getUserAndPosts(departmentid);
        if(userAndPosts != null) {
            int n = userAndPosts.size();
            for(int i = 0; i < n; i++) {
                Object[] objs = userAndPosts.get(i);
                Post p = (Post)objs[2];
                if(p.getId() != postid){
                    continue;
                }
                JSONObject jo = new JSONObject();
                jo.put("id", ((Long)objs[0]).longValue());
                User u = (User)objs[1];
                jo.put("userid", u.getId());
                jo.put("username", u.getUsername());
                jo.put("realname", u.getRealname());
                ja.put(jo);
            }
        }
        return ja;
    }
    
    /**
     * Renames only when no sibling under the same parent already has newName, or the match is this
     * department itself, so renaming to the current name still reaches the DAO. Returns false for
     * a negative id, a blank name, an unknown department, a name clash or a failed DAO update.
     */
    public boolean updateDepartmentName(long id, String newName) throws Exception{
        if(id < 0 || StringUtils.isBlank(newName)) {
            return false;
        }
        Department dep = getDepartment(id);
        if (dep == null) {
            return false;
        }
        Department sameName = getDepartmentByNameAndPid(newName, dep.getPid());
        if(sameName == null || sameName.getId() == dep.getId()) {
            if(FSConfig.getProviderInstance().getControl().getDepartmentDAO().updateDepartmentName(id, newName)){
                try {
                    DepartmentCacheImpl.getInstance().cacheNewName(id, newName);
                } catch (Exception ex) {
                    DepartmentCacheImpl.getInstance().reInit();
                }
                return true;
            }
        }          
        return false;
    }
    
    /**
     * Unlike updateDepartmentName, this makes no sibling-name check before the DAO update; a null
     * department returns false without touching the DAO.
     */
    public boolean updateDepartment(Department department) throws Exception{
        if(department == null) {
            return false;
        }
        if(FSConfig.getProviderInstance().getControl().getDepartmentDAO().updateDepartment(department)){
            try {
                DepartmentCacheImpl.getInstance().cacheNewName(department.getId(), department.getName());
            } catch (Exception ex) {
                DepartmentCacheImpl.getInstance().reInit();
            }
            return true;
        }
        return false;
    }
    
    /**
     * Refuses a duplicate name under the same parent: the existing sibling's id is written into
     * the passed department and false is returned, so a caller can read department.getId() to find
     * that sibling.
     */
    public boolean addDepartment(Department department) throws Exception{
        if(department == null) {
            return false;
        }
        Department sameName = getDepartmentByNameAndPid(department.getName(), department.getPid());
        if(sameName != null) {
            department.setId(sameName.getId());
            return false;
        }
        FSConfig.getProviderInstance().getControl().getDepartmentDAO().save(department);
        // The save is expected to set the generated id; a negative id afterwards counts as a
        // failed save, and nothing is cached or linked.
        if(department.getId() < 0) {
            return false;        
        } else {
            try {
                DepartmentCacheImpl.getInstance().cache(department);
            } catch (Exception ex) {
                DepartmentCacheImpl.getInstance().reInit();
            }
            
            // Each new department gets a company role that pairs it with the post-all id, the same
            // pairing that deleteDepartment looks up and removes.
            long postAllId = CompanyRoleControl.getInstance().getPostAllID();
            CompanyRole companyRole = new CompanyRole(postAllId, department.getId(), "");
            CompanyRoleControl.getInstance().addCompanyRole(companyRole);
            
            return true;
        }
    }

    /**
     * Passes a null separator, which leaves the joining text to the cache.
     */
    public String getDepartmentShowName(long id) {
        return getDepartmentShowName(id, null);
    }

    /**
     * A negative id gives null without touching the cache.
     */
    public String getDepartmentShowName(long id, String split) {
        if(id < 0) {
            return null;
        }
        return DepartmentCacheImpl.getInstance().getShowDepartmentName(id, split);
    }
    
    /**
     * A negative id gives null; otherwise the result is the cache's array of ids along the
     * department's path.
     */
    public Long[] getDepartmentIDPath(long id) {
        if(id < 0) {
            return null;
        }
        return DepartmentCacheImpl.getInstance().getDepartmentPath(id);
    }
    
    /**
     * Cleanup runs in three independent stages. A failure in one rebuilds or clears that cache and
     * lets the next stage run. The result is false if either the role delete or the cache removal
     * reports false. The department row is deleted through the DAO before the cache.
     */
    public boolean deleteDepartment(long id) throws Exception {
        boolean ret = true;
        
        try {
            // Only the first role found for this department and the post-all id is deleted; an
            // empty list leaves ret true.
            List cRoles = CompanyRoleControl.getInstance().getJRole(id, CompanyRoleControl.getInstance().getPostAllID());
            if(!cRoles.isEmpty()){
                ret = CompanyRoleControl.getInstance().deleteCompanyRole(((CompanyRole)cRoles.get(0)).getId());
            }            
        } catch(Exception e) {
            // A failure here rebuilds the role cache instead of stopping the department delete.
            CompanyRoleCacheImpl.getInstance().reInitCache();
        }
        
        try {
            // The calls stay left of && so the DAO delete and the cache removal run even when an
            // earlier stage already set ret to false; for example, a role delete returning false
            // and a DAO delete returning true still removes the row and gives false. If either
            // call throws, ret keeps its earlier value and the cache is rebuilt.
            ret = FSConfig.getProviderInstance().getControl().getDepartmentDAO().deleteDepartment(id) && ret;
            ret = DepartmentCacheImpl.getInstance().removeCache(id) && ret;
        } catch(Exception e) {
            DepartmentCacheImpl.getInstance().reInit();
        }
       
        try {
            // Runs last, so user data tied to the department is refreshed once the department is
            // gone; on failure the whole user cache is dropped.
            UserCacheImpl.getInstance().refreshAfterDelDepartment(id);
        } catch(Exception e) {
            UserCacheImpl.getInstance().removeAllCache();
        }
        
        return ret;
    }
    
    /**
     * The super custom role skips filtering and gets the same tree as getAllDepartmentInfo. Other
     * roles get only the nodes that the root's getNodes returns for cRoleID, laid out by control
     * type in the same way.
     */
    public JSONArray getDepartmentInfoPrivilege(long cRoleID, boolean isHasAll) throws Exception{
        if(cRoleID == CustomRoleControl.getInstance().getSuperCustomRoleID()) {
            return getAllDepartmentInfo(isHasAll);
        }
        
        JSONArray returnArray = null;
        if(FSConfig.getProviderInstance().getControl().getControlType() == 0){
            returnArray = createPrivilegeJSONConfigFromRoot(cRoleID);
        }else{
            returnArray = createPrivilegeJSONConfigWithNoRoot(cRoleID);
        }
        
        //是否要有个所有部门
        if(isHasAll){
            // The all-departments entry goes after the tree, and only when the cache holds a
            // department under CompanyRoleControl's all-department id.
            Department alldep = DepartmentCacheImpl.getInstance().getDepartment(CompanyRoleControl.getInstance().getDepartmentAllID()); 
            if(alldep != null) {
                returnArray.put(alldep.createJSONConfig());
            }
        }
        
        return returnArray;
    }
    
    /**
     * Wraps the role-filtered children in a single root object under the key ChildNodes. When
     * grade authority is on and the role lacks the all-departments grant, the bare children are
     * returned instead, so such a role never sees the root.
     */
    private JSONArray createPrivilegeJSONConfigFromRoot(long cRoleID) throws JSONException{
        JSONArray returnArray = new JSONArray();
        
        DepartmentTreeNode departmentNode = DepartmentCacheImpl.getInstance().getRootNode();
        JSONArray childNodes = createPrivilegeJSONConfigWithNoRoot(cRoleID);
        
        //节点授权
        if(FSConfig.getProviderInstance().getAuthorizeAttr().isGradeAuthority()){
            if(!hasAllDepartmentPrivilege(cRoleID)){ 
                //如果没有所有部门的权限，则不需要显示根节点
                return childNodes;
            }
        }
        
        JSONObject rootObject = departmentNode.getDepartment().createJSONConfig();
        rootObject.put("ChildNodes", childNodes);
        
        returnArray.put(rootObject);
        
        return returnArray;
    }
    
    /**
     * Asks the root node for the child nodes visible to cRoleID, passing null as the second
     * argument, and serializes each one; a null or empty result gives an empty array.
     */
    private JSONArray createPrivilegeJSONConfigWithNoRoot(long cRoleID) throws JSONException{
        DepartmentTreeNode[] depNodes = DepartmentCacheImpl.getInstance().getRootNode().getNodes(cRoleID, null);
        JSONArray returnArray = new JSONArray();
        
        if(!ArrayUtils.isEmpty(depNodes)){
            for(DepartmentTreeNode depNode : depNodes){
                returnArray.put(depNode.createJSONConfig());
            }
        }
        
        return returnArray;
    }
    
    /**
     * Looks for a privilege of type 0 whose department-or-role id is -1, which this method treats
     * as holding all departments. If loading the privileges throws, the message is logged and the
     * empty starting set is kept, so the answer is false.
     */
    private boolean hasAllDepartmentPrivilege(long cRoleID){
        Set<RoleDepAndCRolePrivilege> privilegeSet = new HashSet<RoleDepAndCRolePrivilege>();
        try{
            privilegeSet = UserCacheImpl.getInstance().getAllDepAndCRolePrivileges(cRoleID);
        }catch(Exception e){
            FRContext.getLogger().error(e.getMessage());
        }
        
        for(RoleDepAndCRolePrivilege privilege : privilegeSet){
            if(privilege.getType() == 0
                    && privilege.getDeporcroleid() == -1){
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Unfiltered counterpart of getDepartmentInfoPrivilege: control type 0 gives one element, the
     * whole root node's JSON, and any other type gives one element per top-level node with no
     * root.
     */
    public JSONArray getAllDepartmentInfo(boolean hasAll) throws Exception {
            JSONArray ja = new JSONArray();
            if(FSConfig.getProviderInstance().getControl().getControlType() == 0){
                ja.put(DepartmentCacheImpl.getInstance().getRootNode().createJSONConfig());
            }else{
                DepartmentTreeNode[] tns = DepartmentCacheImpl.getInstance().getRootNode().getNodes();
                if(!ArrayUtils.isEmpty(tns)) {
                    for(int i = 0; i < tns.length; i++) {
                        ja.put(tns[i].createJSONConfig());
                    }
                }
            }
            //是否要有个所有部门
            if(hasAll){
                Department alldep = DepartmentCacheImpl.getInstance().getDepartment(CompanyRoleControl.getInstance().getDepartmentAllID()); 
                if(alldep != null) {
                    ja.put(alldep.createJSONConfig());
                }
            }
            return ja;
            
    }
}
