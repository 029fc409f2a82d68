package cn.jaldavo.sxz.base.data;

import cn.jaldavo.db.engine.UserDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;

/**
 * The logged-in user, as UserDbEngine keeps it (the current row of the user table).
 */
public class LoginUserManager {
    private static volatile LoginUserManager instance;

    public static LoginUserManager getInstance() {
        if (instance == null) {
            synchronized (LoginUserManager.class) {
                if (instance == null) {
                    instance = new LoginUserManager();
                }
            }
        }
        return instance;
    }

    public UserDbEngine getUserDbEngine() {
        return DbEngineUtils.getCommonDbEngine(UserDbEngine.class);
    }

    /**
     * The current user, or null when nobody is logged in.
     */
    public User getUser() {
        UserDbEngine engine = getUserDbEngine();
        return engine == null ? null : engine.getLoginUser();
    }

    /**
     * Stores the user as the current one.
     */
    public void setUser(User user) {
        if (user == null) {
            return;
        }
        getUserDbEngine().updateLoginUser(user);
    }

    /**
     * Ends the session: the current user is no longer marked current.
     */
    public void loginOut() {
        User user = getUser();
        if (user != null) {
            user.setIsCurrent(0);
            getUserDbEngine().update(user);
        }
    }
}
