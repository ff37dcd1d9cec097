/*
 * Supplies a ReviewRequester on demand by passing the application from its provider to
 * CommonModule.providerReviewRequester, calling the module again on every get since nothing is
 * kept.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.in_app_review.ReviewRequester;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonModule_ProviderReviewRequesterFactory implements Factory<ReviewRequester> {
  private final CommonModule module;

  private final Provider<SolvatecApplication> applicationProvider;

  public CommonModule_ProviderReviewRequesterFactory(CommonModule module,
      Provider<SolvatecApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ReviewRequester get() {
    return providerReviewRequester(module, applicationProvider.get());
  }

  public static CommonModule_ProviderReviewRequesterFactory create(CommonModule module,
      Provider<SolvatecApplication> applicationProvider) {
    return new CommonModule_ProviderReviewRequesterFactory(module, applicationProvider);
  }

  public static ReviewRequester providerReviewRequester(CommonModule instance,
      SolvatecApplication application) {
    // Unlike the other factories here, the module's result is returned without a null check, so a
    // null from providerReviewRequester reaches the caller as is.
    return instance.providerReviewRequester(application);
  }
}
