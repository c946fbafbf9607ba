/*
 * Value object made only through the two factories, which set every field; the two-argument form
 * leaves all three flags at 0. Equality and hash ignore the flags, so a HashSet keeps a single
 * object per type and id.
 */
package com.fr.fs.cache;

// An entry's type and id, with the view/authorize/edit flags (1 = granted) a role holds on it; equal by type and id.
public class EntryTypeAndID {
    private int type;
    private long id;
    private int view;
    private int authorized;
    private int edit;

    public static EntryTypeAndID getInstance(int type, long id) {
        return getInstance(type, id, 0, 0, 0);
    }

    public static EntryTypeAndID getInstance(int type, long id, int view, int authorized, int edit) {
        EntryTypeAndID e = new EntryTypeAndID();
        e.type = type;
        e.id = id;
        e.view = view;
        e.authorized = authorized;
        e.edit = edit;
        return e;
    }

    public int getType() { return type; }

    public long getId() { return id; }

    public int getView() { return view; }

    public int getAuthorized() { return authorized; }

    public int getEdit() { return edit; }

    public boolean equals(Object o) {
        return o instanceof EntryTypeAndID && ((EntryTypeAndID) o).type == type && ((EntryTypeAndID) o).id == id;
    }

    public int hashCode() {
        // Built from id and type only, matching equals, so two objects with the same type and id
        // always share a bucket whatever their flags.
        return Long.hashCode(id) * 31 + type;
    }
}
