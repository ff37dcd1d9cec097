/*
 * Starts the app: it plants a log tree, sets the image loader, initializes Firebase and chat, and
 * keeps chat logged in with the current account email. Every service comes from the app component
 * of the lazily built dependencyInjectionService, which is also handed to Dagger as the injector.
 * The map kit starts only when the process name equals the package name.
 */
package com.solvatec

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import androidx.multidex.MultiDex

import coil.Coil

import com.google.firebase.FirebaseApp
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.di.DependencyInjectionService

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

import stg.design.yandexmap.yandexMapKitInitialization

import timber.log.Timber

class SolvatecApplication : DaggerApplication() {

    /**
     * Nothing in this class cancels this scope, so the login collection launched in onCreate runs
     * on the IO dispatcher for the life of the process.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Lazy, so the component is built on its first use from either onCreate or
     * applicationInjector.
     */
    val dependencyInjectionService by lazy { DependencyInjectionService(this) }


    /*
        Initialization
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(dependencyInjectionService.appComponent.loggerTree())
        Coil.setImageLoader(dependencyInjectionService.appComponent.coilImageLoader())
        FirebaseApp.initializeApp(this)
        with(dependencyInjectionService.appComponent) {
            // Initialize chat
            val chatService = chatService()
            chatService.initialize()

            // Login
            val accountStore = solvatecStoreScope().accountStore
            val workspaceService = workspaceService()
            coroutineScope.launch {
                // flatMapLatest drops the previous email stream whenever the workspace changes,
                // distinctUntilChanged stops a repeat login with the same email, and a null email
                // is skipped.
                workspaceService.observeWorkspace()
                    .flatMapLatest { selectableWorkspace ->
                        when (selectableWorkspace) {
                            WorkspaceService.Workspace.Solvatec -> accountStore.observeEmail()
                            WorkspaceService.Workspace.Vacation -> TODO()
                        }
                    }
                    .distinctUntilChanged()
                    .collect { chatService.login(email = it ?: return@collect) }
            }
        }
        if (isMainProcess()) yandexMapKitInitialization(applicationContext = this, "YOUR_YANDEX_MAPKIT_API_KEY")
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication?> {
        return dependencyInjectionService.appComponent
    }

    private fun isMainProcess(): Boolean {
        return packageName == processName()
    }

    /**
     * Returns null when the activity manager or a running process with this pid is unavailable,
     * and isMainProcess then returns false.
     */
    private fun processName(): String? {
        val pid = Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { processInfo ->
            processInfo.pid == pid
        }?.processName
    }
}
