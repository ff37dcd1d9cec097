/*
 * Supplies a NavigationCoordinatorWithParamsCreator for ContactsCoordinator and its
 * ContactsCoordinator.Params, built by ComponentsModule.provideContactsCoordinatorCreator from a
 * deep link store, chat service, contacts feature API, analytics service and stores scope. get
 * resolves the five providers in that order on every call and passes the values to the static
 * helper, which throws a NullPointerException on a null creator. The factory keeps no result, so
 * each get call reaches the module again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.chat.ChatService;
import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.feature.contacts.ContactsFeatureApi;
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Being a Dagger Factory, an instance can be handed on as a Provider of the creator, deferring all
 * five lookups until get is called.
 */
public final class ComponentsModule_ProvideContactsCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<DeepLinkStore> deepLinkStoreProvider;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<ContactsFeatureApi> contactsFeatureApiProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * Stores the providers without calling them, so building this factory does not build any of the
   * five dependencies.
   */
  public ComponentsModule_ProvideContactsCoordinatorCreatorFactory(ComponentsModule module,
      Provider<DeepLinkStore> deepLinkStoreProvider, Provider<ChatService> chatServiceProvider,
      Provider<ContactsFeatureApi> contactsFeatureApiProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.contactsFeatureApiProvider = contactsFeatureApiProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params> get() {
    // The chat service and analytics service are fetched here just as in the booking dependencies
    // factory, but each factory calls its own providers, so whether they share instances depends
    // on those providers.
    return provideContactsCoordinatorCreator(module, deepLinkStoreProvider.get(), chatServiceProvider.get(), contactsFeatureApiProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static ComponentsModule_ProvideContactsCoordinatorCreatorFactory create(
      ComponentsModule module, Provider<DeepLinkStore> deepLinkStoreProvider,
      Provider<ChatService> chatServiceProvider,
      Provider<ContactsFeatureApi> contactsFeatureApiProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    return new ComponentsModule_ProvideContactsCoordinatorCreatorFactory(module, deepLinkStoreProvider, chatServiceProvider, contactsFeatureApiProvider, analyticsServiceProvider, solvatecStoresScopeProvider);
  }

  public static NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params> provideContactsCoordinatorCreator(
      ComponentsModule instance, DeepLinkStore deepLinkStore, ChatService chatService,
      ContactsFeatureApi contactsFeatureApi, AnalyticsService analyticsService,
      SolvatecStoresScope solvatecStoresScope) {
    // checkNotNullFromProvides returns the creator unchanged when it is non-null and throws
    // otherwise.
    return Preconditions.checkNotNullFromProvides(instance.provideContactsCoordinatorCreator(deepLinkStore, chatService, contactsFeatureApi, analyticsService, solvatecStoresScope));
  }
}
