/*
 * Holds a case's text fields in one string map under fixed keys, so every getter and setter reads
 * or writes a single entry. getStrings returns that same map, so changes made through it show in
 * the getters. A field that was never set has no key and reads as null.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo;

import java.util.HashMap;

public class CaseInfo {

    private HashMap<String, String> strings = new HashMap<String, String>();

    public CaseInfo() {
    }

    public CaseInfo(String caseId) {
        strings.put("case_id", caseId);
    }

    /**
     * Notes are stored under the "message" key, which is the key getNotes and setNotes also use.
     */
    public CaseInfo(String caseId, String localization, String macroscopy, String demography, String patientStory, String notes) {
        strings.put("case_id", caseId);
        strings.put("localization", localization);
        strings.put("macroscopy", macroscopy);
        strings.put("demography", demography);
        strings.put("patient_story", patientStory);
        strings.put("message", notes);
    }

    public String getCaseId() {
        return strings.get("case_id");
    }

    public void setCaseId(String caseId) {
        strings.put("case_id", caseId);
    }

    public String getLocalization() {
        return strings.get("localization");
    }

    public void setLocalization(String localization) {
        strings.put("localization", localization);
    }

    public String getMacroscopy() {
        return strings.get("macroscopy");
    }

    public void setMacroscopy(String macroscopy) {
        strings.put("macroscopy", macroscopy);
    }

    public String getDemography() {
        return strings.get("demography");
    }

    public void setDemography(String demography) {
        strings.put("demography", demography);
    }

    public String getPatientStory() {
        return strings.get("patient_story");
    }

    public void setpatientStory(String patientStory) {
        strings.put("patient_story", patientStory);
    }

    public String getNotes() {
        return strings.get("message");
    }

    public void setNotes(String notes) {
        strings.put("message", notes);
    }

    public HashMap<String, String> getStrings() {
        return strings;
    }

    /**
     * Checks only values present in the map, so an empty map from the default constructor or
     * clearAllFields counts as all null; new CaseInfo(null) gives true and new CaseInfo("7") gives
     * false.
     */
    public boolean isAllFieldsNull() {
        boolean allFieldsNull=true;
        for(String s:strings.values()) {
            if(!(s==null || s.length()<=0)) {
                allFieldsNull=false;
                break;
            }
        }
        return allFieldsNull;
    }

    /**
     * Removes the keys themselves, so every getter returns null until set again.
     */
    public void clearAllFields() {
        strings.clear();
    }
}
