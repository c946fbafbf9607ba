/*
 * Plug-in hooks, versioned by CURRENT_LEVEL, that each receive the XML reader together with the
 * object being read: a data control, a device info, or the FSConfig along with the current child
 * tag name or attribute pass.
 */
package com.fr.fs.fun;

import com.fr.fs.FSConfig;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.device.DeviceInfo;
import com.fr.stable.fun.Level;
import com.fr.stable.xml.XMLableReader;

public interface FSConfigCompatibleProcessor extends Level {
    public static final String XML_TAG = "FSConfigCompatibleProcessor";

    public int CURRENT_LEVEL = 1;

     void compatibleWithDataControl(TableDataDAOControl dataControl, XMLableReader reader);

     void compatibleWithDeviceInfo(DeviceInfo deviceInfo, XMLableReader reader);

     void compatibleFSConfigChildNode(XMLableReader reader, String tagName, FSConfig fsConfig);

     void compatibleFSConfigAttr(XMLableReader reader, FSConfig fsConfig);

     /**
      * Unlike the other hooks, this one gets neither a reader nor a target object.
      */
     void compatibleControlSet();

}
