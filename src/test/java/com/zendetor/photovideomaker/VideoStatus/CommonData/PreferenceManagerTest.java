/*
 * Checks how PreferenceManager keeps points as a string under "point" in the "PrefData"
 * preferences. Values show two decimals with at least two integer digits, and each addition starts
 * from the shown, rounded value. A second test repeats the sum under a German locale, where
 * decimals are written with a comma.
 */
package com.zendetor.photovideomaker.VideoStatus.CommonData;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zendetor.photovideomaker.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class PreferenceManagerTest extends AppTest {

    @Test
    public void pointsAreShownWithTwoDecimalsAndAddedOntoTheRoundedValue() {
        assertEquals("00.00", PreferenceManager.getPoints());
        for (int i = 0; i < 3; i++) {
            PreferenceManager.addPoint(0.01);
        }
        assertEquals("00.03", PreferenceManager.getPoints());

        // 123.456 shows as 123.46: it is rounded to two decimals, and the integer part keeps all
        // three digits.
        store("123.456");
        assertEquals("123.46", PreferenceManager.getPoints());

        // 0.004 shows as 00.00, so adding 0.004 onto it stays below a cent.
        store("0.004");
        PreferenceManager.addPoint(0.004);
        assertEquals("00.00", PreferenceManager.getPoints());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void pointsAddUpOnAPhoneThatWritesDecimalsWithAComma() {
        PreferenceManager.addPoint(0.01);
        PreferenceManager.addPoint(0.01);
        assertEquals("00.02", PreferenceManager.getPoints());
    }

    private void store(String points) {
        // commit writes synchronously, so the next getPoints call reads this value.
        app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit().putString("point", points).commit();
    }
}
