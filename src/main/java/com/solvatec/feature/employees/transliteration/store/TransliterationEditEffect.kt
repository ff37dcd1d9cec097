/*
 * Validates the transliterated name fields of an employee's documents and reports the results back
 * to the store or to an outside listener. The store emits these effects, and the handler runs each
 * one synchronously against the captured validator. Single-field effects validate one value and
 * dispatch the result as an internal message. CompleteValidate checks a whole document and either
 * dispatches the error messages or passes the document outward through the callback.
 * SendOutputEvent only forwards an event, and the handler keeps no state of its own beyond the
 * validator and the callback.
 */
package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.transliteration.store.validator.TransliterationFieldType
import com.solvatec.feature.employees.transliteration.store.validator.TransliterationValidator
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler

/**
 * Each subclass is a request from the store; the field variants carry the current text of one
 * field, so validation runs on the value as typed.
 */
sealed class TransliterationEditEffect {
    data class ValidateRussianPassportSurname(val value: String) : TransliterationEditEffect()
    data class ValidateRussianPassportName(val value: String) : TransliterationEditEffect()
    data class ValidateRussianPassportPatronymic(val value: String) : TransliterationEditEffect()
    data class ValidateForeignPassportSurname(val value: String) : TransliterationEditEffect()
    data class ValidateForeignPassportName(val value: String) : TransliterationEditEffect()
    data class ValidateForeignPassportPatronymic(val value: String) : TransliterationEditEffect()
    data class ValidateInternationalPassportPatronymic(val value: String) : TransliterationEditEffect()
    /**
     * documentIndex is not read by the handler and goes unchanged into OnComplete, so the listener
     * can tell which document in its list was edited.
     */
    data class CompleteValidate(val documentIndex: Int, val document: DocumentModel) : TransliterationEditEffect()
    data class SendOutputEvent(val event: TransliterationEditOutputEvent) : TransliterationEditEffect()
}

/**
 * ### Обработчик эффектов (*also side effect*)
 */
internal fun transliterationEditEffectHandler(
    transliterationValidator: TransliterationValidator,
    outputEvent: (TransliterationEditOutputEvent) -> Unit
): EffectHandler<TransliterationEditEffect, TransliterationEditInternalMsg> {
    // For any single effect, the handler either dispatches messages back into the store or calls
    // outputEvent, and never does both.
    return EffectHandler { effect, dispatch ->
        when (effect) {
            is TransliterationEditEffect.CompleteValidate -> {
                // Binding the document here smart-casts it to its subtype so that the matching
                // copy(...) can be called; a BirthCertificate matches Unit, so it produces no
                // dispatch and no output event.
                when (val document = effect.document) {
                    is DocumentModel.BirthCertificate -> Unit
                    is DocumentModel.InternationalPassport -> {
                        // Валидация
                        val message = transliterationValidator.validate(document.middleName, TransliterationFieldType.PATRONYMIC)
                        // A null result from validate means the value passed. For an international
                        // passport only the patronymic is checked here; the surname and name are
                        // not validated.
                        if (message != null) {
                            // On failure only the patronymic message goes back to the store, and
                            // no OnComplete is sent.
                            dispatch(TransliterationEditInternalMsg.UpdateInternationalPassportPatronymicValidation(message))
                        } else {
                            // Сброс результатов валидации перед передачей документа
                            outputEvent(
                                TransliterationEditOutputEvent.OnComplete(
                                    effect.documentIndex,
                                    document.copy(surnameError = null, nameError = null, patronymicError = null)
                                )
                            )
                        }
                    }
                    is DocumentModel.RussianPassport -> {
                        // Валидация
                        val messages = listOf(document.lastName, document.firstName, document.middleName).mapIndexed { index, name ->
                            transliterationValidator.validate(name, when (index) {
                                // The index follows the order of the list above: lastName is
                                // checked as SURNAME, firstName as NAME and middleName as
                                // PATRONYMIC. The else branch cannot be reached because the list
                                // always holds three items.
                                0 ->  TransliterationFieldType.SURNAME
                                1 ->  TransliterationFieldType.NAME
                                2 ->  TransliterationFieldType.PATRONYMIC
                                else -> throw IllegalStateException()
                            })
                        }
                        // If even one field fails, all three results are dispatched, nulls
                        // included, so fields that passed also get a fresh result. For example, an
                        // invalid surname with a valid name and patronymic gives [m, null, null]:
                        // three messages carrying m, null and null.
                        if (messages.filterNotNull().isNotEmpty()) {
                            dispatch(TransliterationEditInternalMsg.UpdateRussianPassportSurnameValidation(messages[0]))
                            dispatch(TransliterationEditInternalMsg.UpdateRussianPassportNameValidation(messages[1]))
                            dispatch(TransliterationEditInternalMsg.UpdateRussianPassportPatronymicValidation(messages[2]))
                        } else {
                            // Сброс результатов валидации перед передачей документа
                            outputEvent(
                                TransliterationEditOutputEvent.OnComplete(
                                    effect.documentIndex,
                                    document.copy(surnameError = null, nameError = null, patronymicError = null)
                                )
                            )
                        }
                    }
                    is DocumentModel.ForeignPassport -> {
                        // Валидация
                        val messages = listOf(document.lastName, document.firstName, document.middleName).mapIndexed { index, name ->
                            transliterationValidator.validate(name, when (index) {
                                // This is the same field-to-type mapping as for the Russian
                                // passport, applied to the foreign passport fields.
                                0 ->  TransliterationFieldType.SURNAME
                                1 ->  TransliterationFieldType.NAME
                                2 ->  TransliterationFieldType.PATRONYMIC
                                else -> throw IllegalStateException()
                            })
                        }
                        // The rule is the same as for the Russian passport: one failing field
                        // blocks OnComplete, and all three results go to the foreign-passport
                        // validation messages.
                        if (messages.filterNotNull().isNotEmpty()) {
                            dispatch(TransliterationEditInternalMsg.UpdateForeignPassportSurnameValidation(messages[0]))
                            dispatch(TransliterationEditInternalMsg.UpdateForeignPassportNameValidation(messages[1]))
                            dispatch(TransliterationEditInternalMsg.UpdateForeignPassportPatronymicValidation(messages[2]))
                        } else {
                            // Сброс результатов валидации перед передачей документа
                            outputEvent(
                                TransliterationEditOutputEvent.OnComplete(
                                    effect.documentIndex,
                                    document.copy(surnameError = null, nameError = null, patronymicError = null)
                                )
                            )
                        }
                    }
                }
            }

            is TransliterationEditEffect.SendOutputEvent -> {
                // The event is forwarded unchanged, which lets the store send output events as
                // effects instead of calling the listener directly.
                outputEvent(effect.event)
            }

            is TransliterationEditEffect.ValidateForeignPassportName -> {
                // The result is dispatched even when it is null, so the store learns about a
                // successful check as well as a failed one.
                val message = transliterationValidator.validate(effect.value, TransliterationFieldType.NAME)
                dispatch(TransliterationEditInternalMsg.UpdateForeignPassportNameValidation(message))
            }

            is TransliterationEditEffect.ValidateForeignPassportSurname -> {
                val message = transliterationValidator.validate(effect.value, TransliterationFieldType.SURNAME)
                dispatch(TransliterationEditInternalMsg.UpdateForeignPassportSurnameValidation(message))
            }

            is TransliterationEditEffect.ValidateForeignPassportPatronymic -> {
                val message = transliterationValidator.validate(effect.value, TransliterationFieldType.PATRONYMIC)
                dispatch(TransliterationEditInternalMsg.UpdateForeignPassportPatronymicValidation(message))
            }

            is TransliterationEditEffect.ValidateInternationalPassportPatronymic -> {
                // This is the only single-field effect for the international passport, which
                // matches CompleteValidate checking only its patronymic.
                val message = transliterationValidator.validate(effect.value, TransliterationFieldType.PATRONYMIC)
                dispatch(TransliterationEditInternalMsg.UpdateInternationalPassportPatronymicValidation(message))
            }

            is TransliterationEditEffect.ValidateRussianPassportName -> {
                // The NAME field type is used here, as in the foreign-passport name check, so both
                // passport kinds follow the same rule for first names.
                val message = transliterationValidator.validate(effect.value, TransliterationFieldType.NAME)
                dispatch(TransliterationEditInternalMsg.UpdateRussianPassportNameValidation(message))
            }

            is TransliterationEditEffect.ValidateRussianPassportPatronymic -> {
                val message = transliterationValidator.validate(effect.value, TransliterationFieldType.PATRONYMIC)
                dispatch(TransliterationEditInternalMsg.UpdateRussianPassportPatronymicValidation(message))
            }

            is TransliterationEditEffect.ValidateRussianPassportSurname -> {
                // The surname is validated the same way as in CompleteValidate, so the result
                // shown while typing agrees with the final check.
                val message = transliterationValidator.validate(effect.value, TransliterationFieldType.SURNAME)
                dispatch(TransliterationEditInternalMsg.UpdateRussianPassportSurnameValidation(message))
            }
        }
    }
}
