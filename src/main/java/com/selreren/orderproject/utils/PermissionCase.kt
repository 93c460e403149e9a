/*
 * Registers two multiple-permission launchers on the activity when constructed: permissionRequest
 * reduces the result to a call of ifGranted or ifDenied, while permissionRequestNoHandle passes
 * the raw permission map to result.
 */
package com.selreren.orderproject.utils

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleObserver
import com.selreren.orderproject.base.BaseActivity

class PermissionCase(private val activity: BaseActivity) : LifecycleObserver {

    lateinit var permissionRequest: ActivityResultLauncher<Array<String>>
    lateinit var permissionRequestNoHandle: ActivityResultLauncher<Array<String>>

    init {
        // Runs before the callback properties below are set, which is harmless because the
        // registered lambdas read them only when a result arrives.
        register()
    }

    var ifDenied: () -> Unit = {}
    var ifGranted: () -> Unit = {}
    var result: (Map<String, Boolean>) -> Unit = {}

    private fun handlePermissionResult(results: Map<String, Boolean>) {
        // Granted only if every entry is true; an empty map therefore counts as granted.
        var isGranted = true
        results.entries.forEach {
            if (!it.value) isGranted = false
        }

        if (isGranted) {
            ifGranted()
        } else {
            ifDenied()
        }
    }

    private fun register() {
        permissionRequest = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { iResult ->
            handlePermissionResult(iResult)
        }

        permissionRequestNoHandle = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { iResult ->
            result(iResult)
        }
    }
}
