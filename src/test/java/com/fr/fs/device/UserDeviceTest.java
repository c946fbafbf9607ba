/*
 * Takes one user's device record through binding, a MAC change, an XML write and read-back, and
 * unbinding. The starting device does not match until bind is called with its MAC in lower case.
 * After that it matches, and it keeps its first name, so bind reuses the known entry. The
 * read-back copy must give the same JSON, and two unbind calls must leave it empty.
 */
package com.fr.fs.device;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import static org.junit.Assert.*;

public class UserDeviceTest {
    @Test
    public void bindsMatchesAndRoundTripsDevices() throws Exception {
        UserDevice device = new UserDevice("ann", new DeviceInfo("AA-01", "phone", false));
        assertFalse(device.matchMacAddress("aa-01"));
        device.bind("aa-01", "other");
        assertTrue(device.matchMacAddress("AA-01"));
        assertEquals("phone", device.findDeviceInfoByMacAddress("AA-01").getDeviceName());
        device.bind("BB-02", "pad");
        // The old address is given in lower case and still found, and it is replaced by CC-03.
        device.updateMacAddress("bb-02", "CC-03");
        assertTrue(device.matchMacAddress("CC-03"));

        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        // The Devices tag wraps the device's own output so the document has a single root element
        // to read.
        writer.startTAG("Devices");
        device.writeXML(writer);
        writer.end();
        UserDevice read = new UserDevice();
        XMLableReader.create(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).readXMLObject(read);
        assertEquals("ann", read.getUsername());
        String json = read.toJSONArray().toString();
        assertEquals(device.toJSONArray().toString(), json);
        assertTrue(json, json.contains("\"macAddress\":\"CC-03\""));

        read.unbind("AA-01", null);
        // The second call passes only the flag, with a null MAC; together the two calls must leave
        // no device.
        read.unbind(null, "true");
        assertTrue(read.isEmpty());
    }
}
