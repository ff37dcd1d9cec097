/*
 * Runs the side effects of the contact-edit store. Each single-field validation effect answers
 * with an internal message that carries the error text, or null when the value passes.
 * CompleteValidate checks both fields at once. If both pass, it logs a completion event and hands
 * the result to output; otherwise it dispatches both errors. The factory captures the initial
 * email and phone number so that the completion event names only the contacts that changed.
 */
package com.solvatec.feature.employees.contacts.store

import android.util.Patterns
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.presentation.SupportedCountry
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import stg.presentation.resource.ResourceManager

internal fun contactEditEffectHandler(
    resourceManager: ResourceManager,
    analyticsService: AnalyticsService,
    detailsType: EmployeesAnalytics.DetailsType,
    initialEmail: String,
    initialPhoneNumber: String,
    output: (ContactEditOutputEvent) -> Unit,
): EffectHandler<ContactEditEffect, ContactEditInternalMsg> = object :
    EffectHandler<ContactEditEffect, ContactEditInternalMsg> {
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: ContactEditEffect,
        dispatch: Dispatch<ContactEditInternalMsg>
    ) {
        when (effect) {
            is ContactEditEffect.CompleteValidate -> {
                // Both validators run before the check, so every field error is known at once
                // instead of stopping at the first one.
                val emailError = validateEmail(effect.email, resourceManager)
                val phoneNumberError = validatePhoneNumber(effect.phoneNumber, resourceManager)
                if (emailError == null && phoneNumberError == null) {
                    // The number is validated without a leading plus. It is emitted with one
                    // prepended, and that prefixed form is what gets compared with the initial
                    // number.
                    val phoneNumber = "+" + (effect.phoneNumber)
                    // Analytics is logged before output is called. The contacts list is empty when
                    // neither value differs from its initial one.
                    analyticsService.log(
                        EmployeesAnalytics.EmployeeContactEdit.Complete(
                            detailsType = detailsType,
                            contacts = listOfNotNull(
                                if (initialEmail != effect.email) {
                                    EmployeesAnalytics.EmployeeContactEdit.ContactType.EMAIL
                                } else {
                                    null
                                },
                                if (initialPhoneNumber != phoneNumber) {
                                    EmployeesAnalytics.EmployeeContactEdit.ContactType.NUMBER
                                } else {
                                    null
                                },
                            ),
                        ),
                    )
                    output(
                        ContactEditOutputEvent.OnComplete(
                            email = effect.email,
                            phoneNumber = phoneNumber,
                        ),
                    )
                } else {
                    // Both errors are dispatched even when one is null, which clears a stale error
                    // on the field that now passes.
                    dispatch(ContactEditInternalMsg.UpdateEmailError(emailError))
                    dispatch(ContactEditInternalMsg.UpdatePhoneNumberError(phoneNumberError))
                }
            }

            is ContactEditEffect.SendAnalytics -> {
                analyticsService.log(effect.event)
            }

            is ContactEditEffect.SendOutputEvent -> {
                output(effect.event)
            }

            is ContactEditEffect.ValidateEmail -> {
                dispatch(
                    ContactEditInternalMsg.UpdateEmailError(
                        validateEmail(
                            effect.value,
                            resourceManager,
                        ),
                    ),
                )
            }

            is ContactEditEffect.ValidatePhoneNumber -> {
                dispatch(
                    ContactEditInternalMsg.UpdatePhoneNumberError(
                        validatePhoneNumber(
                            effect.value,
                            resourceManager,
                        ),
                    ),
                )
            }
        }
    }
}

/**
 * Returns the error text, or null when the number passes. The number's start is matched against
 * each country code with the code's first character dropped.
 */
private fun validatePhoneNumber(
    value: String,
    resourceManager: ResourceManager,
): String? {
    return when {
        // Russian numbers must be exactly 11 characters long
        value.startsWith(SupportedCountry.RUSSIA.code.drop(1)) -> {
            if (value.length != 11) {
                resourceManager.string(R.string.sw_employees_incorrect_phone_number)
            } else {
                null
            }
        }

        // Other known countries only need a minimal length beyond the country code
        else -> {
            // Takes the first matching country in entry order. A number that matches no country
            // gets no error.
            val countryCode = SupportedCountry.entries
                .firstOrNull { country ->
                    value.startsWith(country.code.drop(1))
                }
            // After drop(1), the prefix length equals lastIndex, so this requires at least six
            // characters after the prefix. For example, with a four-character code, an
            // eight-character number leaves 8 - 3 = 5 and is rejected.
            if (countryCode != null && value.length - countryCode.code.lastIndex < 6) {
                resourceManager.string(R.string.sw_employees_incorrect_phone_number)
            } else {
                null
            }
        }
    }
}

private fun validateEmail(
    value: String,
    resourceManager: ResourceManager,
): String? = when {
    // An empty email gets the required-field message rather than the format message.
    value.isEmpty() -> resourceManager.string(R.string.sw_employees_required_field)
    !Patterns.EMAIL_ADDRESS.toRegex().matches(value) -> resourceManager.string(
        R.string.sw_employees_incorrect_email,
    )

    else -> null
}
