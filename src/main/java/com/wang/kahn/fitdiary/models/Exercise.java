/*
 * Holds one logged exercise (name, body part, their ids, unit, date and an ordered list of sets)
 * under a random UUID, and converts it to and from a JSONObject. The no-argument constructor
 * stamps the current time. The JSON constructor restores what toJSON wrote, so both must use the
 * same keys. Sets are flattened into numbered keys rather than a JSON array.
 */
package com.wang.kahn.fitdiary.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Exercise {

    public int getUnit() {
        return mUnit;
    }

    public void setUnit(int unit) {
        this.mUnit = unit;
    }

    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_PART_NAME = "partName";
    private static final String JSON_DATE = "date";
    private static final String JSON_NAME_ID = "nameId";
    private static final String JSON_SETS_COUNT = "setsCount";
    private static final String JSON_PART_ID = "partId";
    private static final String JSON_UNIT = "unit";

    public int getNameId() {
        return mNameId;
    }

    public void setNameId(int nameId) {
        this.mNameId = nameId;
    }

    /**
     * Fixed at construction with no setter, so it survives a JSON round trip and
     * ExercisesTab.getExercise can find the record by it.
     */
    private UUID mID;
    private String mName;
    private String mPartName;
    /**
     * ExercisesTab groups exercises with equal name ids into one SameExercises.
     */
    private int mNameId;
    /**
     * Part index that ExercisesTab uses to pick one of its nine parts.
     */
    private int mPartNameId;
    private Date mDate;
    private int mUnit;

    private ArrayList<ExerciseOneSet> mExerciseSets = new ArrayList<ExerciseOneSet>();

    public Exercise() {
        mID = UUID.randomUUID();
        mDate = new Date();
    }

    /**
     * All keys are required. setsCount decides how many numbered pairs are read, so a count larger
     * than the number of pairs present makes getString or getInt throw JSONException.
     */
    public Exercise(JSONObject json) throws JSONException {
        mID = UUID.fromString(json.getString(JSON_ID));
        mName = json.getString(JSON_NAME);
        mPartName = json.getString(JSON_PART_NAME);
        mPartNameId = json.getInt(JSON_PART_ID);
        mDate = new Date(json.getLong(JSON_DATE));
        mNameId = json.getInt(JSON_NAME_ID);
        mUnit = json.getInt(JSON_UNIT);
        int setsCount = json.getInt(JSON_SETS_COUNT);
        for (int i = 0; i < setsCount; i++) {
            ExerciseOneSet exerciseOneSet = new ExerciseOneSet();
            exerciseOneSet.setWeight(Float.parseFloat(json.getString("weightSet" + i)));
            exerciseOneSet.setCount(json.getInt("countSet" + i));
            mExerciseSets.add(exerciseOneSet);
        }

    }

    /**
     * With two sets, the object gets setsCount 2 plus countSet0, weightSet0, countSet1 and
     * weightSet1; weights are written as strings and counts as ints. Name and part name must be
     * set first, because with org.json a null value removes the key and the constructor requires
     * both keys.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_ID, mID.toString());
        json.put(JSON_NAME, mName);
        json.put(JSON_PART_NAME, mPartName);
        json.put(JSON_PART_ID, mPartNameId);
        json.put(JSON_DATE, mDate.getTime());
        json.put(JSON_NAME_ID, mNameId);
        json.put(JSON_UNIT, mUnit);
        json.put(JSON_SETS_COUNT, mExerciseSets.size());

        String[] JSON_COUNT_SETS = new String[mExerciseSets.size()];
        String[] JSON_WEIGHT_SETS = new String[mExerciseSets.size()];
        for (int i = 0; i < mExerciseSets.size(); i++) {
            JSON_COUNT_SETS[i] = "countSet" + i;
            JSON_WEIGHT_SETS[i] = "weightSet" + i;
            json.put(JSON_COUNT_SETS[i], mExerciseSets.get(i).getCount());
            json.put(JSON_WEIGHT_SETS[i], String.valueOf(mExerciseSets.get(i).getWeight()));
        }
        return json;
    }

    public UUID getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPartName() {
        return mPartName;
    }

    public void setPartName(String partName) {
        this.mPartName = partName;
    }

    public int getPartNameId() {
        return mPartNameId;
    }

    public void setPartNameId(int partNameId) {
        this.mPartNameId = partNameId;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    /**
     * Returns the live list, so changes made to it are what toJSON writes.
     */
    public ArrayList<ExerciseOneSet> getExerciseSets() {
        return mExerciseSets;
    }

    public void addExerciseSets(ExerciseOneSet exerciseOneSet) {
        this.mExerciseSets.add(exerciseOneSet);
    }

    /**
     * Starts from 0, so with no sets, or only weights of 0 or less, it returns 0. For weights 20,
     * 35 and 30 it returns 35.
     */
    public float getMaxWeight() {
        float maxWeight = 0;
        for (ExerciseOneSet e : mExerciseSets)
            if (e.getWeight() > maxWeight)
                maxWeight = e.getWeight();
        return maxWeight;
    }
}
