/*
 * Builds one greenDAO session over a database for the two record tables. Each DAO gets its own
 * copy of the master's config, with an identity scope of the requested type, and is registered
 * under its entity class so the session's generic methods can find it. clear empties both identity
 * scopes, which drops cached entities but leaves stored rows alone.
 */
package unnamed;

import com.galmelix.iot.sdk.cfm.db.CloudFile;
import com.galmelix.iot.sdk.cfm.db.LocalFile;
import com.galmelix.iot.sdk.cfm.greendao.CloudFileDao;
import com.galmelix.iot.sdk.cfm.greendao.LocalFileDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the cloud-file database (DaoMaster): the DAOs of the upload records (LocalFile) and
 * download records (CloudFile).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cloudFileDaoConfig;
    private final DaoConfig localFileDaoConfig;

    private final CloudFileDao cloudFileDao;
    private final LocalFileDao localFileDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is kept apart from the shared config in the map;
        // the map must hold an entry for each DAO class, or clone is called on null and throws.
        cloudFileDaoConfig = daoConfigMap.get(CloudFileDao.class).clone();
        cloudFileDaoConfig.initIdentityScope(type);

        localFileDaoConfig = daoConfigMap.get(LocalFileDao.class).clone();
        localFileDaoConfig.initIdentityScope(type);

        cloudFileDao = new CloudFileDao(cloudFileDaoConfig, this);
        localFileDao = new LocalFileDao(localFileDaoConfig, this);

        registerDao(CloudFile.class, cloudFileDao);
        registerDao(LocalFile.class, localFileDao);
    }

    public void clear() {
        cloudFileDaoConfig.clearIdentityScope();
        localFileDaoConfig.clearIdentityScope();
    }

    public CloudFileDao getCloudFileDao() {
        return cloudFileDao;
    }

    public LocalFileDao getLocalFileDao() {
        return localFileDao;
    }

}
