/*
 * Supplies the creator for MainCoordinator by gathering eighteen dependencies and passing them to
 * ComponentsModule.provideMainCoordinatorCreator. Its result is a NavigationCoordinatorCreator
 * rather than the with-params variant, so that creator takes no Params. Seven inputs are services
 * or scopes: feature toggling, chat, booking store, main feature API, the old air scope, the
 * aeroexpress scope and the stores scope. Nine are creators for child coordinators such as hotel,
 * air, train and taxi, and the last two are the workspace and persistent data services. Every
 * dependency stays behind a Provider until get() runs.
 */
package com.solvatec.di.modules;

import com.solvatec.core.chat.ChatService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.core.workspace.WorkspaceService;
import com.solvatec.feature.aeroexpress_search.AeroexpressFeatureScope;
import com.solvatec.feature.air_search.OldAirFeatureScope;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.main.MainFeatureApi;
import com.solvatec.presentation.coordinators.home.aeroexpress.AeroexpressCoordinator;
import com.solvatec.presentation.coordinators.home.air.AirCoordinator;
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator;
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator;
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator;
import com.solvatec.presentation.coordinators.home.main.MainCoordinator;
import com.solvatec.presentation.coordinators.home.main.expenses.ExpenseCreateCoordinator;
import com.solvatec.presentation.coordinators.home.taxi.TaxiCoordinator;
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator;
import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorCreator;
import stg.coordinator.NavigationCoordinatorWithParamsCreator;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Because Factory extends Provider, an instance of this class can be used wherever a Provider of
 * the main coordinator creator is expected. In the same way, hotelCoordinatorCreatorProvider has
 * exactly the type that ComponentsModule_ProvideHotelCoordinatorCreatorFactory produces, so that
 * factory can be passed in for it.
 */
public final class ComponentsModule_ProvideMainCoordinatorCreatorFactory implements Factory<NavigationCoordinatorCreator<MainCoordinator>> {
  /**
   * Module instance that owns the real provideMainCoordinatorCreator logic; the static method
   * below calls it on this object.
   */
  private final ComponentsModule module;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<BookingStore> bookingStoreProvider;

  private final Provider<MainFeatureApi> mainFeatureApiProvider;

  /**
   * Supplies the OldAirFeatureScope, which lands in the parameter named airService when the module
   * method is called.
   */
  private final Provider<OldAirFeatureScope> oldAirFeatureScopeProvider;

  private final Provider<AeroexpressFeatureScope> aeroexpressFeatureScopeProvider;

  /**
   * Supplies the SolvatecStoresScope object itself; the value, not this Provider, is what reaches
   * the module method.
   */
  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * First of nine child-coordinator creator providers, each typed by a coordinator and that
   * coordinator's Params. Each is resolved once per get() call, and the creator obtained is the
   * one the module method receives for that call.
   */
  private final Provider<NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params>> aeroexpressCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>> favoriteCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>> trainCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params>> taxiCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params>> expenseCreateCoordinatorCreatorProvider;

  /**
   * Hotel coordinator creator provider; it is resolved at the same point in the argument list as
   * the module method's hotelCoordinatorCreator parameter.
   */
  private final Provider<NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>> hotelCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>> airCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>> contactsCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>> transferCoordinatorCreatorProvider;

  /**
   * The workspace and persistent data providers come last in both the constructor and the module
   * call, after all nine creator providers.
   */
  private final Provider<WorkspaceService> workspaceServiceProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  /**
   * Stores the module and all eighteen providers without calling any of them. A provider that
   * would fail does so only later, when get() runs, not while the factory is being built.
   */
  public ComponentsModule_ProvideMainCoordinatorCreatorFactory(ComponentsModule module,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<ChatService> chatServiceProvider, Provider<BookingStore> bookingStoreProvider,
      Provider<MainFeatureApi> mainFeatureApiProvider,
      Provider<OldAirFeatureScope> oldAirFeatureScopeProvider,
      Provider<AeroexpressFeatureScope> aeroexpressFeatureScopeProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params>> aeroexpressCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>> favoriteCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>> trainCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params>> taxiCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params>> expenseCreateCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>> hotelCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>> airCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>> contactsCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>> transferCoordinatorCreatorProvider,
      Provider<WorkspaceService> workspaceServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    this.module = module;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.bookingStoreProvider = bookingStoreProvider;
    this.mainFeatureApiProvider = mainFeatureApiProvider;
    this.oldAirFeatureScopeProvider = oldAirFeatureScopeProvider;
    this.aeroexpressFeatureScopeProvider = aeroexpressFeatureScopeProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.aeroexpressCoordinatorCreatorProvider = aeroexpressCoordinatorCreatorProvider;
    this.favoriteCoordinatorCreatorProvider = favoriteCoordinatorCreatorProvider;
    this.trainCoordinatorCreatorProvider = trainCoordinatorCreatorProvider;
    this.taxiCoordinatorCreatorProvider = taxiCoordinatorCreatorProvider;
    this.expenseCreateCoordinatorCreatorProvider = expenseCreateCoordinatorCreatorProvider;
    this.hotelCoordinatorCreatorProvider = hotelCoordinatorCreatorProvider;
    this.airCoordinatorCreatorProvider = airCoordinatorCreatorProvider;
    this.contactsCoordinatorCreatorProvider = contactsCoordinatorCreatorProvider;
    this.transferCoordinatorCreatorProvider = transferCoordinatorCreatorProvider;
    this.workspaceServiceProvider = workspaceServiceProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
  }

  @Override
  public NavigationCoordinatorCreator<MainCoordinator> get() {
    // Invokes the eighteen providers left to right, in the exact order of the module method's
    // parameters, and builds a new creator on every call. For example, if the chat service
    // provider throws, the booking store provider and every provider after it are never called,
    // and no creator is produced. Repeated calls therefore repeat every lookup unless the
    // providers themselves return shared instances.
    return provideMainCoordinatorCreator(module, featureTogglingServiceProvider.get(), chatServiceProvider.get(), bookingStoreProvider.get(), mainFeatureApiProvider.get(), oldAirFeatureScopeProvider.get(), aeroexpressFeatureScopeProvider.get(), solvatecStoresScopeProvider.get(), aeroexpressCoordinatorCreatorProvider.get(), favoriteCoordinatorCreatorProvider.get(), trainCoordinatorCreatorProvider.get(), taxiCoordinatorCreatorProvider.get(), expenseCreateCoordinatorCreatorProvider.get(), hotelCoordinatorCreatorProvider.get(), airCoordinatorCreatorProvider.get(), contactsCoordinatorCreatorProvider.get(), transferCoordinatorCreatorProvider.get(), workspaceServiceProvider.get(), persistentDataServiceProvider.get());
  }

  /**
   * Same as the constructor: the providers are kept, unresolved, in a new factory, and the
   * arguments must appear in the order the constructor lists them.
   */
  public static ComponentsModule_ProvideMainCoordinatorCreatorFactory create(ComponentsModule module,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<ChatService> chatServiceProvider, Provider<BookingStore> bookingStoreProvider,
      Provider<MainFeatureApi> mainFeatureApiProvider,
      Provider<OldAirFeatureScope> oldAirFeatureScopeProvider,
      Provider<AeroexpressFeatureScope> aeroexpressFeatureScopeProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params>> aeroexpressCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>> favoriteCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>> trainCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params>> taxiCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params>> expenseCreateCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>> hotelCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>> airCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>> contactsCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>> transferCoordinatorCreatorProvider,
      Provider<WorkspaceService> workspaceServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    // Each argument goes to the constructor parameter in the same position, so the field names
    // here match the order used by get().
    return new ComponentsModule_ProvideMainCoordinatorCreatorFactory(module, featureTogglingServiceProvider, chatServiceProvider, bookingStoreProvider, mainFeatureApiProvider, oldAirFeatureScopeProvider, aeroexpressFeatureScopeProvider, solvatecStoresScopeProvider, aeroexpressCoordinatorCreatorProvider, favoriteCoordinatorCreatorProvider, trainCoordinatorCreatorProvider, taxiCoordinatorCreatorProvider, expenseCreateCoordinatorCreatorProvider, hotelCoordinatorCreatorProvider, airCoordinatorCreatorProvider, contactsCoordinatorCreatorProvider, transferCoordinatorCreatorProvider, workspaceServiceProvider, persistentDataServiceProvider);
  }

  /**
   * Parameters are matched to the module method by position, not by name. airService receives the
   * OldAirFeatureScope. solvatecStoresScopeProvider receives the SolvatecStoresScope itself, not a
   * Provider.
   */
  public static NavigationCoordinatorCreator<MainCoordinator> provideMainCoordinatorCreator(ComponentsModule instance,
      FeatureTogglingService featureTogglingService, ChatService chatService,
      BookingStore bookingStore, MainFeatureApi mainFeatureApi, OldAirFeatureScope airService,
      AeroexpressFeatureScope aeroexpressFeatureScope, SolvatecStoresScope solvatecStoresScopeProvider,
      NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params> aeroexpressCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params> favoriteCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params> trainCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params> taxiCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params> expenseCreateCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params> hotelCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params> airCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params> contactsCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params> transferCoordinatorCreator,
      WorkspaceService workspaceService, PersistentDataService persistentDataService) {
    // The arguments pass straight through in parameter order, so the module method receives
    // exactly the objects that were resolved, with no conversion. checkNotNullFromProvides then
    // throws a NullPointerException if the module returns null, so a null creator never leaves
    // this method.
    return Preconditions.checkNotNullFromProvides(instance.provideMainCoordinatorCreator(featureTogglingService, chatService, bookingStore, mainFeatureApi, airService, aeroexpressFeatureScope, solvatecStoresScopeProvider, aeroexpressCoordinatorCreator, favoriteCoordinatorCreator, trainCoordinatorCreator, taxiCoordinatorCreator, expenseCreateCoordinatorCreator, hotelCoordinatorCreator, airCoordinatorCreator, contactsCoordinatorCreator, transferCoordinatorCreator, workspaceService, persistentDataService));
  }
}
