/*
 * Produces the ChatService by handing CommonModule the application, the feature toggling service,
 * the Intercom chat configuration and the workspace service. The declared return type is the
 * ChatService interface, so CommonModule.provideChatService decides which implementation comes
 * back, not this factory. Each get() resolves all four dependencies and calls the module anew. The
 * static helper turns a null result into a NullPointerException.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.chat.ChatService;
import com.solvatec.core.chat.impl.IntercomChatService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.workspace.WorkspaceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideChatServiceFactory implements Factory<ChatService> {
    private final Provider<SolvatecApplication> applicationProvider;
    private final Provider<FeatureTogglingService> featureTogglingServiceProvider;
    private final Provider<IntercomChatService.Configuration> intercomChatServiceConfigProvider;
    private final CommonModule module;
    private final Provider<WorkspaceService> workspaceServiceProvider;

    public CommonModule_ProvideChatServiceFactory(CommonModule module, Provider<SolvatecApplication> applicationProvider, Provider<FeatureTogglingService> featureTogglingServiceProvider, Provider<IntercomChatService.Configuration> intercomChatServiceConfigProvider, Provider<WorkspaceService> workspaceServiceProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.featureTogglingServiceProvider = featureTogglingServiceProvider;
        this.intercomChatServiceConfigProvider = intercomChatServiceConfigProvider;
        this.workspaceServiceProvider = workspaceServiceProvider;
    }

    @Override
    public ChatService get() {
        // All four providers are resolved before the module runs, in the order app, feature
        // toggling, Intercom config, workspace. Each of them is obtained even if the module ends
        // up not using it.
        return provideChatService(this.module, this.applicationProvider.get(), this.featureTogglingServiceProvider.get(), this.intercomChatServiceConfigProvider.get(), this.workspaceServiceProvider.get());
    }

    public static CommonModule_ProvideChatServiceFactory create(CommonModule module, Provider<SolvatecApplication> applicationProvider, Provider<FeatureTogglingService> featureTogglingServiceProvider, Provider<IntercomChatService.Configuration> intercomChatServiceConfigProvider, Provider<WorkspaceService> workspaceServiceProvider) {
        return new CommonModule_ProvideChatServiceFactory(module, applicationProvider, featureTogglingServiceProvider, intercomChatServiceConfigProvider, workspaceServiceProvider);
    }

    /**
     * This method needs no factory instance, so callers that already hold the four resolved values
     * can use it directly. It applies the same null check as get().
     */
    public static ChatService provideChatService(CommonModule instance, SolvatecApplication app, FeatureTogglingService featureTogglingService, IntercomChatService.Configuration intercomChatServiceConfig, WorkspaceService workspaceService) {
        return Preconditions.checkNotNullFromProvides(instance.provideChatService(app, featureTogglingService, intercomChatServiceConfig, workspaceService));
    }
}
