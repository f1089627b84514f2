/*
 * List of one body part's BodyData records that also carries the part name and a last-time date;
 * BodyDataAllTab keeps one per part and names each from a resource array.
 */
package com.wang.kahn.fitdiary.models;

import java.util.ArrayList;
import java.util.Date;

public class BodyDataList extends ArrayList<BodyData> {

    private String mPartName;
    private Date mLastTime;

    public String getPartName() {
        return mPartName;
    }

    public void setPartName(String partName) {
        this.mPartName = partName;
    }

    public Date getLastTime() {
        return mLastTime;
    }

    public void setLastTime(Date lastTime) {
        this.mLastTime = lastTime;
    }
}
