package cn.jaldavo.sxz.base.data.upload.constant;

import cn.jaldavo.db.table.User;

/**
 * The role under which the client uploads a user's scans: the user's scan role.
 */
public class ClientProgramRole {

    public static String getClientProgramRole(User user) {
        if (user == null || user.getScanRole() == null) {
            return "";
        }
        return user.getScanRole();
    }
}
