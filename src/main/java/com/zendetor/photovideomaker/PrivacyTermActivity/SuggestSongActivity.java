/*
 * Lets the user type a song suggestion and, when the text is not blank, shows a confirmation
 * dialog and empties the field. The whole flow runs inside the submit button's click listener set
 * up in onCreate.
 */
package com.zendetor.photovideomaker.PrivacyTermActivity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

public class SuggestSongActivity extends AppCompatActivity {

    private Activity activity;
    private EditText etEnterSong;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_song);
        // Kept as a field so the anonymous click listeners below can use it as the dialog context.
        activity = this;

        Methods.toolbar(activity,getResources().getString(R.string.suggestSong),false);

        etEnterSong = findViewById(R.id.etEnterSong);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Keeps the soft keyboard closed when the screen opens, even though the edit text is the
        // first focusable view; it appears only once the user taps the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so input of only spaces counts as empty. It then gets
                // an inline error and focus, and the method returns before any dialog is built.
                if(TextUtils.isEmpty(etEnterSong.getText().toString().trim())){
                    etEnterSong.setError("Please enter suggestion");
                    etEnterSong.requestFocus();
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // A null root means the layout parameters on the XML root are not applied; the
                // dialog window sizes the view itself.
                View dialogLayout = layoutInflater.inflate(R.layout.dialog_message_sent, null);
                alertDialogBuilder.setView(dialogLayout);
                // Back presses and taps outside do not close the dialog, so the OK button is the
                // only way out.
                alertDialogBuilder.setCancelable(false);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                // These lookups come after show() because an AlertDialog builds its content view
                // only when it is first shown; before that they would return null.
                TextView tvDescription = alertDialog.findViewById(R.id.tvDescription);
                Button btnOk = alertDialog.findViewById(R.id.btnOk);
                tvDescription.setText("Your suggestion is submited.");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                // Clearing the field after a successful submit means a second tap on an empty
                // field hits the validation error again instead of repeating the dialog.
                etEnterSong.setText("");

            }
        });


    }
}
