/*
 * Has the same user-name field as GetMemberPostData plus a uuid, so both values can be set and
 * read together.
 */
package com.velmetia.scanservice.bean.member;

public class GetMemberPostData2 {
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
}
