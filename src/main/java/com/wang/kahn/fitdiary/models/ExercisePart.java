/*
 * List of SameExercises groups for one body part, carrying the part name and the date of the
 * part's newest exercise, which ExercisesTab sets while loading and clears on reload.
 */
package com.wang.kahn.fitdiary.models;

import java.util.ArrayList;
import java.util.Date;

public class ExercisePart extends ArrayList<SameExercises> {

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
