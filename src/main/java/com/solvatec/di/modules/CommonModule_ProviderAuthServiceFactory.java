/*
 * Supplies an AuthService to Dagger from CommonModule's providerAuthService, which takes six
 * dependencies: persistent data, chat, the stores scope, the com.solvatec network service, secure
 * storage and the PIN code service. The providers are stored at construction and resolved only in
 * get(), which passes the values to the static helper. The helper calls the module and throws
 * NullPointerException if it returns null.
 */
package com.solvatec.di.modules;

import com.solvatec.core.chat.ChatService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.core.stores.PinCodeService;
import com.solvatec.data.services.AuthService;
import com.solvatec.security_store.SecureStoreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Supplies AuthService from CommonModule. Its inputs include SolvatecStoresScope and
 * PinCodeService, whose own factories also take PersistentDataService, so one get() can reach the
 * persistent data binding several times.
 */
public final class CommonModule_ProviderAuthServiceFactory implements Factory<AuthService> {
  private final CommonModule module;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  private final Provider<ChatService> chatServiceProvider;

  /**
   * When bound through CommonModule_ProvideSolvatecStoreScopeFactory, resolving this provider runs
   * that module method, which itself takes both network services and the persistent data service.
   */
  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * This is the com.solvatec.core.network NetworkService, not the stg.network one that
   * SolvatecStoresScope also takes.
   */
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<SecureStoreService> secureStoreServiceProvider;

  /**
   * PinCodeService is resolved last, after the secure store. Through its CommonModule factory it
   * also needs a context, a resource manager and the application.
   */
  private final Provider<PinCodeService> pinCodeServiceProvider;

  public CommonModule_ProviderAuthServiceFactory(CommonModule module,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<ChatService> chatServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<SecureStoreService> secureStoreServiceProvider,
      Provider<PinCodeService> pinCodeServiceProvider) {
    this.module = module;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.secureStoreServiceProvider = secureStoreServiceProvider;
    this.pinCodeServiceProvider = pinCodeServiceProvider;
  }

  @Override
  public AuthService get() {
    // Arguments evaluate left to right, so persistent data resolves first and the PIN code service
    // last. An exception from any provider stops the rest and skips the module call.
    return providerAuthService(module, persistentDataServiceProvider.get(), chatServiceProvider.get(), solvatecStoresScopeProvider.get(), networkServiceProvider.get(), secureStoreServiceProvider.get(), pinCodeServiceProvider.get());
  }

  public static CommonModule_ProviderAuthServiceFactory create(CommonModule module,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<ChatService> chatServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<SecureStoreService> secureStoreServiceProvider,
      Provider<PinCodeService> pinCodeServiceProvider) {
    return new CommonModule_ProviderAuthServiceFactory(module, persistentDataServiceProvider, chatServiceProvider, solvatecStoresScopeProvider, networkServiceProvider, secureStoreServiceProvider, pinCodeServiceProvider);
  }

  /**
   * This static helper uses the module method's parameter order, so callers with resolved values
   * can use it without a factory instance.
   */
  public static AuthService providerAuthService(CommonModule instance,
      PersistentDataService persistentDataService, ChatService chatService,
      SolvatecStoresScope solvatecStoresScope, NetworkService networkService,
      SecureStoreService secureStoreService, PinCodeService pinCodeService) {
    return Preconditions.checkNotNullFromProvides(instance.providerAuthService(persistentDataService, chatService, solvatecStoresScope, networkService, secureStoreService, pinCodeService));
  }
}
