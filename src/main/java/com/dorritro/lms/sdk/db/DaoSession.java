/*
 * Builds the greenDAO session of the SDK's database and hands out its one DAO, that of
 * VehicleBean. The constructor takes the config greenDAO prepared for VehicleBeanDao, gives this
 * session its own copy with an identity scope of the requested type, and registers the DAO by
 * entity class so that session-level calls on a VehicleBean reach it.
 */
package com.dorritro.lms.sdk.db;

import com.dorritro.lms.sdk.bean.VehicleBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the SDK's database; holds the DAO of VehicleBean.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig vehicleBeanDaoConfig;

    private final VehicleBeanDao vehicleBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope is not shared with other sessions built
        // from the same map.
        vehicleBeanDaoConfig = daoConfigMap.get(VehicleBeanDao.class).clone();
        vehicleBeanDaoConfig.initIdentityScope(type);

        vehicleBeanDao = new VehicleBeanDao(vehicleBeanDaoConfig, this);

        registerDao(VehicleBean.class, vehicleBeanDao);
    }

    public void clear() {
        // Empties only the cache of loaded entities; rows in the database stay.
        vehicleBeanDaoConfig.clearIdentityScope();
    }

    public VehicleBeanDao getVehicleBeanDao() {
        return vehicleBeanDao;
    }
}
