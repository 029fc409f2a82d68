/*
 * Holds one user-name field with its getter and setter.
 */
package com.velmetia.scanservice.bean.member;

public class GetMemberPostData {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
