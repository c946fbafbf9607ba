/*
 * A single shared instance whose two checks scan a privilege set for an element equal to the entry
 * with its edit or view flag set to 1.
 */
package com.fr.fs.privilege.base;

import com.fr.fs.cache.EntryTypeAndID;

import java.util.Set;

// Reads a user's entry privileges (EntryTypeAndID elements carrying the flags).
public class FSPrivilegeTools {
    private static final FSPrivilegeTools INSTANCE = new FSPrivilegeTools();

    public static FSPrivilegeTools getInstance() {
        return INSTANCE;
    }

    public boolean hasFolderEditPrivilege(Set privileges, EntryTypeAndID entry) {
        return has(privileges, entry, true);
    }

    public boolean hasViewPrivilege(Set privileges, EntryTypeAndID entry) {
        return has(privileges, entry, false);
    }

    // any element for the same entry granting the flag
    private static boolean has(Set privileges, EntryTypeAndID entry, boolean edit) {
        // A null set grants nothing.
        if (privileges != null) {
            for (Object o : privileges) {
                // Each element must be an EntryTypeAndID, or the cast throws ClassCastException.
                EntryTypeAndID p = (EntryTypeAndID) o;
                // Matching goes by EntryTypeAndID.equals. Only a flag value of exactly 1 grants,
                // and the loop goes on past a matching element whose flag is not 1.
                if (p.equals(entry) && (edit ? p.getEdit() : p.getView()) == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
