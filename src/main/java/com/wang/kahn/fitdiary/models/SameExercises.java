/*
 * List of exercises that ExercisesTab grouped by equal name id, with the group's name and the id
 * they are matched against.
 */
package com.wang.kahn.fitdiary.models;

import java.util.ArrayList;

public class SameExercises extends ArrayList<Exercise> {
    private String mExerciseName;
    private int mID;

    public String getExerciseName() {
        return mExerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.mExerciseName = exerciseName;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }

    /**
     * Returns the last appended exercise; on an empty group, get throws IndexOutOfBoundsException.
     */
    public Exercise getLastExercise() {
        return get(size() - 1);
    }
}
