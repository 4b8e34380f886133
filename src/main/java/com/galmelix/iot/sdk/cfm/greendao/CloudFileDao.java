/*
 * Converts CloudFile objects to and from rows of the CLOUD_FILE table through the hooks greenDAO's
 * AbstractDao calls. createTable and dropTable manage the schema. bindValues writes the six fields
 * into statement parameters 1 to 6, readEntity reads them back from cursor columns offset+0 to
 * offset+5, and updateKeyAfterInsert stores the new row id in the entity. Properties, createTable,
 * bindValues and readEntity share one column order, so a column added or moved must change in all
 * four.
 */
package com.galmelix.iot.sdk.cfm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.galmelix.iot.sdk.cfm.db.CloudFile;
import unnamed.DaoSession;

/**
 * DAO for table "CLOUD_FILE". One row per user and local mark, so insertOrReplace of a new entity for the same mark replaces the old row.
 */
public class CloudFileDao extends AbstractDao<CloudFile, Long> {

    public static final String TABLENAME = "CLOUD_FILE";

    /**
     * Properties of entity CloudFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's place in that shared order: ordinal n is cursor column
         * offset+n and statement parameter n+1, so Url (ordinal 3) is read at offset+3 and bound
         * at index 4. Only Id carries the primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property LocalMark = new Property(2, String.class, "localMark", false, "LOCAL_MARK");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        /**
         * The Java field is path but the column is LOCAL_PATH, following the nameInDb set on
         * CloudFile.path.
         */
        public final static Property LocalPath = new Property(4, String.class, "path", false, "LOCAL_PATH");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    }

    public CloudFileDao(DaoConfig config) {
        super(config);
    }

    public CloudFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes before both the table and the index, so with ifNotExists a second
        // call on an existing schema changes nothing; without it SQLite fails if either already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out an _id again once used, even after that row
        // is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER\" TEXT," + // 1: user
                "\"LOCAL_MARK\" TEXT," + // 2: localMark
                "\"URL\" TEXT," + // 3: url
                "\"LOCAL_PATH\" TEXT," + // 4: path
                "\"STATUS\" TEXT);"); // 5: status
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CLOUD_FILE_USER_LOCAL_MARK ON \"CLOUD_FILE\"" +
                " (\"USER\" ASC,\"LOCAL_MARK\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudFile entity) {
        // Clearing first sets every parameter to NULL, so a null field leaves its column NULL
        // instead of a value bound for an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so on insert SQLite picks the next row id, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        String localMark = entity.getLocalMark();
        if (localMark != null) {
            stmt.bindString(3, localMark);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudFile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        String localMark = entity.getLocalMark();
        if (localMark != null) {
            stmt.bindString(3, localMark);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong cannot yield null, so the isNull check keeps a row with no key as null; offset
        // lets this entity's columns start anywhere in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CloudFile readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, user, localMark, url, path, status, which is
        // also the column order.
        CloudFile entity = new CloudFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localMark
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudFile entity, int offset) {
        // Refills an entity the caller already holds; every column overwrites its field, NULL
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalMark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(CloudFile entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value itself, so an
        // insert returning row id 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudFile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudFile entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
