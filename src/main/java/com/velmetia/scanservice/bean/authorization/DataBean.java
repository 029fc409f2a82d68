/*
 * Pairs a user name with a uuid. toString wraps both in single quotes, so an unset field prints as
 * 'null'.
 */
package com.velmetia.scanservice.bean.authorization;

public class DataBean {
    private String userName;
    private String uuid;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "DataBean{userName='" + userName + "', uuid='" + uuid + "'}";
    }
}
