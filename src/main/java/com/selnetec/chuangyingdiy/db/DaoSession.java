/*
 * Gives each session its own access to MovieCollectDao. The constructor copies the master's config
 * for that DAO, gives the copy an identity scope of the requested type, then builds the DAO on it
 * and registers it under the supplied entity class.
 */
package com.selnetec.chuangyingdiy.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final MovieCollectDao movieCollectDao;

    private final DaoConfig movieCollectDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap,Class entityClass) {
        super(db);

        // Cloning keeps this session's identity scope off the shared config, so sessions from one
        // master do not share cached entities.
        movieCollectDaoConfig = daoConfigMap.get(MovieCollectDao.class).clone();
        movieCollectDaoConfig.initIdentityScope(type);

        movieCollectDao = new MovieCollectDao(movieCollectDaoConfig, this);

        // entityClass must be the entity class of MovieCollectDao, because sessions look up DAOs by entity
        // class.
        registerDao( entityClass, movieCollectDao);
    }
    
    /**
     * Empties that session cache, so later loads read rows from the database again.
     */
    public void clear() {
        movieCollectDaoConfig.clearIdentityScope();
    }

    public MovieCollectDao getMovieCollectDao() {
        return movieCollectDao;
    }

}
