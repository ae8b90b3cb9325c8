/*
 * One task entry with an id, a name and a user object that may be supplied through any of three
 * fields; getUserEntity decides which one callers see.
 */
package com.calnotec.bangkepin.entity;

public class WholeTaskEntity
{
    private String id;
    private String name;
    private WholeTaskUserEntity userEntity;
    /**
     * userInfo and userData have setters only, so getUserEntity is their sole reader.
     */
    private WholeTaskUserEntity userInfo;
    private WholeTaskUserEntity userData;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUserInfo(WholeTaskUserEntity userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setUserData(WholeTaskUserEntity userData)
    {
        this.userData = userData;
    }

    // Falls back to userInfo, then userData, when no user entity was set directly
    public WholeTaskUserEntity getUserEntity()
    {
        // The pick is cached in userEntity: with userInfo A and userData B the first call returns
        // A, and a later setUserInfo(C) still yields A until setUserEntity(null) clears it. When
        // all three are null nothing is cached, so a later setter is seen on the next call.
        if (userEntity == null)
        {
            if (userInfo != null)
            {
                userEntity = userInfo;
            } else if (userData != null)
            {
                userEntity = userData;
            }
        }
        return userEntity;
    }

    public void setUserEntity(WholeTaskUserEntity userEntity)
    {
        this.userEntity = userEntity;
    }
}
