/*
 * Holds four separate lists of WholeTaskEntity, each null until set; the getters return the stored
 * list itself, so adding to or clearing a returned list changes this bean.
 */
package com.calnotec.bangkepin.entity;

import java.util.ArrayList;

public class WholeTaskBean
{
    private ArrayList<WholeTaskEntity> noList;
    private ArrayList<WholeTaskEntity> openList;
    private ArrayList<WholeTaskEntity> okList;
    /**
     * Separate from okList; nothing here copies entries between the two or keeps them in step.
     */
    private ArrayList<WholeTaskEntity> okOneList;

    public ArrayList<WholeTaskEntity> getOkOneList()
    {
        return okOneList;
    }

    public void setOkOneList(ArrayList<WholeTaskEntity> okOneList)
    {
        this.okOneList = okOneList;
    }

    public ArrayList<WholeTaskEntity> getOkList()
    {
        return okList;
    }

    public void setOkList(ArrayList<WholeTaskEntity> okList)
    {
        this.okList = okList;
    }

    public ArrayList<WholeTaskEntity> getOpenList()
    {
        return openList;
    }

    public void setOpenList(ArrayList<WholeTaskEntity> openList)
    {
        this.openList = openList;
    }

    public ArrayList<WholeTaskEntity> getNoList()
    {
        return noList;
    }

    public void setNoList(ArrayList<WholeTaskEntity> noList)
    {
        this.noList = noList;
    }
}
