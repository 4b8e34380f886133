/*
 * Maps LocalFile objects to and from LOCAL_FILE rows for greenDAO's AbstractDao, which calls the
 * overrides here. The schema comes from createTable and dropTable. bindValues puts the six fields
 * into statement parameters 1 to 6, and readEntity takes them back from cursor columns offset+0 to
 * offset+5. After an insert, updateKeyAfterInsert gives the entity its row id. The column order in
 * Properties, createTable, bindValues and readEntity must stay the same in all four.
 */
package com.galmelix.iot.sdk.cfm.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.galmelix.iot.sdk.cfm.db.LocalFile;
import unnamed.DaoSession;

/**
 * DAO for table "LOCAL_FILE". One row per user and file, so insertOrReplace of a new entity for the same file replaces the old row.
 */
public class LocalFileDao extends AbstractDao<LocalFile, Long> {

    public static final String TABLENAME = "LOCAL_FILE";

    /**
     * Properties of entity LocalFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n means cursor column offset+n and statement parameter n+1; Type, ordinal 3, is
         * read at offset+3 and bound at index 4. Id alone has the primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        /**
         * Field file is stored in column FILE_NAME, as nameInDb on LocalFile.file sets, and is
         * exposed here as FileName.
         */
        public final static Property FileName = new Property(2, String.class, "file", false, "FILE_NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    }

    public LocalFileDao(DaoConfig config) {
        super(config);
    }

    public LocalFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is used for both the table and the index, so with ifNotExists rerunning on a
        // database that has them is a no-op, while without it SQLite fails on the existing object.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, an _id once used is never given out again by SQLite, even after its
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER\" TEXT," + // 1: user
                "\"FILE_NAME\" TEXT," + // 2: file
                "\"TYPE\" TEXT," + // 3: type
                "\"URL\" TEXT," + // 4: url
                "\"STATUS\" TEXT);"); // 5: status
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LOCAL_FILE_USER_FILE_NAME ON \"LOCAL_FILE\"" +
                " (\"USER\" ASC,\"FILE_NAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalFile entity) {
        // Every parameter is reset to NULL first, so a null field leaves its column NULL rather
        // than carrying over a value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the row id on insert, and
        // updateKeyAfterInsert writes it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(3, file);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    /**
     * Identical binding for the platform SQLiteStatement; keep it in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalFile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(3, file);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Since getLong cannot return null, the isNull check turns a NULL key into null; offset is
        // where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalFile readEntity(Cursor cursor, int offset) {
        // Constructor arguments come in the order id, user, file, type, url, status, matching the
        // column order.
        LocalFile entity = new LocalFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalFile entity, int offset) {
        // Overwrites each field of an existing entity from the cursor, setting null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(LocalFile entity, long rowId) {
        // The _id column is SQLite's row id, so the entity gets its real key; an insert returning
        // row id 12 leaves getId() at 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalFile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalFile entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
