/*
 * Decodes JSON text into objects, using Gson for an ImgTransferSession and for a string list read
 * from a file, and org.json for notification fields. Most failures come back as null or a fallback
 * value instead of an exception.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsers {
    /**
     * Any parse failure is turned into null.
     */
    public static ImgTransferSession parseSession(String sessionJson){
        try {
            Gson gson = new Gson();
            return  gson.fromJson(sessionJson, new TypeToken<ImgTransferSession>(){}.getType());
        }catch (Exception e){

            return null;
        }
    }

    /**
     * Returns a two-element array, [notificationType, load]. If either key is missing or the input
     * is not a JSON object, null is returned.
     */
    public static String[] parseNotification(String input){
        try {
            JSONObject jObject = new JSONObject(input);
                String notType = jObject.getString("notificationType");
                String load = jObject.getString("load");
                String[] notArray = new String[2];
                notArray[0] = notType;
                notArray[1] = load;
                return notArray;

        }catch (Exception e){
            return null;
        }
    }

    /**
     * Starts from the localized R.string.person text and replaces it with the "name" field when
     * load parses and has that key. Otherwise the fallback text is returned.
     */
    public static String getRejecterName(String load, Context context){
        String name = context.getString(R.string.person);
        try {
            JSONObject jObject = new JSONObject(load);
            name = jObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }



    /**
     * Reads a JSON array of strings from the file at path name, and a missing file gives null.
     * Lenient mode also accepts looser syntax such as unquoted strings. Parse errors still
     * propagate, but the finally block closes the JsonReader, and with it the file reader, on both
     * paths.
     */
    public static ArrayList<String> stringsFromFileName(String name){
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        JsonReader jr = new JsonReader(reader);
        jr.setLenient(true);
        Type statesListType = new TypeToken<ArrayList<String>>(){}.getType();
        try {
            return new GsonBuilder()
                    .setLenient()
                    .create().fromJson(jr, statesListType);
        } finally {
            try {
                jr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
