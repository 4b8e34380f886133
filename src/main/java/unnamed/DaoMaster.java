/*
 * Sets up a greenDAO database holding a cloud-file table and a local-file table at schema version
 * 2, and hands out sessions bound to it. createSession builds a drop-and-create open helper, opens
 * a writable database, constructs a master that registers both DAO classes, and returns a
 * session-scoped DaoSession. A new database gets its tables from onCreate, but an existing one at
 * an older version has both tables dropped and recreated, so its stored rows are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galmelix.iot.sdk.cfm.greendao.CloudFileDao;
import com.galmelix.iot.sdk.cfm.greendao.LocalFileDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster; raising it makes existing databases
     * go through onUpgrade, which here wipes both tables.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CloudFileDao.createTable(db, ifNotExists);
        LocalFileDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CloudFileDao.dropTable(db, ifExists);
        LocalFileDao.dropTable(db, ifExists);
    }

    /**
     * Each call builds a fresh helper and reopens the database; nothing is cached between calls.
     */
    public static DaoSession createSession(Context context, String name) {
        DropAndCreateOpenHelper helper = new DropAndCreateOpenHelper(context, name);
        Database db = helper.getWritableDb();

        DaoMaster master = new DaoMaster(db);

        return master.newSession();
    }

    /**
     * Open helper that drops all tables on upgrade and recreates them
     * with {@link DatabaseOpenHelper#onCreate(Database)}.
     */
    public static class DropAndCreateOpenHelper extends BaseOpenHelper {
        public DropAndCreateOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DropAndCreateOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a database lacking either table does not fail the drop before
            // onCreate recreates them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // With ifNotExists false the tables are created without IF NOT EXISTS, so this must
            // run only on a database that lacks them.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets an entry in daoConfigMap, which both newSession overloads
        // pass to DaoSession.
        registerDaoClass(CloudFileDao.class);
        registerDaoClass(LocalFileDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
