/*
 * Drives Play in-app updates for an activity: it listens to the update flow while the activity is
 * resumed, picks an immediate or flexible update from priority, staleness and the last prompt
 * dates, and starts it. The last prompt dates are read and written only through the injected
 * suspend callbacks. The chosen type stays in currentUpdateType, so resumeUpdateState can restart
 * the same kind of update. That field has a value only after startInAppUpdate has handled an
 * Available result.
 */
package com.solvatec.core.in_app_update

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.createKalendarBy
import stg.datetime.calendar.currentTime
import stg.datetime.calendar.daysBetween
import timber.log.Timber

/**
 * The class is used to perform In App Update feature.
 * It performs all necessary steps needed to update the app.
 * First, it provides [UpdateType] to be shown to user.
 * Second, it updates the app.
 */
class GooglePlayInAppUpdateService(
    private val appUpdateManager: AppUpdateManager,
    private val getLastFlexibleInAppUpdateDate: suspend () -> Kalendar,
    private val getLastImmediateInAppUpdateDate: suspend () -> Kalendar,
    private val saveLastFlexibleInAppUpdateDate: suspend (Kalendar) -> Unit,
    private val saveLastImmediateInAppUpdateDate: suspend (Kalendar) -> Unit,
) {

    /**
     * Null until startInAppUpdate handles an Available result, and null again whenever no type was
     * chosen; resumeUpdateState does nothing while it is null.
     */
    private var currentUpdateType: UpdateType? = null

    /**
     * Starts In App Update.
     * Subscribes on any app update flow available events.
     */
    fun startInAppUpdate(activity: ComponentActivity) {
        // launchWhenResumed suspends the block while the activity is below RESUMED, and the
        // lifecycle scope cancels it on destroy.
        activity.lifecycleScope.launchWhenResumed {
            try {
                val updateFlow = appUpdateManager.requestUpdateFlow()
                // The update flow can emit several results in a row, such as Available, then
                // InProgress, then Downloaded, so each one is handled as it comes.
                updateFlow.collect { result ->
                    when (result) {
                        is AppUpdateResult.Available -> {
                            val updateInfo = result.updateInfo
                            // Choosing a type also saves today's date for it, so this call changes
                            // what the next Available result will choose.
                            val updateType = chooseSuitableUpdateType(updateInfo)
                            updateType?.let {
                                when (it) {
                                    UpdateType.IMMEDIATE -> {
                                        result.startImmediateUpdate(activity, IN_APP_UPDATE_REQUEST_CODE)
                                    }
                                    UpdateType.FLEXIBLE -> {
                                        result.startFlexibleUpdate(activity, IN_APP_UPDATE_REQUEST_CODE)
                                    }
                                }
                            }
                            // Stored even when null, which clears an earlier choice so that
                            // resumeUpdateState will not restart it.
                            currentUpdateType = updateType
                        }
                        AppUpdateResult.NotAvailable -> {
                            // Both last prompt dates are overwritten with createKalendarBy(), and
                            // these values then feed the repeat-interval checks in
                            // chooseSuitableUpdateType.
                            saveLastFlexibleInAppUpdateDate(createKalendarBy())
                            saveLastImmediateInAppUpdateDate(createKalendarBy())
                        }
                        is AppUpdateResult.InProgress -> {
                            // Noop here.
                        }
                        is AppUpdateResult.Downloaded -> {
                            // A flexible update downloads in the background; completeUpdate
                            // installs it and restarts the app.
                            result.completeUpdate()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception ends this collection and is only logged, with no retry.
                Timber.e(e)
            }
        }
    }

    /**
     * Resumes In App Update if it was previously stopped.
     * Only subscribes on [AppUpdateResult.Available] event.
     */
    fun resumeUpdateState(activity: ComponentActivity): Job {
        // Takes only the first Available result and then stops collecting; a flow that ends
        // without one gives null, and nothing happens.
        return activity.lifecycleScope.launchWhenResumed {
            try {
                val updateFlow = appUpdateManager.requestUpdateFlow()
                val availableUpdate: AppUpdateResult.Available? = updateFlow
                    .filterIsInstance<AppUpdateResult.Available>()
                    .firstOrNull()
                availableUpdate?.let { result ->
                    val updateInfo: AppUpdateInfo = result.updateInfo
                    // Only an update that this app started and left unfinished is restarted, using
                    // the type saved by startInAppUpdate; no dates are checked or saved here.
                    if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        when (currentUpdateType) {
                            UpdateType.IMMEDIATE -> result.startImmediateUpdate(activity, IN_APP_UPDATE_REQUEST_CODE)
                            UpdateType.FLEXIBLE -> result.startFlexibleUpdate(activity, IN_APP_UPDATE_REQUEST_CODE)
                            null -> Unit
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Checks IMMEDIATE first, then FLEXIBLE, and returns null if neither fits; it saves the date
     * of the type it picks.
     */
    private suspend fun chooseSuitableUpdateType(updateInfo: AppUpdateInfo): UpdateType? {
        val currentTime = currentTime()
        // A null staleness counts as 0, so in that case only the priority can pick a type.
        val clientVersionStalenessDays = updateInfo.clientVersionStalenessDays() ?: 0
        val lastFlexibleInAppUpdateDate = getLastFlexibleInAppUpdateDate()
        val lastImmediateInAppUpdateDate = getLastImmediateInAppUpdateDate()
        val updatePriority = updateInfo.updatePriority()

        val daysBetweenLastFlexibleUpdateAndToday = currentTime.daysBetween(lastFlexibleInAppUpdateDate)
        val daysBetweenLastImmediateUpdateAndToday = currentTime.daysBetween(lastImmediateInAppUpdateDate)

        // Each type is allowed again only when daysBetween from its saved date to now reaches the
        // repeat interval, which is 1 day for both types.
        val canBePerformedFlexibleUpdate = daysBetweenLastFlexibleUpdateAndToday >= FLEXIBLE_REPEAT_INTERVAL_IN_DAYS
        val canBePerformedImmediateUpdate = daysBetweenLastImmediateUpdateAndToday >= IMMEDIATE_REPEAT_INTERVAL_IN_DAYS

        // Example: priority 5, immediate allowed and its interval passed gives IMMEDIATE; priority
        // 2, or priority 0 with staleness 4, gives FLEXIBLE if flexible is allowed; priority 0
        // with staleness 3 gives null, since staleness must exceed the limit, not just equal it.
        return when {
            updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                && canBePerformedImmediateUpdate
                && (updatePriority == HIGH_PRIORITY || clientVersionStalenessDays > MIN_DAYS_TO_IMMEDIATE_UPDATE) -> {
                // The date is saved before the update starts, so the prompt counts even if the
                // user cancels it.
                saveLastImmediateInAppUpdateDate(currentTime)
                UpdateType.IMMEDIATE
            }

            updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                && canBePerformedFlexibleUpdate
                && (updatePriority in MID_PRIORITY || clientVersionStalenessDays > MIN_DAYS_TO_FLEXIBLE_UPDATE) -> {
                saveLastFlexibleInAppUpdateDate(currentTime)
                UpdateType.FLEXIBLE
            }
            else -> null
        }
    }

    /**
     * Update types available for the app.
     */
    private enum class UpdateType {
        IMMEDIATE, FLEXIBLE
    }

    companion object {
        /**
         * The comparisons are strict, so 31 or more days are needed for immediate and 4 or more
         * for flexible.
         */
        private const val MIN_DAYS_TO_IMMEDIATE_UPDATE = 30
        private const val MIN_DAYS_TO_FLEXIBLE_UPDATE = 3
        private const val IMMEDIATE_REPEAT_INTERVAL_IN_DAYS = 1
        private const val FLEXIBLE_REPEAT_INTERVAL_IN_DAYS = 1

        /**
         * Play update priority runs from 0 to 5; here only 5 counts as high, 1 to 4 count as mid,
         * and 0 depends on staleness alone.
         */
        private const val HIGH_PRIORITY = 5
        private val MID_PRIORITY = 1..4

        /**
         * Passed to both start calls, so results of either update type come back under this one
         * code.
         */
        const val IN_APP_UPDATE_REQUEST_CODE = 491
    }
}
