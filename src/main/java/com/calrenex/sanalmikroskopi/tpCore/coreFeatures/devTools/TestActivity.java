/*
 * Holds string constants naming ad hoc test modes, a MODE_KEY key name, and a currentTestMethod
 * field that starts as null.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.devTools;

import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity;

/**
 * Activity for ad hoc test functions.
 */
public class TestActivity extends TelepathBaseAppCompatActivity {

    /**
     * Each mode constant holds its own name as its value, so a received value equals its constant
     * under equals.
     */
    public static String SPINNER_TEST = "SPINNER_TEST";
    public static String JOB_TEST = "JOB_TEST";
    public static String DELETE_UPL_CONS = "DELETE_UPL_CONS";
    public static String GOOGLE_PLAY_SELL = "GOOGLE_PLAY_SELL";

    public static String SELLING_PAGE = "SELLING_PAGE";

    public static String DELETE_ROOM_TABLES = "DELETE_ROOM_TABLES";

    public static String ADD_FILES_TO_FILEDB_SYSTEM = "ADD_FILES_TO_FILEDB_SYSTEM";


    /**
     * Non-final like the mode constants, so any code can reassign it at runtime.
     */
    public static String MODE_KEY = "MODE_KEY";

    private String currentTestMethod = null;


}
