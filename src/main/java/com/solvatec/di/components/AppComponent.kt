/*
 * Defines the application-wide Dagger graph. The listed modules supply bindings, and the factory
 * takes the application and configuration objects as ready instances. The accessor methods hand
 * selected services to code that is not injected itself. The graph is created through
 * Factory.create, and inject then fills SolvatecApplication; @AppScope makes each binding scoped
 * with it a single instance for the component's lifetime.
 */
package com.solvatec.di.components

import coil.ImageLoader

import com.solvatec.SolvatecApplication
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.chat.ChatService
import com.solvatec.core.chat.impl.IntercomChatService
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.in_app_update.GooglePlayInAppUpdateService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.stores.PinCodeService
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.data.services.AuthService
import com.solvatec.di.annotations.AppScope
import com.solvatec.di.modules.AnalyticsModule
import com.solvatec.di.modules.CommonModule
import com.solvatec.di.modules.ComponentsModule
import com.solvatec.di.modules.FeatureTogglingModule
import com.solvatec.di.modules.FeaturesModule
import com.solvatec.di.modules.NetworkModule
import com.solvatec.di.modules.SolvatecNetworkModule
import com.solvatec.di.modules.VacationNetworkModule
import com.solvatec.feature.debug_panel.main.store.DebugPanelApplication
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments
import com.solvatec.presentation.coordinators.root.RootCoordinator
import com.solvatec.security_store.SecureStoreService
import com.solvatec.services.NotificationService

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import stg.coordinator.NavigationCoordinatorCreator

import timber.log.Timber

import today.solvatec.core.entity_store.SolvatecStoresScope

/**
 * Each module contributes bindings, and the two dagger.android modules supply the injector maps
 * AndroidInjector relies on; a type bound in two modules fails the build.
 */
@AppScope
@Component(
    modules = [
        AndroidInjectionModule::class,
        AndroidSupportInjectionModule::class,

        CommonModule::class,

        NetworkModule::class,
        SolvatecNetworkModule::class,
        VacationNetworkModule::class,
        FeatureTogglingModule::class,
        FeaturesModule::class,
        ComponentsModule::class,
        AnalyticsModule::class,
    ],
)
/**
 * AndroidInjector lets the graph inject SolvatecApplication and other Android types registered
 * through the dagger.android modules.
 */
interface AppComponent : AndroidInjector<SolvatecApplication> {
    override fun inject(target: SolvatecApplication)

    /**
     * Each provision method returns the graph's binding for its type, shared or new depending on
     * that binding's scope; a type with no binding fails the build.
     */
    fun networkService(): NetworkService

    fun workspaceService(): WorkspaceService

    fun pinCodeService(): PinCodeService

    fun authService(): AuthService

    fun storeService(): PersistentDataService

    fun deepLinkStore(): DeepLinkStore

    fun solvatecStoreScope(): SolvatecStoresScope

    fun notificationService(): NotificationService

    fun rootCoordinatorCreator(): NavigationCoordinatorCreator<RootCoordinator>

    fun coilImageLoader(): ImageLoader

    fun loggerTree(): Timber.Tree

    /**
     * The return type is the core AnalyticsService, not the stg.analytics type AnalyticsModule
     * provides, so the graph needs a separate binding for it.
     */
    fun analyticService(): AnalyticsService

    fun chatService(): ChatService

    fun inAppNotificationService(): InAppNotificationService

    fun googlePlayInAppUpdateService(): GooglePlayInAppUpdateService

    fun secureStoreService(): SecureStoreService

    fun featureTogglingService(): FeatureTogglingService

    @Component.Factory
    interface Factory {
        /**
         * The URL provider is bound as NetworkService.BaseUrlProvider.Static, so a request for
         * another BaseUrlProvider type is not met by this argument.
         */
        fun create(
            @BindsInstance application: SolvatecApplication,
            @BindsInstance networkConfig: NetworkService.Config,
            @BindsInstance networkUrlProvider: NetworkService.BaseUrlProvider.Static,
            @BindsInstance analyticConfig: AnalyticsService.Config,
            @BindsInstance intercomChatServiceConfig: IntercomChatService.Configuration,
            @BindsInstance debugPanelEnvironments: DebugPanelEnvironments,
            @BindsInstance debugPanelApplicationInfo: DebugPanelApplication,
        ): AppComponent
    }
}
