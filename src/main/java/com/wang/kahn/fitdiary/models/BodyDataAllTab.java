/*
 * Keeps every body measurement in memory twice: as one flat list sorted by date, and as fifteen
 * per-part lists indexed by request codes 0 to 14. Both are persisted through
 * FitDiaryJSONSerializer in a single file. One instance per process is created lazily by get with
 * the application context, and its constructor reads the file at once. Callers change the per-part
 * lists with addData and the flat list with addTempBodyData, then call saveBodyDatas, which writes
 * only the per-part lists. After a failed read every save is refused until reLoadBodyDatas
 * succeeds.
 */
package com.wang.kahn.fitdiary.models;

import android.content.Context;
import android.util.Log;

import com.wang.kahn.fitdiary.R;
import com.wang.kahn.fitdiary.util.FitDiaryJSONSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

public class BodyDataAllTab {
    private static final String TAG = "BodyDataAllTab";
    private static final String FILENAME = "bodyallDatas.json";
    private static BodyDataAllTab sBodyDataTab;

    private static final int REQUEST_HEIGHT = 0;
    private static final int REQUEST_WEIGHT = 1;
    private static final int REQUEST_FAT = 2;
    private static final int REQUEST_NECK = 3;
    private static final int REQUEST_CHEST = 4;
    private static final int REQUEST_WAIST = 5;
    private static final int REQUEST_ASS = 6;
    private static final int REQUEST_BICEPS_LEFT = 7;
    private static final int REQUEST_BICEPS_RIGHT = 8;
    private static final int REQUEST_CUBITUS_LEFT = 9;
    private static final int REQUEST_CUBITUS_RIGHT = 10;
    private static final int REQUEST_THIGH_LEFT = 11;
    private static final int REQUEST_THIGH_RIGHT = 12;
    private static final int REQUEST_CRUS_LEFT = 13;
    private static final int REQUEST_CRUS_RIGHT = 14;
    /**
     * Each code equals its own index in this array, which is why the lookups below can use a
     * matched code directly as an index into mBodyDatas.
     */
    private static final int[] REQUEST_CODE = {REQUEST_HEIGHT, REQUEST_WEIGHT, REQUEST_FAT,
            REQUEST_NECK, REQUEST_CHEST, REQUEST_WAIST,
            REQUEST_ASS, REQUEST_BICEPS_LEFT, REQUEST_BICEPS_RIGHT, REQUEST_CUBITUS_LEFT,
            REQUEST_CUBITUS_RIGHT, REQUEST_THIGH_LEFT, REQUEST_THIGH_RIGHT, REQUEST_CRUS_LEFT,
            REQUEST_CRUS_RIGHT};

    private BodyDataList[] mBodyDatas = new BodyDataList[REQUEST_CODE.length];

    /**
     * Holds every record the serializer returned, including any whose title id matches no part. It
     * is sorted by date after each load.
     */
    private ArrayList<BodyData> allBodydatas;
    private String[] mPartNames;
    private boolean isReload = false;
    /**
     * Set while the data file could not be read, so that no save writes over the records in it.
     */
    private boolean isLoadFailed = false;
    private Context mAppContext;
    private FitDiaryJSONSerializer mSerializer;


    /**
     * Part names come from the resource array by index, so it must hold at least fifteen names. If
     * loading throws, the catch replaces every list with a new empty one so that no half-filled
     * list survives.
     */
    private BodyDataAllTab(Context appContext) {
        mAppContext = appContext;

        mPartNames = mAppContext.getResources().getStringArray(R.array.body_data_parts_array);

        mSerializer = new FitDiaryJSONSerializer(mAppContext, FILENAME);

        try {
            for (int i = 0; i < mBodyDatas.length; i++) {
                if (mBodyDatas[i] == null) {
                    mBodyDatas[i] = new BodyDataList();
                    mBodyDatas[i].setPartName(mPartNames[i]);
                }
            }
            loadBodyDatas();
        } catch (Exception e) {
            Log.e(TAG, "Error loading bodydatas: ", e);
            isLoadFailed = true;
            allBodydatas = new ArrayList<BodyData>();
            for (int i = 0; i < mBodyDatas.length; i++) {
                mBodyDatas[i] = new BodyDataList();
                mBodyDatas[i].setPartName(mPartNames[i]);
            }

        }
    }

    /**
     * Not synchronized. The first call builds the instance, and later calls return it whatever
     * context they pass.
     */
    public static BodyDataAllTab get(Context c) {
        if (sBodyDataTab == null) {
            sBodyDataTab = new BodyDataAllTab(c.getApplicationContext());
        }
        return sBodyDataTab;
    }

    /**
     * Returns false when the file cannot be read: the lists then stay cleared, the reload flag
     * stays unset and saving is refused until a load succeeds.
     */
    public boolean reLoadBodyDatas() {
        try {
            for (int i = 0; i < mBodyDatas.length; i++) {
                mBodyDatas[i].clear();
            }
            loadBodyDatas();
            setIsReload(true);
            isLoadFailed = false;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error loading bodydatas: ", e);
            isLoadFailed = true;
            return false;
        }
    }

    /**
     * Each record goes to the list whose index equals its title id, in the order the serializer
     * returned them. A title id such as 15 or -1 matches no list, so that record is only in
     * allBodydatas. Only the flat list is sorted here.
     */
    private void loadBodyDatas() throws Exception {
        allBodydatas = mSerializer.loadBodyDatas();
        for (BodyData ab : allBodydatas) {
            for (int i = 0; i < mBodyDatas.length; i++)
                if (ab.getTitleId() == i) {
                    mBodyDatas[i].add(ab);
                    Log.d(TAG, "loaded base data");
                }
        }
        Collections.sort(allBodydatas, new Comparator<BodyData>() {
            @Override
            public int compare(BodyData lhs, BodyData rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });


    }

    /**
     * Returns the live list, not a copy: for example, 3 returns mBodyDatas[3] and 15 returns null.
     */
    public ArrayList<BodyData> getBodyDatas(int requestCode) {
        for (int id : REQUEST_CODE) {
            if (id == requestCode)
                return mBodyDatas[id];
        }
        return null;
    }

    public BodyData getBodyData(int requestCode, UUID bodyDataId) {
        for (int id : REQUEST_CODE) {
            if (id == requestCode) {
                for (BodyData b : mBodyDatas[id]) {
                    if (b.getID().equals(bodyDataId))
                        return b;
                }
            }
        }
        return null;
    }

    /**
     * Takes the last entry of the part's list, which is the one appended last by the loader or
     * addData, not necessarily the one with the latest date. Returns null for an empty list or an
     * unknown code.
     */
    public BodyData getLatestBodyData(int requestCode) {
        for (int id : REQUEST_CODE)
            if (id == requestCode)
                if (mBodyDatas[id].size() > 0)
                    return mBodyDatas[id].get(mBodyDatas[id].size() - 1);
        return null;
    }

    /**
     * An unknown code is ignored without any signal to the caller.
     */
    public void addData(int requestCode, BodyData bodyData) {
        for (int id : REQUEST_CODE)
            if (id == requestCode) {
                mBodyDatas[id].add(bodyData);
                break;
            }
    }

    /**
     * Records added only through addTempBodyData are not in the per-part lists, so they are not
     * handed to the serializer.
     */
    public boolean saveBodyDatas() {
        if (isLoadFailed) {
            Log.e(TAG, "bodyBaseData not saved: the file could not be read");
            return false;
        }
        try {
            mSerializer.saveBodyDatas(mBodyDatas);
            Log.d(TAG, "bodyBaseData saved to file!");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error saving bodybasedatas: ", e);
            return false;
        }
    }

    public int getAccounts() {
        return REQUEST_CODE.length;
    }

    /**
     * The new ArrayList holds the same list objects, so changes made through it reach this tab.
     */
    public ArrayList<BodyDataList> getAllLists() {
        ArrayList<BodyDataList> ap = new ArrayList<BodyDataList>();
        for (BodyDataList e : mBodyDatas) {
            ap.add(e);
        }
        return ap;
    }

    /**
     * Sorts the internal list in place on every call and returns that list itself.
     * Collections.sort is stable, so records with equal dates keep their relative order.
     */
    public ArrayList<BodyData> getAllBodyDataInTime() {
        Collections.sort(allBodydatas, new Comparator<BodyData>() {
            @Override
            public int compare(BodyData lhs, BodyData rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
        return allBodydatas;
    }

    public void addTempBodyData(BodyData e) {
        allBodydatas.add(e);
    }

    public boolean isReload() {
        return isReload;
    }

    public void setIsReload(boolean is) {
        isReload = is;
    }
}
