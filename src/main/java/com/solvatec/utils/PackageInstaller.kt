/*
 * Works out which app store installed this app. It asks the package manager for the installer's
 * package name and maps known names to a Store value; an unknown name, a missing installer or a
 * failed lookup all give UNKNOWN.
 */
package com.solvatec.utils

import android.content.Context
import android.os.Build
import timber.log.Timber

internal object PackageInstaller {

    fun getAppStore(context: Context): Store {
        val installerPackageName = getPackageName(context)
        return installerPackageName?.let {
            when (it) {
                "com.android.vending" -> Store.GOOGLE_PLAY
                "ru.vk.store" -> Store.RUSTORE
                "com.sec.android.app.samsungapps" -> Store.RUSTORE
                "com.huawei.appmarket" -> Store.HUAWEI_APPGALLERY
                "ru.nnz.nashstore" -> Store.NASHSTORE
                else -> Store.UNKNOWN
            }
        } ?: Store.UNKNOWN
    }

    fun getPackageName(context: Context): String? {
        return try {
            // From API 30 (R), the installer comes from getInstallSourceInfo. Older versions use
            // the deprecated getInstallerPackageName, which is why the deprecation warning is
            // suppressed on that branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName)
                    .installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (cause: Exception) {
            // Any exception is logged and becomes null, so getAppStore reports UNKNOWN instead of
            // throwing.
            Timber.e(cause)
            null
        }
    }
}
