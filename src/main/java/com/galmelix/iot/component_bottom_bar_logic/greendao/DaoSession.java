/*
 * Gives callers the download-record DAO bound to one identity scope. The constructor clones the
 * config that DaoMaster registered, so this session's entity cache is separate from other
 * sessions. It then creates the DAO on that copy and registers it for DownloadInfoDbBean. clear
 * empties that cache only.
 */
package com.galmelix.iot.component_bottom_bar_logic.greendao;

import com.galmelix.iot.component_bottom_bar_logic.greendao.model.DownloadInfoDbBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the download-record database of the bottom bar.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadInfoDbBeanDaoConfig;

    private final DownloadInfoDbBeanDao downloadInfoDbBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope per session; without it, sessions from one DaoMaster
        // would share cached entities.
        downloadInfoDbBeanDaoConfig = daoConfigMap.get(DownloadInfoDbBeanDao.class).clone();
        downloadInfoDbBeanDaoConfig.initIdentityScope(type);

        downloadInfoDbBeanDao = new DownloadInfoDbBeanDao(downloadInfoDbBeanDaoConfig, this);

        registerDao(DownloadInfoDbBean.class, downloadInfoDbBeanDao);
    }

    public void clear() {
        // Drops cached entities only; rows in the database stay, and later loads build fresh
        // objects.
        downloadInfoDbBeanDaoConfig.clearIdentityScope();
    }

    public DownloadInfoDbBeanDao getDownloadInfoDbBeanDao() {
        return downloadInfoDbBeanDao;
    }

}
