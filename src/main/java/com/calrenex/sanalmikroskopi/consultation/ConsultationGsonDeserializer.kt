/*
 * Gson deserializer that turns a JSON array into a list of consultations. It re-parses the element
 * with its own Gson and fixed date format, passes each consultation's creation and last-change
 * times through TimeHelper.correctTimeZone, and replaces the URL of every file flagged as having
 * annotations.
 */
package com.calrenex.sanalmikroskopi.consultation

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.TimeHelper
import java.lang.reflect.Type

class ConsultationGsonDeserializer : JsonDeserializer<ArrayList<Consultation>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ArrayList<Consultation> {
        // A fresh Gson is built on every call, so adapters registered on the calling Gson are not
        // applied to this nested parse.
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").create()
        val type = object : TypeToken<ArrayList<Consultation>>() {}.type
        val consList: ArrayList<Consultation> = gson.fromJson(json.toString(), type)

        for (consultation in consList) {
            // The !! throws a NullPointerException if either time is missing, which aborts the
            // whole list.
            consultation.creationTime = TimeHelper.correctTimeZone(consultation.creationTime!!)
            consultation.lastChangeTime = TimeHelper.correctTimeZone(consultation.lastChangeTime!!)

            //Assign correct url value for annotated files
            for (file in consultation.files) {
                if (file.isHas_annotations) {
                    // For example, an annotated file with id 42 gets url
                    // /video_annotation_pack/42, overwriting any URL the JSON supplied.
                    file.url = "/video_annotation_pack/" + file.id
                }
            }
        }
        return consList
    }
}
