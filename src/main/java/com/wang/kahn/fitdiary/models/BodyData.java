/*
 * Holds one body measurement record (a float value, a comparison value, a unit code, a part index
 * and a timestamp) under a random UUID, and converts it to and from a JSONObject. The no-argument
 * constructor creates a fresh record stamped with the current time. The JSON constructor restores
 * a record written by toJSON, so the keys and value formats of the two must stay in step.
 */
package com.wang.kahn.fitdiary.models;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyData {

    private static final String JSON_ID = "id";
    private static final String JSON_TITLE = "title";
    private static final String JSON_DATA = "data";
    private static final String JSON_DATE = "date";
    private static final String JSON_COMPARE_DATA = "compareData";
    private static final String JSON_TITLE_ID = "titleId";
    private static final String JSON_UNIT = "unit";


    /**
     * Identity of the record. It is fixed at construction and has no setter, so a round trip
     * through toJSON and the JSON constructor keeps it.
     */
    private UUID mID;
    private String mTitle;
    private float mData;
    /**
     * Index of the body part: BodyDataAllTab files the record in the list at this index, so 3 puts
     * it in the fourth list.
     */
    private int mTitleId;
    private Date mDate;
    private float mCompareData;
    private int mUnit;

    public int getUnit() {
        return mUnit;
    }

    public void setUnit(int unit) {
        this.mUnit = unit;
    }

    public int getTitleId() {
        return mTitleId;
    }

    public void setTitleId(int titleId) {
        this.mTitleId = titleId;
    }



    public BodyData() {
        mID = UUID.randomUUID();
        mDate = new Date();
    }

    /**
     * Floats are written as strings and read back with Float.parseFloat, and the date as epoch
     * milliseconds. With org.json, putting a null title removes the key, and the reader's has()
     * check allows for that.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_ID, mID.toString());
        json.put(JSON_TITLE, mTitle);
        json.put(JSON_DATA, String.valueOf(mData));
        json.put(JSON_DATE, mDate.getTime());
        json.put(JSON_TITLE_ID, mTitleId);
        json.put(JSON_COMPARE_DATA, String.valueOf(mCompareData));
        json.put(JSON_UNIT, mUnit);
        return json;
    }

    /**
     * Every key except title is required: a missing key makes the getters throw JSONException, and
     * a non-numeric data or compareData string makes Float.parseFloat throw NumberFormatException.
     */
    public BodyData(JSONObject json) throws JSONException {
        mID = UUID.fromString(json.getString(JSON_ID));
        if (json.has(JSON_TITLE)) {
            mTitle = json.getString(JSON_TITLE);
        }
        mDate = new Date(json.getLong(JSON_DATE));
        mData = Float.parseFloat(json.getString(JSON_DATA));
        mTitleId = json.getInt(JSON_TITLE_ID);
        mCompareData = Float.parseFloat(json.getString(JSON_COMPARE_DATA));
        mUnit = json.getInt(JSON_UNIT);
    }


    public UUID getID() {
        return mID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public float getData() {
        return mData;
    }

    public void setData(float data) {
        mData = data;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public float getCompareData() {
        return mCompareData;
    }

    public void setCompareData(float compareData) {
        mCompareData = compareData;
    }
}
