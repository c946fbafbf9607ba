/*
 * Saves the mobile cover setting of entries of five kinds and manages cover image files under
 * WEB-INF/resources/mobile/cover. actionCMD checks module privilege and then, kind by kind, parses
 * a JSON map from entry key to cover id. For each entry it checks the privilege, saves the entry
 * with its new cover id and copies the cover image from the attachment cache. Finally it deletes
 * the images listed in "del". An exception in any step stops the remaining steps and makes the
 * reply "false", while entries saved earlier stay saved.
 */
package com.fr.fs.web.service;

import com.fr.cache.Attachment;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.fs.cache.EntryCacheImpl;
import com.fr.fs.control.EntryControl;
import com.fr.fs.control.EntryPoolFactory;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.platform.entry.BaseEntry;
import com.fr.general.FRLogger;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMainSetReportCoverAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "set_report_cover";
    }

    @SuppressWarnings("all")
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userId = ServiceUtils.getCurrentUserID(req);

        // Lacking this module privilege throws before anything is saved or written to the
        // response.
        if (!UserControl.getInstance().hasModulePrivilege(userId, 2L)) {
            throw new NoPrivilegeException();
        }
        boolean success = true;
        // Steps run in a fixed order, folder through bireport and then deletion; a failure partway
        // leaves the earlier saves in place.
        try {
            //保存各类实体的封面设置
            String folderCoverIds = WebUtils.getHTTPRequestParameter(req, "folder");     //文件夹封面id
            this.saveEntryCover(req,folderCoverIds, EntryPoolFactory.getEntry("folder"), userId);
            String reportCoverIds = WebUtils.getHTTPRequestParameter(req, "report");            //模板实体封面id
            this.saveEntryCover(req,reportCoverIds, EntryPoolFactory.getEntry("report"), userId);
            String weblinkCoverIds = WebUtils.getHTTPRequestParameter(req, "link");            // 网页封面id
            this.saveEntryCover(req,weblinkCoverIds, EntryPoolFactory.getEntry("link"), userId);
            String processTypeCoverIds = WebUtils.getHTTPRequestParameter(req, "processType");  //进程封面id
            this.saveEntryCover(req,processTypeCoverIds, EntryPoolFactory.getEntry("processType"), userId);
            String bireportCoverIds = WebUtils.getHTTPRequestParameter(req, "bireport");      //表单实体封面id
            this.saveEntryCover(req,bireportCoverIds, EntryPoolFactory.getEntry("bireport"), userId);
            String delImages = WebUtils.getHTTPRequestParameter(req, "del");      //要删除的封面图片
            this.deleteOldImages(req,delImages);
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
            success = false;
        }

        PrintWriter pw = WebUtils.createPrintWriter(res);
        // The body is the text "true" or "false".
        pw.write(success+"");
        pw.flush();
        pw.close();
    }
    @SuppressWarnings("all")
    private void saveEntryCover(HttpServletRequest req,String entryCoverIds, BaseEntry baseEntry, long userId) throws Exception {
        // Each key is the entry kind's type prefix followed by a numeric id, and each value is the
        // cover id to store on that entry.
        JSONObject jo = new JSONObject(entryCoverIds);
        Iterator iter = jo.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = jo.getString(key);
            // Example: a key made of the prefix followed by 42 yields id 42; a non-numeric suffix
            // throws NumberFormatException and aborts the whole request.
            long entryId = Long.parseLong(key.substring(baseEntry.getTypePrefix().length()));
            int entryType = baseEntry.getEntryType();

            BaseEntry destEntry = (BaseEntry) EntryCacheImpl.getInstance().getCacheEntry(entryType, entryId);
            // The privilege check runs before the cover id is changed and saved.
            EntryControl.getInstance().checkSaveOrUpdateEntryPrivilege(destEntry, userId);
            destEntry.setMobileCoverId(value);
            EntryControl.getInstance().saveOrUpdateEntry(destEntry);

            // Only values longer than one character lead to an image copy; shorter values only
            // update the entry.
            if (value.length() > 1) {
                saveCoverImageById(req,value);
            }
        }
    }
    /**
     * Copies a cached attachment into the cover directory under a file named by the cover id; when
     * no attachment is found for the id, nothing is written.
     */
    private void saveCoverImageById(HttpServletRequest req,String id)throws Exception{
        Attachment attachment = AttachmentCacheManager.getAttachment(id);
        if(attachment != null){
            byte[] data = attachment.getBytes();
            String realDiskPath = req.getSession().getServletContext().getRealPath("/");
            String innerFilePath = StableUtils.pathJoin(new String[]{realDiskPath, "WEB-INF", "resources", "mobile", "cover"});
            File innerFile = new File(innerFilePath);
            String filePath = StableUtils.pathJoin(new String[]{innerFilePath, id});
            // The canonical target must lie strictly inside the cover directory; an id that
            // escapes it, for example through "..", throws, and actionCMD then replies "false".
            if(!new File(filePath).getCanonicalPath().startsWith(innerFile.getCanonicalPath() + File.separator)){
                throw new IllegalArgumentException("invalid cover id: " + id);
            }
            // Creates the cover directory on first use so the stream below can open.
            if(!innerFile.exists() && !innerFile.isDirectory()){
                innerFile.mkdirs();
            }
            // Overwrites any existing image with the same id.
            try (OutputStream outputStream = new FileOutputStream(filePath)) {
                outputStream.write(data);
                outputStream.flush();
            }
        }
    }
    private void deleteOldImages(HttpServletRequest req,String delImages) throws Exception{
        // Expects a JSON array of file names; each name is reduced to its last path part before
        // the cover directory path is built.
        JSONArray jsonArray = new JSONArray(delImages);
        for (int i = 0; i < jsonArray.length(); i++) {
            // 只取文件名, 防止删除封面目录以外的文件
            String name = new File(jsonArray.getString(i)).getName();
            String realDiskPath = req.getSession().getServletContext().getRealPath("/");
            String filePath = StableUtils.pathJoin(new String[]{realDiskPath,"WEB-INF", "resources", "mobile", "cover", name});
            File file = new File(filePath);
            // Only existing regular files are removed, and the result of delete is ignored, so a
            // failed delete goes unreported.
            if(file.isFile() && file.exists()){
                file.delete();
            }
        }
    }
}
