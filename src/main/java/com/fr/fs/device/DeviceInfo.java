/*
 * Holds one device bound to a user: its MAC address, its name and whether it passed. It converts
 * to JSON, and reads and writes itself as XML attributes. readXML expects the reader to sit on a
 * DeviceInfo node, and writeXML emits the same three attribute names, so a written node reads back
 * the same.
 */
package com.fr.fs.device;

import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 用户绑定的一台设备: MAC地址, 设备名, 是否通过
 */
public class DeviceInfo {
    public static final String XML_TAG = "DeviceInfo";

    private String macAddress;
    private String deviceName;
    private boolean passed;

    public DeviceInfo() {
    }

    public DeviceInfo(String macAddress, String deviceName, boolean passed) {
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.passed = passed;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public JSONObject toJSONObject() {
        return new JSONObject().put("macAddress", macAddress).put("deviceName", deviceName).put("passed", passed);
    }

    // 读当前DeviceInfo节点的属性
    public void readXML(XMLableReader reader) {
        // A missing attribute leaves the field null.
        macAddress = reader.getAttrAsString("macAddress", null);
        deviceName = reader.getAttrAsString("deviceName", null);
        // A missing attribute reads as "false". Boolean.parseBoolean takes only a case-insensitive
        // "true" as true, so "yes" or "1" becomes false.
        passed = Boolean.parseBoolean(reader.getAttrAsString("passed", "false"));
    }

    public void writeXML(XMLPrintWriter writer) {
        // passed is written as "true" or "false", which parseBoolean in readXML reads back
        // unchanged.
        writer.startTAG(XML_TAG).attr("macAddress", macAddress).attr("deviceName", deviceName)
                .attr("passed", String.valueOf(passed)).end();
    }
}
