/*
 * Holds one UploadInfoDbBeanDao built from its own copy of the master's config, with the identity
 * scope type the caller chose. It registers that DAO so the session's generic entity methods find
 * it for UploadInfoDbBean.
 */
package unnamed;

import com.galmelix.iot.component_picture.greendao.UploadInfoDbBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the photos upload-queue database (PictureUploadDaoMaster): the DAO of table "upfiles".
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class PictureUploadDaoSession extends AbstractDaoSession {

    private final DaoConfig uploadInfoDbBeanDaoConfig;

    private final UploadInfoDbBeanDao uploadInfoDbBeanDao;

    public PictureUploadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope belongs to it alone; get returns null and clone
        // then throws if the master never registered the DAO class.
        uploadInfoDbBeanDaoConfig = daoConfigMap.get(UploadInfoDbBeanDao.class).clone();
        uploadInfoDbBeanDaoConfig.initIdentityScope(type);

        uploadInfoDbBeanDao = new UploadInfoDbBeanDao(uploadInfoDbBeanDaoConfig, this);

        registerDao(UploadInfoDbBean.class, uploadInfoDbBeanDao);
    }

    public void clear() {
        // Empties only the cached entity instances; the database rows stay.
        uploadInfoDbBeanDaoConfig.clearIdentityScope();
    }

    public UploadInfoDbBeanDao getUploadInfoDbBeanDao() {
        return uploadInfoDbBeanDao;
    }

}
