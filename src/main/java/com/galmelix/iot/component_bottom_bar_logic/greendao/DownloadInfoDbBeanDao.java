/*
 * Maps DownloadInfoDbBean onto the DOWNLOAD_INFO_DB_BEAN table for greenDAO. DaoMaster calls the
 * static create and drop methods. bindValues writes an entity into a statement by column position,
 * and readKey and readEntity read a row back from a cursor starting at a given column offset.
 * updateKeyAfterInsert stores the new row id in the entity. The column order 0 to 4 (id,
 * localMark, localPath, url, uId) is shared by Properties, the CREATE statement, the bind
 * positions and the cursor offsets, so all four must change together.
 */
package com.galmelix.iot.component_bottom_bar_logic.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.galmelix.iot.component_bottom_bar_logic.greendao.model.DownloadInfoDbBean;

/**
 * DAO for table "DOWNLOAD_INFO_DB_BEAN". Each save of a new entity adds a row.
 */
public class DownloadInfoDbBeanDao extends AbstractDao<DownloadInfoDbBean, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO_DB_BEAN";

    /**
     * Properties of entity DownloadInfoDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalMark = new Property(1, String.class, "localMark", false, "LOCAL_MARK");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property UId = new Property(4, String.class, "uId", false, "U_ID");
    }

    public DownloadInfoDbBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so a plain create fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets a new row
        // id that SQLite does not reuse; the other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_MARK\" TEXT," + // 1: localMark
                "\"LOCAL_PATH\" TEXT," + // 2: localPath
                "\"URL\" TEXT," + // 3: url
                "\"U_ID\" TEXT);"); // 4: uId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked, so a plain drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_DB_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoDbBean entity) {
        // Bindings are cleared first so a null field leaves its position unbound, which SQLite
        // reads as NULL; without this a reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one more than the property ordinal; a null id stays unbound,
        // so an insert lets AUTOINCREMENT choose it.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localMark = entity.getLocalMark();
        if (localMark != null) {
            stmt.bindString(2, localMark);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(5, uId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoDbBean entity) {
        // Same bindings as the DatabaseStatement form above, for a raw SQLiteStatement; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localMark = entity.getLocalMark();
        if (localMark != null) {
            stmt.bindString(2, localMark);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(5, uId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. 0 for a plain query on
        // this table; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadInfoDbBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and NULL becomes null rather than 0 or
        // an empty string.
        DownloadInfoDbBean entity = new DownloadInfoDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localMark
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // uId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfoDbBean entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalMark(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoDbBean entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a later save updates
        // this row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfoDbBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfoDbBean entity) {
        // greenDAO's save uses this to choose an update when the id is set and an insert when it
        // is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write changed entities back with update.
        return true;
    }

}
