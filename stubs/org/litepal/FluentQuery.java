package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's FluentQuery (not served): a where clause with its arguments, run by find.
 */
public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> found = new ArrayList<>();
        // Rows always come sorted by id here, while LitePal itself adds an order only when order()
        // is called.
        try (Cursor c = LitePal.db().query(LitePal.table(modelClass), null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                LitePal.read(c, model);
                ((LitePalSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                found.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
