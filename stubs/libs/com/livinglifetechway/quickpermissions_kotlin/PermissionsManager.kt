/*
 * Stand-in for runWithPermissions of quickpermissions-kotlin (com.livinglifetechway), called
 * members only: runs the block at once when every permission is already granted; otherwise asks
 * for the missing ones and runs it once all are granted. A denial leaves the block unrun.
 */
package com.livinglifetechway.quickpermissions_kotlin

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

private val requestCount = AtomicInteger()

fun ComponentActivity.runWithPermissions(vararg permissions: String, callback: () -> Unit) {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        callback()
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activityResultRegistry.register(
        "quickpermissions#${requestCount.incrementAndGet()}",
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        launcher?.unregister()
        // an interrupted request comes back empty
        if (results.isNotEmpty() && results.values.all { it }) callback()
    }
    launcher.launch(missing.toTypedArray())
}
