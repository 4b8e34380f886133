package unnamed;

import com.galmelix.iot.component_picture.greendao.UploadInfoDbBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the photos upload-queue database (DaoMaster2): the DAO of table "upfiles".
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig uploadInfoDbBeanDaoConfig;

    private final UploadInfoDbBeanDao uploadInfoDbBeanDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        uploadInfoDbBeanDaoConfig = daoConfigMap.get(UploadInfoDbBeanDao.class).clone();
        uploadInfoDbBeanDaoConfig.initIdentityScope(type);

        uploadInfoDbBeanDao = new UploadInfoDbBeanDao(uploadInfoDbBeanDaoConfig, this);

        registerDao(UploadInfoDbBean2.class, uploadInfoDbBeanDao);
    }

    public void clear() {
        uploadInfoDbBeanDaoConfig.clearIdentityScope();
    }

    public UploadInfoDbBeanDao getUploadInfoDbBeanDao() {
        return uploadInfoDbBeanDao;
    }

}
