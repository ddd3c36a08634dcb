/*
 * Keeps user values and a points balance in the private "PrefData" preferences, all through static
 * methods. sharedPreferences() fetches the store and caches it in _sharedPreferences.
 * editorString, editorBoolean and clearSharedPreferences use that cached field directly, so
 * sharedPreferences() or one of the getters must run before any of them. Points are stored as
 * text; getPoints formats the stored value and addPoint builds on that formatted value.
 */
package com.zendetor.photovideomaker.VideoStatus.CommonData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PreferenceManager {


    public static String VIDEO_POINT = "10";

    private Activity activity;


    public PreferenceManager(Activity activity) {
        this.activity = activity;

    }

    public static SharedPreferences _sharedPreferences;

    public static SharedPreferences sharedPreferences() {

        _sharedPreferences = AllAppControllerdata.getContext().getSharedPreferences("PrefData", Context.MODE_PRIVATE);

        return _sharedPreferences;
    }


    /**
     * commit writes synchronously before the editor is returned.
     */
    public static SharedPreferences.Editor editorString(String key, String value) {
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
        return editor;
    }


    public static SharedPreferences.Editor editorBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
        return editor;
    }

    /**
     * Removes every key in the store, the points balance included.
     */
    public static void clearSharedPreferences() {

        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }

    //-------------------------------------Point-----------------------------------//
    public static String getPoints() {
        // Keeps at least two integer digits and rounds to two decimals, e.g. 5 gives "05.00" and
        // 123.456 gives "123.46". The point is always ".", since addPoint parses this text.
        DecimalFormat formatter = new DecimalFormat("#00.00", DecimalFormatSymbols.getInstance(Locale.US));
        return formatter.format(Double.parseDouble(sharedPreferences().getString("point", "0")));
    }


    public static void addPoint(double point) {
        // The balance is rounded to two decimals before the addition: with "5" stored, adding 10.5
        // reads "05.00" and writes "15.5".
        double p = Double.parseDouble(getPoints()) + point;
        editorString("point", String.valueOf(p));
    }


    public static String getNumber() {
        // A missing number falls back to a single space; mid and name do the same.
        return sharedPreferences().getString("number", " ");
    }


    public static String getMID() {
        return sharedPreferences().getString("mid", " ");
    }

    public static String getEmail() {
        return sharedPreferences().getString("email", "support@mail.example");
    }

    public static String getName() {
        return sharedPreferences().getString("name", " ");
    }

}
