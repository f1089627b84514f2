/*
 * One set of an exercise: a count and a weight, both 0 until set; Exercise stores its sets as
 * these.
 */
package com.wang.kahn.fitdiary.models;

public class ExerciseOneSet {

    private int mCount;
    private float mWeight;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public float getWeight() {
        return mWeight;
    }

    public void setWeight(float weight) {
        mWeight = weight;
    }


}
