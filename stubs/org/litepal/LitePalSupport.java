package org.litepal;

/**
 * Stand-in for LitePal's LitePalSupport (not served): a model saved as one row of its class's
 * table; save inserts it the first time and updates its row after that.
 */
public class LitePalSupport {
    transient long baseObjId;

    public boolean save() {
        try {
            if (baseObjId > 0) {
                return LitePal.db().update(LitePal.table(getClass()), LitePal.values(this), "id = ?",
                        new String[] {String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = LitePal.db().insert(LitePal.table(getClass()), null, LitePal.values(this));
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /** Forgets the row, so the next save inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        int rows = LitePal.db().delete(LitePal.table(getClass()), "id = ?", new String[] {String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
