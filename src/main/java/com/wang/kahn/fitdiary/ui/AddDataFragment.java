/*
 * Shows a dialog for entering one body measurement, using the row's current text as the hint, and
 * hands the typed text back to the fragment that opened it. newInstance puts the hint and an
 * account index into the arguments, and onCreateDialog reads them back when it builds the dialog.
 * A text watcher copies every edit into bodyData. Pressing OK or the keyboard's Done key calls
 * sendResult, which passes bodyData to the target fragment's onActivityResult under the BODY_DATA
 * key. The neutral button opens the trend screen for the same account index, and setTitle must be
 * called before the dialog is shown, since mTitle is read only while the dialog is built.
 */
package com.wang.kahn.fitdiary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wang.kahn.fitdiary.R;

public class AddDataFragment extends DialogFragment {
    /**
     * Key used both for the hint in the arguments and for the entered text in the result intent.
     */
    public static final String BODY_DATA = "com.android.example.fitdiary.predata";
    public static final String DATA_ACCOUNT = "com.android.example.fitdiary.dataAccount";
    private String mTitle;
    /**
     * Latest text of the edit field; it stays null if the user never types, and that null is what
     * sendResult sends.
     */
    private String bodyData;
    private String bodyDataHint;
    /**
     * Index of the measurement row, passed to the trend screen under FROM_ACCOUNT_ID.
     */
    private int accountId;
    public static AddDataFragment newInstance(String predata, int accountId) {
        Bundle args = new Bundle();
        args.putSerializable(BODY_DATA, predata);
        args.putSerializable(DATA_ACCOUNT, accountId);
        AddDataFragment fragment = new AddDataFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void setTitle(String title) {
        mTitle = title;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bodyDataHint = (String)getArguments().getSerializable(BODY_DATA);
        accountId = (int)getArguments().getSerializable(DATA_ACCOUNT);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_data, null);
        EditText editText = (EditText)v.findViewById(R.id.add_data_edit);
        editText.setHint(bodyDataHint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                bodyData = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //do nothing
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done sends the result and closes the dialog here, because an editor action does
                // not go through the OK button's handler; returning false leaves the event to the
                // default handling as well.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    sendResult(Activity.RESULT_OK);
                    getDialog().dismiss();
                }
                return false;
            }
        });
        // The hint stays in the arguments, so a recreated dialog shows it again.
        getArguments().putSerializable(BODY_DATA, bodyDataHint);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder
                .setView(v)
                .setTitle(mTitle)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        sendResult(Activity.RESULT_OK);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.btn_see_trend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(getActivity(), BodyDatasTrendActivity.class);
                        intent.putExtra(BodyDatasTrendActivity.FROM_ACCOUNT_ID, accountId);
                        startActivity(intent);
                    }
                })
                .create();
        // Asks for the soft keyboard to be visible when the dialog window appears, so the user can
        // type at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
    private void sendResult(int resultCode) {
        // With no target fragment set, the result has nowhere to go and is dropped.
        if(getTargetFragment() == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra(BODY_DATA, bodyData);
        // Calls the target's onActivityResult directly with the request code given to
        // setTargetFragment, which the target uses to tell which row was edited.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }
}
