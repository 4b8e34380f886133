/*
 * Maps upload records between UploadInfoDbBean objects and the "upfiles" SQLite table through
 * greenDAO's AbstractDao. Column order is fixed by the Properties ordinals: bindValues writes the
 * fields to 1-based statement parameters, and both readEntity methods read them back from cursor
 * columns counted from an offset. The table has no primary key, so the key methods give null or
 * false. Rows are kept apart only by a unique index on path, uid and uploadType. createTable must
 * run before the DAO reads or writes, and dropTable removes the table again.
 */
package com.galmelix.iot.component_picture.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.PictureUploadDaoSession;
import unnamed.UploadInfoDbBean;

/**
 * DAO for table "upfiles".
*/
public class UploadInfoDbBeanDao extends AbstractDao<UploadInfoDbBean, Void> {

    public static final String TABLENAME = "upfiles";

    /**
     * Properties of entity UploadInfoDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor position relative to the offset and one less than
         * its bind index, e.g. Uid has ordinal 7, is read at offset + 7 and bound at parameter 8;
         * the three places must stay in step.
         */
        public final static Property Path = new Property(0, String.class, "path", false, "path");
        public final static Property Url = new Property(1, String.class, "url", false, "url");
        public final static Property LocalMark = new Property(2, String.class, "localMark", false, "localMark");
        public final static Property Status = new Property(3, int.class, "status", false, "status");
        public final static Property CurStep = new Property(4, int.class, "curStep", false, "curStep");
        public final static Property TaskTime = new Property(5, long.class, "taskTime", false, "taskTime");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "updateTime");
        public final static Property Uid = new Property(7, String.class, "uid", false, "uid");
        public final static Property UploadType = new Property(8, String.class, "uploadType", false, "uploadType");
        public final static Property Type = new Property(9, int.class, "type", false, "type");
        public final static Property Name = new Property(10, String.class, "name", false, "name");
    }


    public UploadInfoDbBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor ties the DAO to a PictureUploadDaoSession, while the single-argument one
     * builds it from the config alone.
     */
    public UploadInfoDbBeanDao(DaoConfig config, PictureUploadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and for its index, so with ifNotExists both
        // statements tolerate an existing object; without it, a second call fails on the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four primitive fields (status, curStep, taskTime, updateTime, type) map to NOT NULL
        // INTEGER columns, while the text fields may be NULL. The unique index means a second row
        // with the same path, uid and uploadType is rejected, though SQLite still lets rows
        // through where any of the three is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"upfiles\" (" + //
                "\"path\" TEXT," + // 0: path
                "\"url\" TEXT," + // 1: url
                "\"localMark\" TEXT," + // 2: localMark
                "\"status\" INTEGER NOT NULL ," + // 3: status
                "\"curStep\" INTEGER NOT NULL ," + // 4: curStep
                "\"taskTime\" INTEGER NOT NULL ," + // 5: taskTime
                "\"updateTime\" INTEGER NOT NULL ," + // 6: updateTime
                "\"uid\" TEXT," + // 7: uid
                "\"uploadType\" TEXT," + // 8: uploadType
                "\"type\" INTEGER NOT NULL ," + // 9: type
                "\"name\" TEXT);"); // 10: name
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_upfiles_path_DESC_uid_DESC_uploadType_DESC ON \"upfiles\"" +
                " (\"path\" DESC,\"uid\" DESC,\"uploadType\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, SQLite raises an error when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upfiles\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UploadInfoDbBean entity) {
        // The statement is reused across entities, and a null string skips its bind call. Clearing
        // first makes that slot bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String localMark = entity.getLocalMark();
        if (localMark != null) {
            stmt.bindString(3, localMark);
        }
        // Primitive fields cannot be null, so they are always bound, with no check.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getCurStep());
        stmt.bindLong(6, entity.getTaskTime());
        stmt.bindLong(7, entity.getUpdateTime());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        String uploadType = entity.getUploadType();
        if (uploadType != null) {
            stmt.bindString(9, uploadType);
        }
        stmt.bindLong(10, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UploadInfoDbBean entity) {
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String localMark = entity.getLocalMark();
        if (localMark != null) {
            stmt.bindString(3, localMark);
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getCurStep());
        stmt.bindLong(6, entity.getTaskTime());
        stmt.bindLong(7, entity.getUpdateTime());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        String uploadType = entity.getUploadType();
        if (uploadType != null) {
            stmt.bindString(9, uploadType);
        }
        stmt.bindLong(10, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The entity has no key column, so there is nothing to read.
        return null;
    }    

    @Override
    public UploadInfoDbBean readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a wider row. Text columns are
        // checked with isNull so NULL becomes null. Primitive columns are read directly, which the
        // NOT NULL schema allows.
        UploadInfoDbBean entity = new UploadInfoDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localMark
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // curStep
            cursor.getLong(offset + 5), // taskTime
            cursor.getLong(offset + 6), // updateTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uploadType
            cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadInfoDbBean entity, int offset) {
        // Refreshes an existing instance in place, with the same column order and null handling as
        // the constructor path.
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)); // path
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // url
        entity.setLocalMark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // localMark
        entity.setStatus(cursor.getInt(offset + 3)); // status
        entity.setCurStep(cursor.getInt(offset + 4)); // curStep
        entity.setTaskTime(cursor.getLong(offset + 5)); // taskTime
        entity.setUpdateTime(cursor.getLong(offset + 6)); // updateTime
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // uid
        entity.setUploadType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)); // uploadType
        entity.setType(cursor.getInt(offset + 9)); // type
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)); // name
     }
    
    /**
     * Returns null, so the SQLite rowid from an insert is never copied back to the entity.
     */
    @Override
    public final Void updateKeyAfterInsert(UploadInfoDbBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(UploadInfoDbBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(UploadInfoDbBean entity) {
        // Reports every entity as keyless, consistent with getKey returning null.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
