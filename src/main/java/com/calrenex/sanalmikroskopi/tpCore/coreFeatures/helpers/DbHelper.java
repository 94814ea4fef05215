/*
 * Persists the user session, identity, device id and assorted settings as key-value pairs in the
 * default SharedPreferences file. Each setter writes one key and the matching getter reads it back
 * with a fixed fallback, so the two must agree on the key string. That is why both joystick
 * methods use keys such as "setJoystickVibSetting". Methods take either a caller's Context or the
 * application object from AppDataHolder, and for one app both reach the same default preferences
 * file. Exceptions from the read or write calls are caught: setters then return false and getters
 * return their fallback.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder;

public class DbHelper {

    /**
     * Logs the user out locally by clearing the session, name, device id and user id in one
     * synchronous commit. Putting a null value through the editor removes the key. So the string
     * puts also clear deviceId and currentUserId, even though those are stored as ints, and the
     * int getters then fall back to -1.
     */
    public static boolean deleteUser(Context context) {
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
            preferences.putString("userSession", null);
            preferences.putString("currentUserName", null);
            preferences.putString("deviceId", null);
            preferences.putString("currentUserId", null);
            preferences.commit();
            return true;

        }catch (Exception e ){
            return false;
        }
    }



    /**
     * Stores the device id as an int under "deviceId", which getDeviceIdFromSP reads back. commit
     * writes synchronously on the calling thread, and true means the calls completed without
     * throwing.
     */
    public static boolean addDeviceIdToSP(int deviceId){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putInt("deviceId", deviceId);
            preferences.commit();
            return true;
        }catch (Exception e ){
            return false;
        }
    }

    /**
     * Returns -1 when no device id has been stored or after deleteUser removed it. A non-int value
     * under the key makes getInt throw, and that is also mapped to -1.
     */
    public static int getDeviceIdFromSP(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            int deviceId =  preferences.getInt("deviceId", -1);
           return deviceId;
        } catch (Exception e) {
            return -1;
        }
    }//end getDeviceIdFromSP


    /**
     * Saves the session string under "userSession", the same key that deleteUser clears and
     * getSessionFromSP reads.
     */
    public static boolean addSessionToSP(String currentSession, Context context) {
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
            preferences.putString("userSession", currentSession);
            preferences.commit();
            return true;

        }catch (Exception e ){
            return false;
        }
    }

    /**
     * Null means no session is stored, including after deleteUser has run.
     */
    public static String getSessionFromSP(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String userSession =  preferences.getString("userSession", null);
            return userSession;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the application object instead of a passed Context, so it can be called where no
     * Context is at hand. Either getUserNameFromSP overload reads the stored name back.
     */
    public static boolean addUserNameToSP(String nameSurname){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putString("currentUserName", nameSurname);
            preferences.commit();
            return true;
        }catch (Exception e ){
            e.printStackTrace();
            Log.d("SPERROR1",e.getMessage());
            return false;
        }
    }

    /**
     * Stores the vibration flag under "setJoystickVibSetting", which getJoystickVibSetting reads
     * with a default of true.
     */
    public static boolean setJoystickVibSetting(boolean isEnabled){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putBoolean("setJoystickVibSetting", isEnabled);
            preferences.commit();
            return true;
        }catch (Exception e ){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * An empty string means no IP has been saved. The key "getJoystickIpSetting" is the same one
     * setJoystickIpSetting writes.
     */
    public static String getJoystickIpSetting(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String ip = preferences.getString("getJoystickIpSetting", "");
            return ip;
        }catch (Exception e ){
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike most setters here, this one uses apply, which updates the in-memory values at once
     * and writes to disk in the background. So true does not mean the value has reached storage.
     */
    public static boolean setBatteryOptimizationAsked(boolean hasBeenAsked){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putBoolean("BatteryOptimizationAsked", hasBeenAsked);
            preferences.apply();
            return true;
        }catch (Exception e ){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * False until setBatteryOptimizationAsked(true) has run. The boxed Boolean is built from a
     * primitive on every path, so it is never null.
     */
    public static Boolean getBatteryOptimizationAsked(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            Boolean isAsked = preferences.getBoolean("BatteryOptimizationAsked", false);
            return isAsked;
        }catch (Exception e ){
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empty string when no method has been saved; whatever setTableControlMethod stored is
     * returned unchanged.
     */
    public static String getTableControlMethod(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String method = preferences.getString("tableControlMethod", "");
            return method;
        }catch (Exception e ){
            Log.d("getJoysPERROR2",e.getMessage());
            e.printStackTrace();
            return "";
        }
    }
    public static boolean setTableControlMethod(String method, Context context ){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
            preferences.putString("tableControlMethod", method);
            preferences.commit();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Writes under "getJoystickIpSetting", the key the getter reads.
     */
    public static boolean setJoystickIpSetting(String ip, Context context){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
            preferences.putString("getJoystickIpSetting", ip);
            preferences.commit();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Vibration defaults to enabled: both a missing key and a failed read yield true.
     */
    public static boolean getJoystickVibSetting(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return preferences.getBoolean("setJoystickVibSetting", true);
        }catch (Exception e ){
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Stored as an int, so getUserIdFromSP reads it with getInt and uses -1 as the absent value.
     */
    public static boolean addUserIdToSP(int userId){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putInt("currentUserId", userId);
            preferences.commit();
            return true;
        }catch (Exception e ){
            e.printStackTrace();
            Log.d("SPERROR1",e.getMessage());
            return false;
        }
    }

    /**
     * Both overloads read the same key; this one uses the given Context and the next one uses the
     * application object.
     */
    public static String getUserNameFromSP(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String currentUserName =  preferences.getString("currentUserName", null);
            return currentUserName;
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    public static String getUserNameFromSP() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp());
        try {
            String currentUserName =  preferences.getString("currentUserName", null);
            return currentUserName;
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 when no id is stored or after deleteUser removed it. The no-argument overload
     * below behaves the same through the application object.
     */
    public static int getUserIdFromSP(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            int currentUserId =  preferences.getInt("currentUserId", -1);
            return currentUserId;
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }
    public static int getUserIdFromSP() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp());
        try {
            int currentUserId =  preferences.getInt("currentUserId", -1);
            return currentUserId;
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * False until setWakeupAlarmIsSet(true) stores the flag.
     */
    public static boolean isWakeupAlarmIsSet() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp());
        try {
            return preferences.getBoolean("isWakeupAlarmIsSet", false);
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
    public static boolean isDevIp() {
        // While no value has been stored, the default follows the build: true for a debuggable app
        // and false otherwise, tested through FLAG_DEBUGGABLE. Once setDevIp has stored a value,
        // that value is used regardless of build type.
        boolean isDebuggableDefault = (0 != (AppDataHolder.INSTANCE.getTelepathApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp());
        try {
            return preferences.getBoolean("isDevIp", isDebuggableDefault);
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Read-and-clear: the first call on a fresh install sees the default true, records false and
     * returns true, and each later call returns false. apply updates the in-memory copy at once,
     * so an immediate second call in the same process already sees false.
     */
    public static boolean isFirstOpen() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp());
        try {
            boolean isFirstOpen = preferences.getBoolean("isFirstOpen", true);
            if (isFirstOpen){
                preferences.edit().putBoolean("isFirstOpen",false).apply();
            }
            return isFirstOpen;
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the choice that replaces the debuggable-build default in isDevIp.
     */
    public static boolean setDevIp(boolean isOn) {
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putBoolean("isDevIp", isOn);
            preferences.commit();
            return true;
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setWakeupAlarmIsSet(boolean isSet) {
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putBoolean("isWakeupAlarmIsSet", isSet);
            preferences.commit();
            return true;
        } catch (Exception e) {
            Log.d("SPERROR2",e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Uses the notification id itself as the key, stored as true in the same file as the settings
     * above. checkInAppNotificationRead reads it with false as the default.
     */
    public static boolean putInAppNotificationReadRecord(String id){
        try {
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp()).edit();
            preferences.putBoolean(id,true);
            preferences.apply();
            return true;
        }catch (Exception e ){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * False for an id never marked. A non-boolean value under the same key makes getBoolean throw,
     * which also yields false.
     */
    public static boolean checkInAppNotificationRead(String id){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDataHolder.INSTANCE.getTelepathApp());
        try {
            boolean isRead = preferences.getBoolean(id, false);
            return isRead;
        }catch (Exception e ){
            e.printStackTrace();
            return false;
        }
    }
}
