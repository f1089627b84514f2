/*
 * Asks the user for the name of a new exercise in a given body part and reports it to the hosting
 * activity. newInstance stores the part name in the arguments, and onCreateDialog puts it into the
 * title. A text watcher keeps mExerciseName in step with the field. Both the OK button and the
 * keyboard's Done key pass that value to the activity through DialogListener, which the host must
 * implement, as onAttach checks before the dialog is built.
 */
package com.wang.kahn.fitdiary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;

public class AddNewExerciseFragment extends DialogFragment {
    public static final String EXERCISE_PART = "com.android.example.fitdiary.exercisepart";
    public static final String EXERCISE_NAME = "com.android.example.fitdiary.exercisename";
    private String mPartName;
    private String mExerciseName;
    /**
     * Set in onAttach from the hosting activity; the button and editor callbacks call it without a
     * null check.
     */
    DialogListener mDialogListener;
    public interface DialogListener {
        void onDialogPositiveClick(String exerciseName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // naming the activity, rather than later when a button is pressed.
            mDialogListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement DialogListener");
        }
    }
    public static AddNewExerciseFragment newInstance(String partName) {
        Bundle args = new Bundle();
        args.putSerializable(EXERCISE_PART, partName);
        AddNewExerciseFragment fragment = new AddNewExerciseFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPartName = (String)getArguments().getSerializable(EXERCISE_PART);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_data, null);
        EditText editText = (EditText)v.findViewById(R.id.add_data_edit);
        // Plain text input is set here so the shared layout's field accepts a name.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Holds null until the first edit, so pressing OK on an untouched field passes
                // null to the listener.
                mExerciseName = charSequence.toString();
            }
            @Override
            public void afterTextChanged(Editable editable) {
                //do nothing
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done reports the name and dismisses the dialog, since an editor action
                    // bypasses the OK button; an empty or untouched field is reported as it is,
                    // with no check.
                    mDialogListener.onDialogPositiveClick(mExerciseName);
                    getDialog().dismiss();
                }
                return false;
            }
        });
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = b.setView(v)
                .setTitle(String.format(getString(R.string.add_new_action), mPartName))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mDialogListener.onDialogPositiveClick(mExerciseName);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
