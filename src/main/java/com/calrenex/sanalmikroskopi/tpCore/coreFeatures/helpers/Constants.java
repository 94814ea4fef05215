/*
 * Gathers app-wide settings in static fields: server URLs, Intent and Bundle key strings, activity
 * request codes, timing values, size and count limits, feature switches and two mutable flags. The
 * static final primitives with constant values are inlined by javac into the classes that use
 * them, so changing one needs those classes recompiled. The non-final String, int and boolean
 * fields are read at runtime and any code can reassign them. getFlipBoolean is the only method,
 * and it toggles shared state.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

import com.calrenex.sanalmikroskopi.R;

public class Constants {
    /**
     * BASE_URL and RETROFIT_BASE_URL hold the same text but are separate fields; reassigning one
     * leaves the other unchanged.
     */
    public static String BASE_URL = "https://www.app.example/api";


    public static String DEV_CONSOLE_CODE = "v342";

    public static String CONS_SERVER_ID_KEY = "CONS_SERVER_ID_KEY";
    public static String STORAGE_BALANCE_PULLED = "STORAGE_BALANCE_PULLED";
    public static String CONS_DETAIL_ACT_TAG = "CONS_DETAIL_ACT_TAG";
    /**
     * Date pattern where HH is a 24-hour hour, MM the month and mm the minutes, with seconds as
     * the finest unit.
     */
    public static String SERVER_BALANCE_DETAIL_DATE_PARSE_STRING = "yyyy-MM-dd HH:mm:ss";

    public static String baseDomainUrl = "https://www.app.example";
    public static String RETROFIT_BASE_URL = "https://www.app.example/api";
    /** Base of the calls made outside the API path (sign-out). */
    public static String NON_API_BASE_URL = "https://www.appsite.example/";

    public static final String DOCTOR_PATH = "unknown_patient";
    public static final String DOCTOR_LIVE_CONST_PATH = "live_consultations";
    public static final int KILL_BACKGROUND_THREAD_DURATION = 3000; // after this duration thread waiting for update will die

    public static final int THUMBSIZE = 128;

    /**
     * Four consecutive request codes, 232 to 235, one for each gallery pick kind: image, video,
     * audio and file.
     */
    public static final int REQ_CODE_SELECT_IMAGE_GALLERY_FILES = 232;
    public static final int REQ_CODE_SELECT_VIDEO_GALLERY_FILES = 233;
    public static final int REQ_CODE_SELECT_AUDIO_GALLERY_FILES = 234;
    public static final int REQ_CODE_SELECT_FILE_GALLERY_FILES = 235;


    public static final int IMG_TRANSFER_RESULT_ACT_CODE = 218;
    public static final int CALL_ACTIVITY_RESULT_ACT_CODE = 219;
    public static final int KEEP_ALIVESERVICE_REQ_CODE = 220;
    public static final int CONSULTATIONS_LIST_REFRESH_CODE = 222;
    public static final int OPEN_CONS_DETAIL_PAGE = 228;


    public static final int CONNECTION_ACT_REQ_CODE = 224;
    public static final int FILE_UPLOAD_BACK_TO_SEND_FILES_ACTIVITY = 227;
    public static final int REQ_CODE_SELECT_FILES = 229;
    public static final int REQ_CODE_MIC_MAIN_ACT = 230;
    public static final int LOGIN_ACT_REQ_CODE = 231;
    public static final int REQ_CODE_OPEN_SELLING_PAGE_REFRESH_BALANCE_AT_RETURN = 236;

    public static final int CAMERA_FOCUS_AREA_PIXEL_CONSTANT = 8;
    public static final int CAMERA_FOCUS_AREA_WEIGHT = 800;

    public static final int REQUEST_CODE_DRAWON_SETTINGS = 221;

    /**
     * 40 * 1000 = 40000, the same value as IMG_TRANSFER_WAITING_FOR_EXPERT_WAIT_LIMIT.
     */
    public static final int IMG_TRANFER_CALL_DURATION = 40 * 1000;
    public static final int IMG_TRANSFER_BLUETOOTH_CONNECTION_DURATION = 3000;
    public static final int IMG_TRANSFER_WAITING_FOR_EXPERT_WAIT_LIMIT = 40 * 1000;

    // FILE ADD PARAMETERS
    public static final int CAMERA_RECORD_DELAY_TIME = 400;
    public static final int RECORD_SOUND_CODE = 217;
    public static final int RECORD_ANNOTED_VIDEO_CODE = 219;
    public static final int PICK_FROM_MY_FILES_INTENT_CODE = 216;
    public static final int REQUEST_CAPTURE_IMAGE = 237;


    public static final int DATA_REQUEST_PAGESIZE = 15;
    public static final int SEARCH_CONTAINS_MIN_LENGTH = 2;

    public static final int PERSON_PLACEHOLDER_DRAWABLE = R.drawable.anlik_gorusme_v2;
    public static final int PICASSO_FAIL_DOWNLOAD_DRAWABLE = R.drawable.ic_dialog_warning;

    /**
     * Package-private, so only classes in the helpers package can read it.
     */
    static final int HTTP_CLIENT_TIMEOUT_DURATION = 15000; // 15 sec

    public static final int ANNOTATION_ICON_DIVIDER = 15;
    public static final int ANNOTATION_TEXT_DISPLAY_LEN = 10;
    /**
     * Being a constant false, an if-block testing only this flag is left out by javac, so turning
     * it on needs the callers rebuilt.
     */
    public static final boolean IS_IMAGE_ANNOTATION_ON = false;
    public static final boolean LIMIT_1080P = true;

    public static final String appTag = "telepath_app";

    public static final int UNREAD_NOTF_MESSAGE_LEN = 30;
    public static final int LIVE_CONS_EXPERT_SELECT_LIMIT = 4;
    public static final int REQUEST_NEW_EDUCATIONAL_MATERIAL = 226;
    public static final int REQUEST_ENABLE_BT = 225;
    public static final int CONSULTATION_FILE_LIMIT = 10;
    public static final int CONSULTATION_REPLY_TEXT_LIMIT = 250;
    public static final int CONSULTATION_REPLY_NAME_LIMIT = 25;
    public static final int COMMON_SELECTOR_SELECT_LIMIT = 10;
    public static final boolean ANNOTATION_MULTILINE_TEXT_ENABLED = false;

    public static final int BACKGROUND_PROCESS_NOTIFICATION_ID = 9278397;

    public static final int FOCUS_RECTANGLE_TIMER = 300;   // A timer to turn focus rectangle off
    public static final boolean isFocusToLocation = false;
    public static final boolean isDevelopmentModeOn = false;
    /**
     * 500f / 1000 is float division, giving 0.5f; with 500 the integer result would be 0.
     */
    public static final float ZOOM_CONSTANT = 500f / 1000;
    public static final int ZOOM_DELAY_TIME = 1500;   // minimum amount of time to press zoom button
    public static final int MAX_ZOOM_LIMIT = 60;     // maximum limit can change

    /**
     * Both factors are cast to long before multiplying: 1280 * 720 = 921600.
     */
    public static final long PIXELS720P = (long) 1280 * (long) 720;

    public static final boolean logSessionInfo = true;

    public static String TYPE_KEY = "TYPE_KEY";
    public static String UUID_KEY = "UUID_KEY";

    public static final String THUMBS_FOLDER_NAME = "thumbs";
    public static int MINUS_CALL_MINUTES = 10;
    /**
     * 1024 * 1024 * 100 is computed in int as 104857600, which is below Integer.MAX_VALUE, and
     * then widened to long.
     */
    public static final long MIN_FILESIZE_FOR_VIDEO = 1024 * 1024 * 100; // 100 MB
    public static final String mediaPath = "telepathMedia";      // where to store user media photos
    public static final String audioPath = "telepathMedia";
    public static final float ZOOM_SPEED = 3;
    /**
     * 3 * 1000 = 3000, below the 5000 of the lock duration on the next line.
     */
    public static final int ZOOM_SEEK_BAR_VIS_DURATION = 3 * 1000;
    public static final int ZOOM_SEEK_BAR_LOCK_DURATION = 5 * 1000; // keep this higher than visible duration :)
    public static final int IMG_TRANSFER_JOYSTICK_VISIBILITY_DURATION = 2 * 1000; // after this time joystick will not be shown on the screen
    public static final int IMG_TRANSFER_JOYSTICK_MOVEMENT_INTERVAL = 500; // repeat interval in milliseconds

    public static final boolean MUST_ADD_CODE_LINE_TO_EVENTBUS_MESSAGE = true;
    public static final boolean ZIPPING_ENABLED = true;

    public static final int ZOOM_SEEK_BAR_SECTION_COUNT = 9;


    /**
     * Non-final static state shared by every reader in the process.
     */
    public static boolean isZoomLimited = false;    // whether the zoom is limited
    public static boolean flipBoolean = false;

    public static boolean TURN_ON_SCREEN_ON_NOTIFICATION_ENABLED = false;

    public static String PROFILE_PIC_NAME = "tpprofilepic";

    public static final int BG_PROCCESSABLE_DELETE_FROM_DB_FINISH_DURATION = 1000;
    public static final int BG_PROCCESSABLE_CANCEL_UPL_FILE_WAIT_DURATION = 300;

    public static final int BG_PROCCESSABLE_ROW_ACTION_PROGRESS_BAR_DISAPPEAR_TIME_MSECS = 5000; // 5 secs for the action that is highlighted at view holder
    public static final int BG_PROCCESSABLE_ROW_ACTION_ITEM_CLICK_BLOCK_TIME_MSECS = 400;


    public static final String LIBRARY_TAG = "library_tag";
    public static String FILE_ADD_IS_LIVE_KEY = "FILE_ADD_IS_LIVE_KEY";
    public static String IS_MY_CASE_KEY = "IS_MY_CASE_KEY";
    public static String IS_LIVE_CONS_KEY = "IS_LIVE_CONS_KEY";
    public static String ORIENTATION_IS_PORTRAIT = "ORIENTATION_IS_PORTRAIT";
    public static String JUST_UPLOADED_CONS_LOCAL_DB_ID_KEY = "JUST_UPLOADED_CONS_LOCAL_DB_ID_KEY";

    /**
     * The stored key text differs from the field name, so readers must use this constant, not the
     * name spelled out.
     */
    public static String DB_ID_KEY = "DB_ID_KEYCONSDBMODEL";
    public static String EDU_MAT_ID_KEY = "EDU_MAT_ID_KEY";


    // notification channel names
    public static String NOTIFICATION_CHANNEL = "Telepath General";
    public static String LIVE_CONS_CHANNEL = "Telepath Live Consultation";
    public static String BG_NOT_FIRST_TIME_CHANNEL = "Telepath Background Operations";

    public static String MAIN_ACT_DRAWER_TAG = "MAIN_ACT_DRAWER_TAG";
    public static int LOGGED_OUT_NOTF_ID = 445;

    public static String SEND_FILES_VM_CLASS_TARGET_KEY = "SEND_FILES_VM_CLASS_TARGET";


    /**
     * Flips the shared flag and then returns it: starting from false, the first call returns true
     * and the second false. Every caller shares one static flag, so each call changes what the
     * next caller gets.
     */
    public static boolean getFlipBoolean() {
        flipBoolean = !flipBoolean;
        return flipBoolean;
    }

}
