/*
 * Tests PlateFactory.startPlate with three inputs: a plate that reports support, one that does
 * not, and a class name that cannot be loaded. Only the first is expected to be initialised, to be
 * known to containsPlate, and to add its module "m" to the PlatformManageModule collection.
 */
package com.fr.fs;

import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.stable.bridge.StableFactory;
import org.junit.Test;

import static org.junit.Assert.*;

public class PlateFactoryTest {
    public static class TestPlate implements FSPlate {
        /**
         * Static, so the test can see that initData ran on the instance the factory built from the
         * class name.
         */
        static boolean inited;
        public boolean isSupport() { return true; }
        public void initData() { inited = true; }
        public Object supportPlatformManageModules() { return "m"; }
        public void release() { }
        public Class getRelationClass() { return null; }
        public TableDataDAOControl.ColumnColumn[] getTableDataColumns() { return null; }
        public RelationFCMapper getRelationFCMapper4Company() { return null; }
        public RelationFCMapper getRelationFCMapper4Custom() { return null; }
        public Object createPrivilegeObject(long id) { return id; }
    }

    /**
     * Differs from TestPlate only in isSupport, so any rejection comes from that check alone.
     */
    public static class OffPlate extends TestPlate {
        public boolean isSupport() { return false; }
    }

    @Test
    public void startsOnlySupportedKnownPlates() {
        PlateFactory.startPlate("test", TestPlate.class.getName());
        assertTrue(TestPlate.inited);
        assertTrue(PlateFactory.containsPlate("test"));
        assertTrue(StableFactory.getMarkedObjectsFromCollection("PlatformManageModule").contains("m"));

        PlateFactory.startPlate("off", OffPlate.class.getName());
        // The unknown class is expected to be skipped without an exception, since the test goes on
        // to its assertion.
        PlateFactory.startPlate("gone", "no.such.Plate");
        assertFalse(PlateFactory.containsPlate("off") || PlateFactory.containsPlate("gone"));
    }
}
