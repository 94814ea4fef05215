package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers

import android.os.Build
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object GeneralHelper {

    /**
     * Fixed at false, so the LogHelper calls never reach Log.
     */
    val isAppInDebugMode: Boolean = false

    /**
     * Çalışan cihazın emulator olup olmadığını döndürür
     *
     * @return emulatorsa true
     */
    fun isEmulator(): Boolean =
        (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT)

    /**
     * Dosyanın boyutunu döner
     */
    fun getFileSize(size: Long): String {
        if (size <= 0)
            return "0 MB"

        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // The unit index is floor(log base 1024 of size). For example, 1536 gives 1.05, so index 1
        // and "1.5 KB".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
                size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

    private fun isValidTckn(tckn: Long): Boolean {
        try {
            val tcKn = tckn.toString()
            if (tcKn.length != 11) {
                return false
            }

            var odd = 0
            var even = 0
            // Indexes 0, 2, 4, 6 and 8 are the 1st, 3rd, 5th, 7th and 9th digits, summed into
            // even. Indexes 1, 3, 5 and 7 are summed into odd.
            for (i in 0..8) {
                val number = Integer.parseInt(tcKn.substring(i, i + 1))

                if (i % 2 == 0) {
                    even += number
                } else {
                    odd += number
                }
            }

            // The 11th digit must equal the sum of the first ten digits mod 10.
            if ((odd + even + Integer.parseInt(tcKn.substring(9, 10))) % 10 != Integer.parseInt(tcKn.substring(10))) {
                return false
            }


            // The 10th digit must equal (7 × even − odd) mod 10.
            if (((7 * even - odd) % 10 + 10) % 10 != Integer.parseInt(tcKn.substring(9, 10))) {
                return false
            }


        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * TCKimlik uygunmu degil mi kontrol eder
     * Reg Exp kontrolü yapar daha sonra diger algoritma ile kontrolleri geciyor mu kontrol eder
     */
    fun isValidTckn(tckn: String?): Boolean {
        // The regex requires exactly 11 digits with no leading zero, so toLong always fits.
        return tckn != null && tckn.matches(Regex("^([1-9]{1}[0-9]{10})$")) && isValidTckn(tckn.toLong())
    }

    /**
     * Cihazın ureticisi ve modeli gibi bilgileri birleştirerek yeni bir esleme sağlar
     */
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The test is case-sensitive. It stops the manufacturer appearing twice when the model
            // already starts with it.
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else capitalize(manufacturer) + " " + model
        }

    /**
     * String ilk harfini büyükleyler
     */
    private fun capitalize(str: String?): String {
        // Null or empty input gives an empty string.
        if (str == null || str.length == 0) {
            return ""
        }
        val first = str[0]
        return if (Character.isUpperCase(first)) {
            str
        } else Character.toUpperCase(first).toString() + str.substring(1)
    }


    /**
     * Calculate the percentage of a task to show progress of a horizontal progress bar
     *
     * @param bytesWritten Current number of the target
     * @param totalSize Total number of the target
     * @return percentage of the task, -1 on failure
     */
    @JvmStatic
    fun percentage(bytesWritten: Long, totalSize: Long): Int {
        var value = -1
        try {
            // A totalSize of 0 throws ArithmeticException, which is caught, leaving -1.
            value = (100 * bytesWritten / totalSize).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return value
    }

    fun getYoutubeThumbnailUrlFromVideoUrl(videoUrl: String): String {
        return "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videoUrl) + "/0.jpg"
    }

    fun getYoutubeVideoIdFromUrl(inUrl: String): String? {
        var id: String? = null
        // For short links, everything after the last slash becomes the id, up to any query
        // string or fragment.
        if (inUrl.toLowerCase().contains("youtu.be")) {
            id = inUrl.substringBefore('?').substringBefore('#').substringAfterLast('/')
            return id

        }
        // The lookbehind matches the text after "watch?v=", "/videos/" or "embed/" and stops at
        // '#', '&' or '?'. With no match, the result is null.
        val pattern = Pattern
                .compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
        val matcher = pattern.matcher(inUrl)
        if (matcher.find()) {
            id = matcher.group()
        }
        return id
    }

    /**
     * Makes the application suicide
     * Uygulamayı kapatmak için kullanılır
     */
    fun killApp() {
        android.os.Process.killProcess(android.os.Process.myPid())
    }

}
