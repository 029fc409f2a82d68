/*
 * Tracks which stored User is logged in through the IsCurrent flag, where 1 marks the current
 * user. isLogin, getToken and updateLoginUser all go through getLoginUser, which rewrites the
 * table as it reads by demoting extra current rows. The base-engine hooks for cleanup and
 * versioning do nothing here.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.UserDao;
import cn.jaldavo.db.table.User;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class UserDbEngine extends BaseCommonDbEngine<User> {

    public static final String key = "KEY_HERE";
    public static final String keyOffest = "IV_HERE_";

    public UserDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<User, String> getDao() {
        return session.getUserDao();
    }

    public boolean isLogin() {
        User user = getLoginUser();
        return user != null;
    }

    public User getLoginUser() {
        try {
            // Among rows with IsCurrent 1, the one with the latest ExpireAt wins, and each of the
            // others is set to 0 and saved.
            List<User> loginUserList = getDao().queryBuilder()
                    .where(UserDao.Properties.IsCurrent.eq(1))
                    .orderDesc(UserDao.Properties.ExpireAt).list();
            if (!loginUserList.isEmpty()) {

                if (loginUserList.size() > 1) {
                    for (int i = 0; i < loginUserList.size(); i++) {
                        if (i == 0) {
                            continue;
                        }
                        User user = loginUserList.get(i);
                        user.setIsCurrent(0);
                        getDao().update(user);
                    }
                }

                User loginUser = loginUserList.get(0);
                return loginUser;
            }
        } catch (Exception e) {
        }
        // Any failure, including one during the demotion updates, yields null, just as when no one
        // is logged in.
        return null;
    }

    public String getToken() {
        User user = getLoginUser();
        if (user != null) {
            return user.getToken();
        } else {
            // Gives "" rather than null when nobody is logged in.
            return "";
        }
    }

    public void updateLoginUser(User newUser) {
        // The previous user is demoted first. If newUser has the same key, replace then writes it
        // back with IsCurrent 1.
        User lastUser = getLoginUser();
        if (lastUser != null) {
            lastUser.setIsCurrent(0);
            update(lastUser);
        }
        newUser.setIsCurrent(1);
        replace(newUser);
    }


    @Override
    public boolean replace(User user) {
        return super.replace(user);
    }

    public User loadUserByKey(String key) {
        return getDao().load(key);
    }

    public List<User> loadGroupUser(String identification) {
        return getDao().queryBuilder()
                .where(UserDao.Properties.Identification.eq(identification))
                .orderDesc(UserDao.Properties.IsCurrent).list();
    }

    public User getUserByCode(String code) {
        return getDao().queryBuilder()
                .where(UserDao.Properties.Code.eq(code))
                .unique();
    }

    public void deleteByUser(String account) {
        // The account value is used as the primary key.
        getDao().deleteByKey(account);
    }

    public void update(User user) {
        getDao().update(user);
    }

    public List<User> getUserHistory() {
        return getDao().queryBuilder()
                .orderDesc(UserDao.Properties.ExpireAt).list();
    }

    @Override
    public void deleteInvalidData() {

    }

    @Override
    public String getMaxVersion() {
        return null;
    }

}
