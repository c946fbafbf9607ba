/*
 * Holds the devices bound to one user, matching each DeviceInfo by its MAC address compared
 * case-insensitively. Binding, unbinding and changes to the passed flag all work on one mutable
 * list, and addDeviceInfo merges into an existing entry instead of adding a second one with the
 * same MAC. The list is read from and written to XML as a UserDevice element with nested
 * DeviceInfo children, and it can also be exported as a JSON array.
 */
package com.fr.fs.device;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Devices bound to one user. Equality and hashCode use only username.
 */
public class UserDevice implements XMLable {
    public static final String XML_TAG = "UserDevice";

    private String username;
    /**
     * Holds at most one entry per MAC when filled through addDeviceInfo or bind; readXML and the
     * constructor add entries without that check.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();

    public UserDevice() {
    }

    /**
     * Starts the list with the given device, added directly without the MAC merge that
     * addDeviceInfo performs.
     */
    public UserDevice(String username, DeviceInfo deviceInfo) {
        this.username = username;
        deviceInfoList.add(deviceInfo);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }




    public boolean isEmpty() {
        return deviceInfoList.isEmpty();
    }

    /**
     * On a case-insensitive MAC match, the stored entry takes the incoming passed flag and device
     * name but keeps its own MAC spelling; only when nothing matches is the new object added. For
     * example, with "AA:BB" stored, an incoming "aa:bb" marked passed updates the stored entry in
     * place.
     */
    public void addDeviceInfo(DeviceInfo deviceInfo) {
        boolean find = false;
        for (DeviceInfo inList : deviceInfoList) {
            if (isMacAddressMatch(inList.getMacAddress(),
                    deviceInfo.getMacAddress())) {
                inList.setPassed(deviceInfo.isPassed());
                inList.setDeviceName(deviceInfo.getDeviceName());
                find = true;
                break;
            }
        }
        if (!find) {
            deviceInfoList.add(deviceInfo);
        }
    }

    /**
     * Returns true only when a matching device is also passed; matchMacAddressNoPassCheck below
     * leaves out the passed test.
     */
    public boolean matchMacAddress(String macAddress) {
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (isMacAddressMatch(deviceInfo.getMacAddress(), macAddress)
                    && deviceInfo.isPassed()) {
                return true;
            }
        }
        return false;
    }

    public boolean matchMacAddressNoPassCheck(String macAddress) {
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (isMacAddressMatch(deviceInfo.getMacAddress(), macAddress)
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first case-insensitive match, or null when none matches.
     */
    public DeviceInfo findDeviceInfoByMacAddress(String macAddress) {
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (isMacAddressMatch(deviceInfo.getMacAddress(), macAddress)) {
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * With a non-blank MAC, only the first matching device is removed and passed is ignored. With
     * a blank MAC, passed works as a filter: "false" removes every unpassed device, "true" removes
     * every passed one, and any other value, including null, removes nothing.
     */
    public void unbind(String macAddress, String passed) {
        Iterator<DeviceInfo> iterator = deviceInfoList.iterator();
        if (!StringUtils.isBlank(macAddress)) {
            while (iterator.hasNext()) {
                DeviceInfo deviceInfo = iterator.next();
                if (isMacAddressMatch(deviceInfo.getMacAddress(), macAddress)) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            while (iterator.hasNext()) {
                DeviceInfo deviceInfo = iterator.next();
                // For one device the two tests can never both be true, so iterator.remove is never
                // called twice on the same element.
                if (!deviceInfo.isPassed() && "false".equals(passed)) {
                    iterator.remove();
                }
                if (deviceInfo.isPassed() && "true".equals(passed)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * When MAC and name are both non-blank, an existing device with that MAC is marked passed and
     * keeps its old name; otherwise a new passed device is added. When either one is blank, every
     * device in the list is marked passed instead.
     */
    public void bind(String macAddress, String deviceName) {
        if (!StringUtils.isBlank(macAddress) && !StringUtils.isBlank(deviceName)) {
            DeviceInfo deviceInfo = findDeviceInfoByMacAddress(macAddress);
            if (deviceInfo != null) {
                deviceInfo.setPassed(true);
            } else {
                DeviceInfo info = new DeviceInfo(macAddress, deviceName, true);
                addDeviceInfo(info);
            }
        } else {
            for (DeviceInfo deviceInfo : deviceInfoList){
                deviceInfo.setPassed(true);
            }

        }
    }

    /**
     * A blank currentMac or a MAC that matches nothing leaves the list unchanged; newMac is stored
     * exactly as given.
     */
    public void updateMacAddress(String currentMac, String newMac) {
        if (StringUtils.isBlank(currentMac)){
            return;
        }
        DeviceInfo deviceInfo = findDeviceInfoByMacAddress(currentMac);
        if (deviceInfo !=null){
            deviceInfo.setMacAddress(newMac);
        }
    }

    public JSONArray toJSONArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            jsonArray.put(deviceInfo.toJSONObject());

        }
        return jsonArray;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Clearing on the attribute pass makes a reread replace the list instead of appending to
        // it.
        if(reader.isAttr()) {
            deviceInfoList.clear();
        }
        if(reader.isChildNode()) {
            // Only a UserDevice child sets username and reads nested DeviceInfo elements; other
            // tags are skipped.
            if(reader.getTagName().equals(XML_TAG)){
                username = reader.getAttrAsString("username",null);
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if(reader.isChildNode()){
                            if(reader.getTagName().equals("DeviceInfo")){
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.readXML(reader);
                                deviceInfoList.add(deviceInfo);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Writes username as an attribute and then each DeviceInfo inside it, which is the shape
     * readXML reads back.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("username",username);
        for(DeviceInfo deviceInfo : deviceInfoList){
            deviceInfo.writeXML(writer);
        }
        writer.end();
    }

    /**
     * The clone has its own deviceInfoList, holding the same device infos.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        UserDevice cloned = (UserDevice) super.clone();
        // Copying the list stops adds and removes on the clone from changing the original's list.
        cloned.deviceInfoList = new ArrayList<DeviceInfo>(deviceInfoList);
        return cloned;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof UserDevice){
           return ComparatorUtils.equals(((UserDevice) obj).username, username);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, so a null username hashes to 0.
        return username == null ? 0 : username.hashCode();
    }

    private boolean isMacAddressMatch(String macAddress, String requestMac) {
        return  ComparatorUtils.equalsIgnoreCase(macAddress,requestMac);
    }


}
