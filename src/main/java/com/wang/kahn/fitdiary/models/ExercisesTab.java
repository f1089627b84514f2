/*
 * Keeps every logged exercise in memory twice: as a flat list, and as nine body parts. Each part
 * holds groups of exercises that share a name id. Both are persisted through
 * FitDiaryJSONSerializer in one file. get lazily builds a single instance with the application
 * context, and its constructor loads the file; loading also records, per part, the date of its
 * newest exercise. Groups are changed with addNewExerciseName and addExercise, and the flat list
 * with addTempExercise. saveExercises writes the parts, and a failed read blocks saving until
 * reLoadExerciseData succeeds.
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

public class ExercisesTab {
    private static final String TAG = "ExercisesTab";
    private static final String FILENAME = "Exercises.json";
    private static ExercisesTab sExercisesTab;
    private static final int REQUEST_CHEST = 0;
    private static final int REQUEST_SHOULDER = 1;
    private static final int REQUEST_BACK = 2;
    private static final int REQUEST_ASS = 3;
    private static final int REQUEST_LEG = 4;
    private static final int REQUEST_BICEPS = 5;
    private static final int REQUEST_TRICEPS = 6;
    private static final int REQUEST_CUBITUS = 7;
    private static final int REQUEST_ABS = 8;
    /**
     * Codes equal their array indices, so a matched code is used directly as an index into
     * mExercises.
     */
    private static final int[] REQUEST_CODE = {REQUEST_CHEST, REQUEST_SHOULDER, REQUEST_BACK,
            REQUEST_ASS, REQUEST_LEG, REQUEST_BICEPS, REQUEST_TRICEPS, REQUEST_CUBITUS, REQUEST_ABS};
    private ExercisePart[] mExercises = new ExercisePart[REQUEST_CODE.length];

    private ArrayList<Exercise> allExercises;
    private String[] mPartNames;
    private boolean isReload = false;
    /**
     * Set while the data file could not be read, so that no save writes over the records in it.
     */
    private boolean isLoadFailed = false;
    private Context mAppContext;
    private FitDiaryJSONSerializer mSerializer;


    /**
     * Needs at least nine names in the resource array. On a load failure every part is replaced
     * with an empty one, so no partial grouping survives.
     */
    private ExercisesTab(Context context) {
        mAppContext = context;
        mPartNames = mAppContext.getResources().getStringArray(R.array.exercise_body_parts_array);
        mSerializer = new FitDiaryJSONSerializer(mAppContext, FILENAME);
        try {
            for (int i = 0; i < mExercises.length; i++) {
                if (mExercises[i] == null) {
                    mExercises[i] = new ExercisePart();
                    mExercises[i].setPartName(mPartNames[i]);
                }
            }
            loadExerciseData();
        } catch (Exception e) {
            Log.e(TAG, "Error loading exercises: ", e);
            isLoadFailed = true;
            allExercises = new ArrayList<Exercise>();
            for (int i = 0; i < mExercises.length; i++) {
                mExercises[i] = new ExercisePart();
                mExercises[i].setPartName(mPartNames[i]);
            }
        }
    }

    /**
     * Not synchronized. Later calls return the first instance regardless of the context passed.
     */
    public static ExercisesTab get(Context c) {
        if (sExercisesTab == null) {
            sExercisesTab = new ExercisesTab(c.getApplicationContext());
        }
        return sExercisesTab;
    }

    /**
     * Returns false when the file cannot be read: the parts then stay cleared, the reload flag
     * stays unset and saving is refused until a load succeeds.
     */
    public boolean reLoadExerciseData() {
        try {
            for (int i = 0; i < mExercises.length; i++) {
                mExercises[i].clear();
                // Clearing the last time lets the load below compute it afresh, instead of keeping
                // a date from exercises no longer in the file.
                mExercises[i].setLastTime(null);
            }
            loadExerciseData();
            setIsReload(true);
            isLoadFailed = false;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error loading exercises: ", e);
            isLoadFailed = true;
            return false;
        }
    }

    /**
     * Only exercises whose part id is 0 to 8 are grouped; others stay only in allExercises.
     * Example: take two exercises with part id 2, name id 5 and dates of 100 and 200 ms. The first
     * creates group 5, named after it, and sets the part's last time to 100. The second joins that
     * group and moves the last time to 200.
     */
    private void loadExerciseData() throws Exception {
        allExercises = mSerializer.loadExercise();
        for (Exercise ae : allExercises)
            for (int i = 0; i < mExercises.length; i++) {
                if (ae.getPartNameId() == i) {
                    if (mExercises[i].getLastTime() == null ||
                            ae.getDate().after(mExercises[i].getLastTime())) {
                        mExercises[i].setLastTime(ae.getDate());
                    }

                    // group by exercise name id, creating a new group when none matches
                    int j = 0;
                    for (j = 0; j < mExercises[i].size(); j++
                            ) {
                        if (mExercises[i].get(j).getID() == ae.getNameId()) {
                            mExercises[i].get(j).add(ae);
                            break;
                        }
                    }
                    // The search loop leaves j equal to the size only when no group matched, since
                    // a match breaks out earlier.
                    if (j >= mExercises[i].size()) {
                        SameExercises sameExercises = new SameExercises();
                        sameExercises.setExerciseName(ae.getName());
                        sameExercises.setID(ae.getNameId());
                        sameExercises.add(ae);
                        mExercises[i].add(sameExercises);
                    }
                    Log.d(TAG, "loaded exercise data");
                }
            }
    }

    /**
     * Returns the live part, or null for a code outside 0 to 8.
     */
    public ExercisePart getPartExercises(int requestCode) {
        for (int id : REQUEST_CODE) {
            if (id == requestCode)
                return mExercises[id];
        }
        return null;
    }

    /**
     * Sorts the internal list in place, stably, on each call and returns that list itself rather
     * than a copy.
     */
    public ArrayList<Exercise> getAllExercisesInTime() {
        Collections.sort(allExercises, new Comparator<Exercise>() {
            @Override
            public int compare(Exercise lhs, Exercise rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
        return allExercises;
    }

    public void addTempExercise(Exercise e) {
        allExercises.add(e);
    }

    /**
     * Searches only the flat list, so an exercise added only through addExercise is not found
     * here. Returns null when no id matches.
     */
    public Exercise getExercise(UUID EId) {
        for (Exercise c : allExercises) {
            if (c.getID().equals(EId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * position indexes the part's groups; a position outside them makes get throw
     * IndexOutOfBoundsException.
     */
    public void addExercise(int requestCode, int position, Exercise exercise) {
        for (int id : REQUEST_CODE)
            if (id == requestCode) {
                mExercises[id].get(position).add(exercise);
                break;
            }
    }

    /**
     * The new group's id is its index in the part, as for the groups loaded from the file.
     */
    public void addNewExerciseName(int requestCode, String exerciseName) {
        for (int id : REQUEST_CODE) {
            if (id == requestCode) {
                SameExercises newSameExercise = new SameExercises();
                newSameExercise.setExerciseName(exerciseName);
                newSameExercise.setID(mExercises[id].size());
                mExercises[id].add(newSameExercise);
            }
        }
    }

    /**
     * Only the per-part groups are handed to the serializer; exercises added only to the flat list
     * are not among them.
     */
    public boolean saveExercises() {
        if (isLoadFailed) {
            Log.e(TAG, "exercises not saved: the file could not be read");
            return false;
        }
        try {
            mSerializer.saveExercises(mExercises);
            Log.d(TAG, "exercises saved to file");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error saving exercises: ", e);
            return false;
        }

    }

    /**
     * Returns the array itself, so writes to it change the names this tab holds.
     */
    public String[] getPartNames() {
        return mPartNames;
    }

    /**
     * The new list holds the same part objects, so edits made through it reach this tab.
     */
    public ArrayList<ExercisePart> getAllParts() {
        ArrayList<ExercisePart> ap = new ArrayList<ExercisePart>();
        for (ExercisePart e : mExercises) {
            ap.add(e);
        }
        return ap;
    }

    public boolean isReload() {
        return isReload;
    }

    public void setIsReload(boolean is) {
        isReload = is;
    }
}
