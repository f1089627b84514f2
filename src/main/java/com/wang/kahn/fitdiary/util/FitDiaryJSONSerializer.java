/*
 * Reads and writes one JSON array file, named at construction, in the app's private files
 * directory. Each load reads the whole file, parses its top-level array and builds one model
 * object per element; a missing file yields an empty list. Each save flattens its collections into
 * one array in iteration order and replaces the file. The caller decides which file holds body
 * data and which holds exercises, by the name it passes.
 */
package com.wang.kahn.fitdiary.util;

import android.content.Context;

import com.wang.kahn.fitdiary.models.BodyData;
import com.wang.kahn.fitdiary.models.BodyDataList;
import com.wang.kahn.fitdiary.models.Exercise;
import com.wang.kahn.fitdiary.models.ExercisePart;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class FitDiaryJSONSerializer {
    private Context mContext;
    private String mFilename;

    public FitDiaryJSONSerializer(Context c, String f) {
        mContext = c;
        mFilename = f;
    }

    public ArrayList<BodyData> loadBodyDatas() throws IOException, JSONException {
        // The list is built as a BodyDataList and returned as its ArrayList supertype.
        ArrayList<BodyData> bodyDatas = new BodyDataList();
        BufferedReader reader = null;
        try {
            InputStream in = mContext.openFileInput(mFilename);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder jsonString = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips the line breaks and the lines are joined with nothing between
                // them; JSON escapes newlines inside strings, so only whitespace between tokens is
                // lost.
                jsonString.append(line);
            }
            // An empty file makes nextValue throw JSONException, and a top-level object that is
            // not an array makes the cast throw ClassCastException.
            JSONArray array = (JSONArray) new JSONTokener(jsonString.toString())
                    .nextValue();
            for (int i = 0; i < array.length(); i++) {
                bodyDatas.add(new BodyData(array.getJSONObject(i)));
            }
        } catch (FileNotFoundException e) {
            //ignored
        } finally {
            // The reader is null when openFileInput threw FileNotFoundException, so there is
            // nothing to close.
            if (reader != null)
                reader.close();
        }
        return bodyDatas;
    }

    //load ALL!
    public ArrayList<Exercise> loadExercise() throws IOException, JSONException {
        // Parses every stored exercise into one flat list, with no grouping by part.
        ArrayList<Exercise> allExercises = new ArrayList<>();
        BufferedReader reader = null;
        try {
            InputStream in = mContext.openFileInput(mFilename);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder jsonString = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
            JSONArray array = (JSONArray) new JSONTokener(jsonString.toString())
                    .nextValue();
            for (int i = 0; i < array.length(); i++) {
                allExercises.add(new Exercise(array.getJSONObject(i)));
            }
        } catch (FileNotFoundException e) {
            //ignored
        } finally {
            if (reader != null)
                reader.close();
        }
        return allExercises;
    }

    /**
     * Lists are flattened in array order; for example, two lists of 2 and 3 entries give one array
     * of 5.
     */
    public void saveBodyDatas(BodyDataList[] bodyDataLists)
            throws JSONException, IOException {
        JSONArray array = new JSONArray();
        for (int i = 0; i <= bodyDataLists.length - 1; i++) {
            for (BodyData b : bodyDataLists[i]) {
                array.put(b.toJSON());
            }
        }
        Writer writer = null;
        try {
            // MODE_PRIVATE truncates any existing file, so the whole previous content is replaced.
            OutputStream out = mContext.openFileOutput(mFilename, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            writer.write(array.toString());
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    /**
     * Walks three levels, from part to each entry returned by get(j) to the exercises in it. Only
     * exercises reach the file, so the grouping must be rebuilt after loading.
     */
    public void saveExercises(ExercisePart[] exerciseParts)
            throws JSONException, IOException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < exerciseParts.length; i++) {
            for (int j = 0; j < exerciseParts[i].size(); j++) {
                for (Exercise exercise : exerciseParts[i].get(j)) {
                    array.put(exercise.toJSON());
                }
            }
        }
        Writer writer = null;
        try {
            OutputStream out = mContext.openFileOutput(mFilename, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            writer.write(array.toString());
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    /**
     * Writes one list as it is, without the grouping taken by saveBodyDatas.
     */
    public void saveAllBodyDatas(ArrayList<BodyData> bodyDatas)
            throws JSONException, IOException {
        JSONArray array = new JSONArray();
        for (BodyData e : bodyDatas) {
            array.put(e.toJSON());
        }
        Writer writer = null;
        try {
            OutputStream out = mContext.openFileOutput(mFilename, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            writer.write(array.toString());
        } finally {
            if (writer != null)
                writer.close();
        }
    }


}
