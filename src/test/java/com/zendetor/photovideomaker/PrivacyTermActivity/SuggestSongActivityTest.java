/*
 * Checks the suggestion form: blank input sets an error on the field and shows no dialog, while
 * real text shows the confirmation dialog and clears the field, and the dialog's OK closes it.
 */
package com.zendetor.photovideomaker.PrivacyTermActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SuggestSongActivityTest extends AppTest {

    @Test
    public void emptyInputShowsTheErrorAndTextShowsTheConfirmation() {
        SuggestSongActivity activity = open(SuggestSongActivity.class);
        EditText etEnterSong = activity.findViewById(R.id.etEnterSong);

        // Spaces alone must be refused just like an empty field.
        etEnterSong.setText("   ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter suggestion", etEnterSong.getError());
        // No dialog may appear for refused input.
        assertNull(ShadowDialog.getLatestDialog());

        etEnterSong.setText("Some song");
        activity.findViewById(R.id.btnSubmit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your suggestion is submited.", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
        // After a successful submit the field is emptied.
        assertEquals("", etEnterSong.getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
    }
}
