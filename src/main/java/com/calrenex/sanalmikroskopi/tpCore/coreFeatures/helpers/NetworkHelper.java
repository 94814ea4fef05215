/*
 * Assembles server URLs by joining base addresses from Constants with relative paths.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

public class NetworkHelper {

    private static String getBaseUrl() {
        return Constants.BASE_URL;
    }

    public static String getRetrofitBaseUrl() {
        return Constants.RETROFIT_BASE_URL;
    }


    public static void init() {

    }


    private static String getAbsoluteUrl(String relativeUrl) {
        return getBaseUrl() + "/" + relativeUrl;
    }/// for rest api calls


    /**
     * Joins with a single slash, so relativeUrl should not begin with one.
     */
    private static String getAbsoluteUrlNonApi(String relativeUrl) {
        return getBaseDomainUrl() + "/" + relativeUrl;
    }/// FOR only NON api calls


    private static String getBaseDomainUrl() {
        return Constants.baseDomainUrl;
    }/// FOR only NON api calls


    /**
     * With id 7 and relativeUrl "small" the result is baseDomainUrl + "/pp/7/small". The full-size
     * variant below drops the last segment.
     */
    public static String getExpertPPPathFromId(int id, String relativeUrl) {
            return getAbsoluteUrlNonApi("pp") + "/" + id + "/" + relativeUrl;
    }

    public static String getExpertPPPathFullSizeFromId(int id) {
            return getAbsoluteUrlNonApi("pp") + "/" + id;
    }




}
