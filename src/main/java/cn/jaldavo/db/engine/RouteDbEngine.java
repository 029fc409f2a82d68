/*
 * Serves the Route table through the DAO from the inherited session. deleteInvalidData drops rows
 * whose Status is the text '0', and getMaxVersion reports the highest VersionNo. One lookup
 * fetches a route by exact route code, and another runs a keyword search over route and
 * organisation fields.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.RouteDao;
import cn.jaldavo.db.table.basedata.Route;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class RouteDbEngine extends BaseCommonDbEngine<Route> {
    public RouteDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void deleteInvalidData() {
        String delSql = "DELETE FROM " + getDao().getTablename() + " WHERE " + RouteDao.Properties.Status.columnName + " = '0'";
        getDao().getDatabase().execSQL(delSql);
    }

    @Override
    public String getMaxVersion() {
        // "0" is kept when there are no rows or the query fails.
        String version = "0";
        try {
            List<Route> list = getDao().queryBuilder().orderDesc(RouteDao.Properties.VersionNo).limit(1).list();
            if (list != null && !list.isEmpty()) {
                version = list.get(0).getVersionNo();
            }
        } catch (Exception e) {
        }
        return version;
    }

    public Route getEntityByRouteCode(String routeCode) {
        // Null when no route has this code; greenDAO's unique() throws if more than one does.
        return getDao().queryBuilder()
                .where(RouteDao.Properties.RouteCode.eq(routeCode))
                .unique();
    }

    public List<Route> getListByKeyword(String keyword) {
        QueryBuilder<Route> qb = getDao().queryBuilder();
        // A route matches when the keyword appears anywhere in any of five columns: route code,
        // next org code or name, destination org code or name.
        qb.whereOr(RouteDao.Properties.RouteCode.like("%" + keyword + "%"), RouteDao.Properties.NextOrgCode.like("%" + keyword + "%")
                , RouteDao.Properties.NextOrgName.like("%" + keyword + "%"), RouteDao.Properties.DesOrgCode.like("%" + keyword + "%")
                , RouteDao.Properties.DesOrgName.like("%" + keyword + "%"));

        return qb.list();
    }

    @Override
    protected AbstractDao<Route, String> getDao() {
        return session.getRouteDao();
    }
}
