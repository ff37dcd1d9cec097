/*
 * Turns messages from a screen that edits a list of identity documents into a new
 * DocumentEditState and a set of DocumentEditEffect values, using two Update reducers: one for
 * user input and one for results of effects. Field handlers change only the entry at
 * msg.documentIndex, and only if it has the expected DocumentModel subtype. Errors are stored on
 * documents as localized strings, and the 'already exists' text also marks a link to the
 * screen-wide loading error. Completing validates everything and sends new valid documents out in
 * CheckDocuments; its answer, DocumentsChecked, either flags duplicates or emits
 * SaveDocumentsAndQuit. Foreign passport numbers are checked on each change instead.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update
import stg.presentation.resource.ResourceManager
import stg.std.transliteration.transliterationToLatin

/**
 * Builds the reducer for user-driven messages. The four regexes are created once per call and
 * shared by every message this reducer handles. Each branch returns the next state paired with its
 * effects. Most return emptySet(); only OnBack, ForeignPassportNumberChanged,
 * OnTransliterationEdit, DeleteDocument and a passing OnCompleteClick can emit anything.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
internal fun documentEditExternalUpdate(
    resourceManager: ResourceManager,
): Update<DocumentEditState, DocumentEditExternalMsg, DocumentEditEffect> {
    // Matches one or two runs of characters from the U+0400–U+04FF range, optionally separated by
    // a single space or hyphen. Regex.matches needs the whole string to fit. For example
    // "Анна-Мария" and "Анна Мария" match, while a three-word value, a value with a digit, or a
    // leading space does not.
    val cyrillicPredicate = Regex("^(([\\u0400-\\u04FF]+)[ -]?([\\u0400-\\u04FF]+)?)$")
    // Same shape as the Cyrillic pattern but limited to ASCII letters a–z and A–Z. So "Anna Maria"
    // and "Smith-Jones" match, while "O'Neil", accented letters or three words do not. The inner ^
    // adds no extra rule because the group already starts the string.
    val latinPredicate = Regex("^((^[a-zA-Z]+)[ -]?([a-zA-Z]+)?)$")
    // Accepts any non-empty value that contains no character from the а–я or А–Я ranges, and
    // places no other limit on the characters. So "AB 123456" passes and "АВ123456", written with
    // Cyrillic letters, fails.
    val foreignPassportNumberPredicate = Regex("^[^а-яА-Я]+$")
    // Because matches() is a whole-string check, this means "anything, then six digits at the
    // end". "II-АБ 123456" and "123456" pass, while "12345" and "123456 " (trailing space) fail.
    // It is used for birth certificate series and numbers.
    val russianPassportSeriesAndNumberPredicate = Regex(".*\\d{6}")

    // Every branch produces a Pair of state and effects through the infix to. Messages carry a
    // positional documentIndex. An index that does not point at a document of the right subtype
    // makes the map return the list unchanged instead of throwing.
    return Update { msg, state ->
        when (msg) {
            is DocumentEditExternalMsg.OnBack -> {
                // Leaves the state as it is and passes OnBack outward as an output event; no
                // validation or saving happens on this path.
                state to setOf(DocumentEditEffect.SendOutputEvent(DocumentEditOutputEvent.OnBack))
            }

            is DocumentEditExternalMsg.BirthCertificateNameChanged -> {
                // Text-change handlers like this one only store the new text. The matching error
                // field is left as it was and is recomputed by the focus-change handler or by
                // OnCompleteClick. mapIndexed builds a new list, so the previous state's list is
                // not modified.
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        document.copy(name = msg.value)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.BirthCertificatePatronymicChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        document.copy(patronymic = msg.value)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.BirthCertificateSurnameChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        document.copy(surname = msg.value)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.BirthCertificateSeriesAndNumberChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        // The value is stored raw. Its format is checked against
                        // russianPassportSeriesAndNumberPredicate only when focus leaves the field
                        // or on completion.
                        document.copy(seriesAndNumber = msg.value)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.BirthCertificateNameFocusChanged -> {
                // Focus handlers follow one rule. Losing focus (focused == false) validates the
                // current text and stores either an error or null. Gaining focus clears the error
                // while the user edits. Example: leaving an empty name stores the required-field
                // text, and focusing it again sets nameError to null.
                val actualizedDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        val error = if (!msg.focused) {
                            // The name is required and must fit cyrillicPredicate. "" gives the
                            // required-field error, "Ivan" gives the only-Cyrillic error, and
                            // "Иван" gives null.
                            document.name.validateInput(
                                predicate = cyrillicPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(nameError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = actualizedDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.BirthCertificatePatronymicFocusChanged -> {
                val actualizedDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        val error = if (!msg.focused) {
                            // Passing null as emptyInputError makes an empty patronymic valid. A
                            // non-empty one still has to fit cyrillicPredicate.
                            document.patronymic.validateInput(
                                predicate = cyrillicPredicate,
                                emptyInputError = null, // Не обязательное поле
                                predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(patronymicError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = actualizedDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.BirthCertificateSeriesAndNumberFocusChanged -> {
                // При изменении данных ошибки становится неактуальной
                var actualizedLoadingErrorTitle = state.loadingErrorTitle
                var actualizedLoadingErrorDescription = state.loadingErrorDescription

                // The two vars above are captured and changed inside the mapIndexed lambda, so the
                // banner can be cleared in the same pass that updates the document. The lambda
                // runs in full before state.copy reads them.
                val actualizedDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        val error = if (!msg.focused) {
                            // Birth certificates use the six-trailing-digits pattern, not the
                            // ten-character length check used for Russian passports. "IV-АБ
                            // 123456" yields null and "IV-АБ" yields the incorrect-field error.
                            document.seriesAndNumber.validateInput(
                                predicate = russianPassportSeriesAndNumberPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_incorrect_field),
                            )
                        } else {
                            // The stored error is compared with the 'already exists' string to
                            // tell a server duplicate apart from a local format error. Only that
                            // case also clears loadingErrorTitle and loadingErrorDescription; a
                            // format error leaves the banner as it was.
                            if (document.seriesAndNumberError == resourceManager.string(R.string.sw_employees_document_already_exists)) {
                                actualizedLoadingErrorTitle = null
                                actualizedLoadingErrorDescription = null
                            }
                            null
                        }

                        // On blur the fresh validation result replaces whatever error was stored,
                        // including an 'already exists' error written by DocumentsChecked. So a
                        // well-formed value ends with seriesAndNumberError null.
                        document.copy(seriesAndNumberError = error)
                    } else {
                        document
                    }
                }

                // Title and description are written back even when unchanged. Of the birth
                // certificate focus handlers, this is the only one that touches the banner.
                state.copy(
                    documents = actualizedDocuments,
                    loadingErrorTitle = actualizedLoadingErrorTitle,
                    loadingErrorDescription = actualizedLoadingErrorDescription,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.BirthCertificateSurnameFocusChanged -> {
                val actualizedDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.BirthCertificate) {
                        val error = if (!msg.focused) {
                            document.surname.validateInput(
                                predicate = cyrillicPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(surnameError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = actualizedDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportNameChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        // firstName is recomputed from the whole new value on every change.
                        // transliterate returns an empty string as soon as one character is
                        // missing from transliterationToLatin, so such input leaves firstName
                        // empty rather than partly converted.
                        val latinField = transliterate(transliterationToLatin, msg.value)

                        document.copy(
                            name = msg.value,
                            firstName = latinField,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportSurnameChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        val latinField = transliterate(transliterationToLatin, msg.value)

                        document.copy(
                            surname = msg.value,
                            lastName = latinField,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportPatronymicChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        val latinField = transliterate(transliterationToLatin, msg.value)

                        document.copy(
                            patronymic = msg.value,
                            middleName = latinField,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportSeriesAndNumberChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        // Unlike the name fields, the series and number has no Latin counterpart,
                        // so only seriesAndNumber is replaced. Its error stays until the next
                        // focus change or completion.
                        document.copy(seriesAndNumber = msg.value)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportNameFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        val error = if (!msg.focused) {
                            // Russian passport names use the same required, Cyrillic-only rule as
                            // birth certificates. The transliterated firstName is not validated in
                            // this handler.
                            document.name.validateInput(
                                predicate = cyrillicPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(nameError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportSurnameFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        val error = if (!msg.focused) {
                            document.surname.validateInput(
                                predicate = cyrillicPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(surnameError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportPatronymicFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        val error = if (!msg.focused) {
                            document.patronymic.validateInput(
                                predicate = cyrillicPredicate,
                                emptyInputError = null, // Не обязательное поле
                                predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(patronymicError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.RussianPassportSeriesAndNumberFocusChanged -> {
                // При изменении данных ошибки становится неактуальной
                var actualizedLoadingErrorTitle = state.loadingErrorTitle
                var actualizedLoadingErrorDescription = state.loadingErrorDescription

                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.RussianPassport) {
                        val error = if (!msg.focused) {
                            // validateRussianPassportSeriesAndNumber only checks that the text is
                            // exactly ten characters long, whatever they are. "4510123456" passes,
                            // "45 10 123456" (twelve characters) gets the enter-ten-digits error,
                            // and "" gets the required-field error.
                            document.seriesAndNumber.validateRussianPassportSeriesAndNumber(
                                incorrectFieldError = resourceManager.string(R.string.sw_employees_enter_ten_digits),
                                emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                            )
                        } else {
                            // This is the same marker check as for birth certificates. Focusing a
                            // field flagged as a server duplicate removes the banner, and the
                            // field error becomes null through the null returned below.
                            if (document.seriesAndNumberError == resourceManager.string(R.string.sw_employees_document_already_exists)) {
                                actualizedLoadingErrorTitle = null
                                actualizedLoadingErrorDescription = null
                            }
                            null
                        }

                        document.copy(seriesAndNumberError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                    loadingErrorTitle = actualizedLoadingErrorTitle,
                    loadingErrorDescription = actualizedLoadingErrorDescription,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportSurnameChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        // Both surname and lastName get the typed value as is, with no
                        // transliteration. The validation of this passport expects Latin letters
                        // in both.
                        document.copy(
                            surname = msg.value,
                            lastName = msg.value,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportNameChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        // Both the displayed name and firstName get the raw text with no
                        // conversion. The focus check for this field uses latinPredicate.
                        document.copy(
                            name = msg.value,
                            firstName = msg.value,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportPatronymicChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        // The patronymic may be written in either alphabet. Only a value that
                        // fully fits cyrillicPredicate is transliterated into middleName. Anything
                        // else, such as "Ivanovich" or a mixed value, is copied into middleName
                        // unchanged.
                        val latinField = if (cyrillicPredicate.matches(msg.value)) {
                            transliterate(transliterationToLatin, msg.value)
                        } else {
                            msg.value
                        }

                        document.copy(
                            patronymic = msg.value,
                            middleName = latinField,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportNumberChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        // The message is named NumberChanged but writes seriesAndNumber. This
                        // single value is checked for length and duplicates only on blur or
                        // completion.
                        document.copy(
                            seriesAndNumber = msg.value,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportNameFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        val error = if (!msg.focused) {
                            // International passport names must be Latin: "Анна" gets the
                            // only-Latin error and "Anna" passes.
                            document.name.validateInput(
                                predicate = latinPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(nameError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportPatronymicFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        val error = if (!msg.focused) {
                            // Accepts a value that is empty or fits either alphabet. See
                            // validateInternationalPassportPatronymic for which message is
                            // returned when neither fits.
                            document.patronymic.validateInternationalPassportPatronymic(
                                latinPredicate = latinPredicate,
                                latinPredicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                                cyrillicPredicate = cyrillicPredicate,
                                cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(patronymicError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportSeriesAndNumberFocusChanged -> {
                // При изменении данных ошибки становится неактуальной
                var actualizedLoadingErrorTitle = state.loadingErrorTitle
                var actualizedLoadingErrorDescription = state.loadingErrorDescription

                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        val error = if (!msg.focused) {
                            // The list passed here holds the seriesAndNumber of every
                            // international passport in the state, this one included. The
                            // duplicate error therefore appears whenever any two entries are
                            // equal. Example: ["123456789", "123456789"] has size 2 but set size
                            // 1, so a nine-character value gets the same-series error.
                            document.seriesAndNumber.validateInternationalPassportSeriesAndNumber(
                                allInternationalPassportSeries = state.documents.mapNotNull {
                                    (it as? DocumentModel.InternationalPassport)?.seriesAndNumber
                                },
                                sameSeriesAlreadyExistsError = resourceManager.string(R.string.sw_employees_international_passport_same_series_error),
                                notNineDigitsError = resourceManager.string(R.string.sw_employees_enter_nine_digits),
                                emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                            )
                        } else {
                            // Focusing a field that carries the server duplicate marker also drops
                            // the banner. Any other error is simply cleared for the field.
                            if (document.seriesAndNumberError == resourceManager.string(R.string.sw_employees_document_already_exists)) {
                                actualizedLoadingErrorTitle = null
                                actualizedLoadingErrorDescription = null
                            }
                            null
                        }

                        document.copy(seriesAndNumberError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                    loadingErrorTitle = actualizedLoadingErrorTitle,
                    loadingErrorDescription = actualizedLoadingErrorDescription,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportSurnameFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        val error = if (!msg.focused) {
                            document.surname.validateInput(
                                predicate = latinPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                            )
                        } else {
                            null
                        }

                        document.copy(surnameError = error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.InternationalPassportDueDateChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.InternationalPassport) {
                        // Picking a date clears dueDateError at once, because the only date rule
                        // applied in OnCompleteClick is that dueDate is not null.
                        document.copy(
                            dueDate = msg.date,
                            dueDateError = null,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportNameChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        // Foreign passport names are transliterated with the same map whatever
                        // alphabet was typed. So firstName depends entirely on the entries in
                        // transliterationToLatin, and it becomes empty if any character has no
                        // entry.
                        val latinField = transliterate(transliterationToLatin, msg.value)

                        document.copy(
                            name = msg.value,
                            firstName = latinField,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportSurnameChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        val latinField = transliterate(transliterationToLatin, msg.value)

                        document.copy(
                            surname = msg.value,
                            lastName = latinField,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportPatronymicChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        val latinField = transliterate(transliterationToLatin, msg.value)

                        document.copy(
                            patronymic = msg.value,
                            middleName = latinField,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportNumberChanged -> {
                // Collects the foreign passport numbers from initialDocuments. A number the user
                // types back to one of these values is recognized and not sent for a server check.
                val foreignPassports = buildSet {
                    state.initialDocuments.forEach { document ->
                        if (document is DocumentModel.ForeignPassport) add(document.number)
                    }
                }

                // Номер из исходных документов нет смысла проверять на сервере
                val isNumberExists = msg.value in foreignPassports
                // Each change message whose number is not among the initial ones emits
                // CheckForeignPassport with the number and its index. ForeignPassportChecked,
                // handled in the internal reducer, places a duplicate error by its own index
                // field.
                val effects = if (isNumberExists) {
                    emptySet()
                } else {
                    setOf(
                        DocumentEditEffect.CheckForeignPassport(
                            number = msg.value,
                            index = msg.documentIndex,
                        )
                    )
                }

                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        // Only number is replaced here. numberError, including an 'already exists'
                        // marker, stays until the focus handlers, a ForeignPassportChecked or
                        // completion change it.
                        document.copy(
                            number = msg.value,
                        )
                    } else {
                        document
                    }
                }

                // isCompleteEnable becomes false when the typed number equals an initial foreign
                // passport number, and true otherwise. This overrides whatever value the flag had
                // before.
                state.copy(
                    documents = newDocuments,
                    isCompleteEnable = !isNumberExists,
                ) to effects
            }

            is DocumentEditExternalMsg.ForeignPassportNameFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        if (!msg.focused) {
                            // Validating one name part depends on the other two. fields lists
                            // surname and patronymic, and a value written wholly in one alphabet
                            // is rejected if another filled part is written wholly in the other.
                            // Example: name "Ivan" with surname "Петров" gets the different-types
                            // error.
                            val error = validateForeignPassportName(
                                currentField = document.name,
                                cyrillicPredicate = cyrillicPredicate,
                                latinPredicate = latinPredicate,
                                differentTypesError = resourceManager.string(R.string.sw_employees_different_types_of_fields_error),
                                cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                latinPredicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                                commonPredicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
                                emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                                fields = listOf(
                                    document.surname,
                                    document.patronymic,
                                ),
                            )

                            // On blur only nameError is written. surnameError and patronymicError
                            // keep whatever the focus step left, which after the reset below is
                            // null, so a mismatch is reported only on the field just left.
                            document.copy(nameError = error)
                        } else {
                            // При фокусе сбрасываем ошибки всех полей ФИО
                            document.copy(
                                nameError = null,
                                surnameError = null,
                                patronymicError = null,
                            )
                        }
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportSurnameFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        if (!msg.focused) {
                            // Applies the same cross-alphabet rule to the surname, compared with
                            // patronymic and name. Example: surname "Petrov" with an empty
                            // patronymic and name "Ivan" passes; with name "Иван" it gets the
                            // different-types error.
                            val error = validateForeignPassportName(
                                currentField = document.surname,
                                cyrillicPredicate = cyrillicPredicate,
                                latinPredicate = latinPredicate,
                                differentTypesError = resourceManager.string(R.string.sw_employees_different_types_of_fields_error),
                                cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                latinPredicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                                commonPredicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
                                emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                                fields = listOf(
                                    document.patronymic,
                                    document.name,
                                ),
                            )

                            document.copy(surnameError = error)
                        } else {
                            // При фокусе сбрасываем ошибки всех полей ФИО
                            document.copy(
                                nameError = null,
                                surnameError = null,
                                patronymicError = null,
                            )
                        }
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportPatronymicFocusChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        // The whole branch is skipped for an empty patronymic. With an empty
                        // field, neither focusing nor leaving it changes any error, and the reset
                        // of all three name errors done by the other two fields does not happen
                        // here.
                        if (document.patronymic.isNotEmpty()) { // Не обязательное поле
                            if (!msg.focused) {
                                // For a non-empty patronymic the same cross-alphabet check runs
                                // against surname and name. emptyTextError is null because
                                // emptiness was already handled above.
                                val error = validateForeignPassportName(
                                    currentField = document.patronymic,
                                    cyrillicPredicate = cyrillicPredicate,
                                    latinPredicate = latinPredicate,
                                    differentTypesError = resourceManager.string(R.string.sw_employees_different_types_of_fields_error),
                                    cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                    latinPredicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                                    commonPredicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
                                    emptyTextError = null,
                                    fields = listOf(
                                        document.surname,
                                        document.name,
                                    ),
                                )

                                document.copy(patronymicError = error)
                            } else {
                                // При фокусе сбрасываем ошибки всех полей ФИО
                                document.copy(
                                    nameError = null,
                                    surnameError = null,
                                    patronymicError = null,
                                )
                            }
                        } else {
                            document
                        }
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportNumberFocusChanged -> {
                // These start from the current banner. The branch below keeps, clears or rebuilds
                // them depending on the 'already exists' marker on the field.
                var actualizedLoadingErrorTitle = state.loadingErrorTitle
                var actualizedLoadingErrorDescription = state.loadingErrorDescription

                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        val error = if (!msg.focused) {
                            // allForeignPassportNumbers holds every foreign passport number in the
                            // state, this one included. The same-number error is therefore raised
                            // whenever any two of them are equal, not only when this one repeats.
                            // Inside the helper the checks run in order: empty, then regex, then
                            // duplicates.
                            document.number.validateForeignPassportNumber(
                                predicate = foreignPassportNumberPredicate,
                                emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                predicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_and_numbers_allowed),
                                allForeignPassportNumbers = state.documents.mapNotNull {
                                    (it as? DocumentModel.ForeignPassport)?.number
                                },
                                sameNumberAlreadyExistsError = resourceManager.string(R.string.sw_employees_foreign_passport_same_number_error),
                            ).let { receivedError ->
                                // Если номер корректен, но документ уже существует,
                                // то восстанавливаем глобальную ошибку и ошибку документа
                                if (receivedError == null && document.numberError == resourceManager.string(R.string.sw_employees_document_already_exists)) {
                                    actualizedLoadingErrorTitle = resourceManager.string(
                                        R.string.sw_employees_check_passport_number,
                                    )
                                    actualizedLoadingErrorDescription = resourceManager.string(
                                        R.string.sw_employees_document_number_already_exists,
                                        document.number,
                                    )

                                    // Returning the stored marker text keeps the field showing the
                                    // server duplicate after a format-valid blur. The banner is
                                    // rebuilt above with document.number inserted into the
                                    // description.
                                    document.numberError
                                } else {
                                    receivedError
                                }
                            }
                        } else {
                            // Focusing a field that carries the server duplicate marker hides the
                            // banner. Any other error just becomes null for this step.
                            if (document.numberError == resourceManager.string(R.string.sw_employees_document_already_exists)) {
                                actualizedLoadingErrorTitle = null
                                actualizedLoadingErrorDescription = null
                            }

                            null
                        }

                        // Ошибка о существовании документа сохраняется в любом случае
                        val alreadyExistsError = if (document.numberError == resourceManager.string(R.string.sw_employees_document_already_exists)) {
                            document.numberError
                        } else {
                            null
                        }

                        // alreadyExistsError takes precedence over error whenever the field
                        // carried the marker. So on focus the banner is cleared but the field
                        // still shows 'already exists', and on blur a format error is hidden by
                        // it. Example: the marker is present and the user blurs with "". error is
                        // the required-field text, yet numberError stays the marker.
                        document.copy(numberError = alreadyExistsError ?: error)
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                    loadingErrorTitle = actualizedLoadingErrorTitle,
                    loadingErrorDescription = actualizedLoadingErrorDescription,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.ForeignPassportDueDateChanged -> {
                val newDocuments = state.documents.mapIndexed { index, document ->
                    if (msg.documentIndex == index && document is DocumentModel.ForeignPassport) {
                        // As with international passports, choosing a date removes the
                        // required-field error immediately.
                        document.copy(
                            dueDate = msg.date,
                            dueDateError = null,
                        )
                    } else {
                        document
                    }
                }

                state.copy(
                    documents = newDocuments,
                ) to emptySet()
            }

            is DocumentEditExternalMsg.OnTransliterationEdit -> {
                // State is unchanged. The index and the document supplied by the message are
                // passed outward in an output event, so the edit of transliterated fields is not
                // handled in this reducer.
                state to setOf(
                    DocumentEditEffect.SendOutputEvent(
                        event = DocumentEditOutputEvent.OnTransliterationEdit(
                            index = msg.documentIndex,
                            document = msg.document,
                        )
                    )
                )
            }

            DocumentEditExternalMsg.AddInternationalPassport -> {
                // A blank international passport is appended at the end, so its index equals the
                // previous list size. All text fields start empty and dueDate is null. The two
                // leading positional arguments are passed as 0L and false.
                state.copy(
                    documents = state.documents.toMutableList().also {
                        it.add(
                            DocumentModel.InternationalPassport(
                                0L,
                                false,
                                surname = "",
                                name = "",
                                patronymic = "",
                                seriesAndNumber = "",
                                dueDate = null,
                                firstName = "",
                                middleName = "",
                                lastName = "",
                            ),
                        )
                    },
                ) to emptySet()
            }

            is DocumentEditExternalMsg.DeleteDocument -> {
                // Starts as RUSSIAN_PASSPORT and is overwritten inside the predicate below. If
                // msg.documentIndex matches no entry, nothing is removed and the analytics event
                // still carries this starting value.
                var idForAnalytics = EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.RUSSIAN_PASSPORT

                // filterIndexed drops only the entry at msg.documentIndex and records its type as
                // a side effect of the predicate. Entries after it move down by one, so their
                // indexes change.
                val newDocuments = state.documents.filterIndexed { index, document ->
                    if (index == msg.documentIndex) {
                        idForAnalytics = when (document) {
                            is DocumentModel.BirthCertificate -> {
                                EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.BIRTH_CERTIFICATE
                            }

                            is DocumentModel.ForeignPassport -> {
                                // The analytics names differ from the model names: ForeignPassport
                                // maps to PASSPORT_FOREIGN_CITIZEN and InternationalPassport maps
                                // to FOREIGN_PASSPORT.
                                EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.PASSPORT_FOREIGN_CITIZEN
                            }

                            is DocumentModel.InternationalPassport -> {
                                EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.FOREIGN_PASSPORT
                            }

                            is DocumentModel.RussianPassport -> {
                                EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.RUSSIAN_PASSPORT
                            }
                        }
                        false
                    } else {
                        true
                    }
                }
                // The analytics event carries state.detailsType and the type of the removed
                // document. No validation runs after a delete.
                state.copy(
                    documents = newDocuments,
                ) to setOf(
                    DocumentEditEffect.SendAnalytics(
                        event = EmployeesAnalytics.EmployeeDocumentEdit.DocumentDelete(
                            detailsType = state.detailsType,
                            document = idForAnalytics,
                        )
                    ),
                )
            }

            is DocumentEditExternalMsg.OnCompleteClick -> {
                // documentsToCheck collects valid documents whose number is new compared with
                // initialDocuments, and only these go to the server check. Foreign passports are
                // never added to it in this branch; their numbers are checked when they change.
                val documentsToCheck = mutableListOf<DocumentModel>()

                val birthCertificates = mutableSetOf<String>()
                val foreignPassports = mutableSetOf<String>()
                val passportsOfForeignCitizens = mutableSetOf<String>()
                val russianPassports = mutableSetOf<String>()

                // Gathers the numbers present when editing started, one set per document type. A
                // document whose number is still one of these is treated as known and left out of
                // the server check, even if its other fields changed.
                state.initialDocuments.forEach { document ->
                    when (document) {
                        is DocumentModel.BirthCertificate -> {
                            birthCertificates.add(document.seriesAndNumber)
                        }

                        is DocumentModel.ForeignPassport -> {
                            foreignPassports.add(document.number)
                        }

                        is DocumentModel.InternationalPassport -> {
                            passportsOfForeignCitizens.add(document.seriesAndNumber)
                        }

                        is DocumentModel.RussianPassport -> {
                            russianPassports.add(document.seriesAndNumber)
                        }
                    }
                }

                // isAllDocumentsValid turns false on the first document with any field error and
                // never turns back. hasAlreadyExistsError records a foreign passport that still
                // carries the server duplicate marker. The two counters let the first passport of
                // each type skip the duplicate check.
                var isAllDocumentsValid = true
                var hasAlreadyExistsError = false
                var foreignPassportsCount = 0
                var internationalPassportsCount = 0

                // Every document is fully revalidated whatever its focus history. The copies with
                // fresh errors become the new state list, even when saving goes ahead.
                val actualizedDocuments = state.documents
                    .map { document ->
                        when (document) {
                            is DocumentModel.BirthCertificate -> {
                                val nameError = document.name.validateInput(
                                    predicate = cyrillicPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                )
                                val surnameError = document.surname.validateInput(
                                    predicate = cyrillicPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                )
                                val patronymicError = document.patronymic.validateInput(
                                    predicate = cyrillicPredicate,
                                    emptyInputError = null, // Не обязательное поле
                                    predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                )

                                val seriesAndNumberError = document.seriesAndNumber.validateInput(
                                    predicate = russianPassportSeriesAndNumberPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = resourceManager.string(R.string.sw_employees_incorrect_field),
                                )

                                // A birth certificate is valid only when all four results are
                                // null. The patronymic counts too, though it can fail only when
                                // non-empty.
                                val isDocumentValid = listOf(
                                    nameError,
                                    surnameError,
                                    patronymicError,
                                    seriesAndNumberError,
                                ).all { it == null }
                                if (isDocumentValid) {
                                    // A valid certificate whose series and number matches an
                                    // initial one is not sent to the server, so an unchanged
                                    // number does not trigger a duplicate check.
                                    if (document.seriesAndNumber !in birthCertificates) {
                                        documentsToCheck.add(document)
                                    }
                                } else {
                                    isAllDocumentsValid = false
                                }

                                // All four error fields are overwritten with fresh results. For
                                // birth certificates, this removes an 'already exists' error left
                                // by an earlier server check.
                                document.copy(
                                    nameError = nameError,
                                    surnameError = surnameError,
                                    patronymicError = patronymicError,
                                    seriesAndNumberError = seriesAndNumberError,
                                )
                            }

                            is DocumentModel.ForeignPassport -> {
                                // Counted before validation, so the counter equals this document's
                                // position among foreign passports, starting at 1.
                                foreignPassportsCount++
                                val differentTypesError = resourceManager.string(R.string.sw_employees_different_types_of_fields_error)

                                // Name and surname are checked against the other two parts for
                                // mixed alphabets, the same way as on blur.
                                val nameError = validateForeignPassportName(
                                    currentField = document.name,
                                    cyrillicPredicate = cyrillicPredicate,
                                    latinPredicate = latinPredicate,
                                    differentTypesError = differentTypesError,
                                    cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                    latinPredicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                                    commonPredicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
                                    emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                                    fields = listOf(
                                        document.patronymic,
                                        document.surname,
                                    ),
                                )
                                val surnameError = validateForeignPassportName(
                                    currentField = document.surname,
                                    cyrillicPredicate = cyrillicPredicate,
                                    latinPredicate = latinPredicate,
                                    differentTypesError = differentTypesError,
                                    cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                    latinPredicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                                    commonPredicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
                                    emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                                    fields = listOf(
                                        document.patronymic,
                                        document.name,
                                    ),
                                )
                                // The empty check happens here, before calling the helper. This
                                // matches the focus handler, which skips an empty patronymic
                                // entirely.
                                val patronymicError = if (document.patronymic.isNullOrEmpty()) { // Не обязательное поле
                                    null
                                } else {
                                    validateForeignPassportName(
                                        currentField = document.patronymic,
                                        cyrillicPredicate = cyrillicPredicate,
                                        latinPredicate = latinPredicate,
                                        differentTypesError = differentTypesError,
                                        cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                        latinPredicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed),
                                        commonPredicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
                                        emptyTextError = null,
                                        fields = listOf(
                                            document.name,
                                            document.surname,
                                        ),
                                    )
                                }

                                // numberError is a var because the server duplicate marker may
                                // replace it below. Example: two foreign passports are both
                                // numbered "AB1". The first gets an empty list and passes; the
                                // second gets ["AB1", "AB1"] and receives the same-number error.
                                var numberError = document.number.validateForeignPassportNumber(
                                    predicate = foreignPassportNumberPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = resourceManager.string(R.string.sw_employees_only_latin_symbols_and_numbers_allowed),
                                    allForeignPassportNumbers = if (foreignPassportsCount == 1) {
                                        // Первый паспорт этого типа не проверяем на повтор номера
                                        emptyList()
                                    } else {
                                        state.documents.mapNotNull {
                                            (it as? DocumentModel.ForeignPassport)?.number
                                        }
                                    },
                                    sameNumberAlreadyExistsError = resourceManager.string(R.string.sw_employees_foreign_passport_same_number_error),
                                )

                                // Foreign passports require a due date. Only null is rejected; the
                                // date itself is not checked against any range.
                                val dueDateError = if (document.dueDate == null) {
                                    resourceManager.string(R.string.sw_employees_required_field)
                                } else {
                                    null
                                }

                                val isDocumentValid = listOf(
                                    nameError,
                                    surnameError,
                                    patronymicError,
                                    numberError,
                                    dueDateError,
                                ).all { it == null }
                                // Unlike the other types, a valid foreign passport is not added to
                                // documentsToCheck; its validity only feeds isAllDocumentsValid.
                                if (!isDocumentValid) {
                                    isAllDocumentsValid = false
                                }

                                // Ошибку о существовании документа сохраняем вместе с глобальной ошибкой
                                if (document.numberError == resourceManager.string(R.string.sw_employees_document_already_exists)) {
                                    // This override happens after isDocumentValid was computed, so
                                    // a kept server duplicate marker does not by itself set
                                    // isAllDocumentsValid to false. It keeps the banner alive
                                    // through hasAlreadyExistsError instead.
                                    numberError = document.numberError
                                    hasAlreadyExistsError = true
                                }

                                // All five error fields are overwritten. Errors from earlier focus
                                // changes do not survive completion, except the duplicate marker
                                // kept above.
                                document.copy(
                                    nameError = nameError,
                                    surnameError = surnameError,
                                    patronymicError = patronymicError,
                                    numberError = numberError,
                                    dueDateError = dueDateError,
                                )
                            }

                            is DocumentModel.InternationalPassport -> {
                                // Counted first for the same reason as foreign passports: a value
                                // of 1 means this is the first international passport in the list.
                                internationalPassportsCount++
                                val latinError = resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed)

                                val surnameError = document.surname.validateInput(
                                    predicate = latinPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = latinError,
                                )
                                val nameError = document.name.validateInput(
                                    predicate = latinPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = latinError,
                                )
                                val patronymicError = document.patronymic.validateInternationalPassportPatronymic(
                                    latinPredicate = latinPredicate,
                                    latinPredicateError = latinError,
                                    cyrillicPredicate = cyrillicPredicate,
                                    cyrillicPredicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                )

                                // Checks run in order: empty, exactly nine characters, then
                                // repeats among all international passports (skipped for the first
                                // one). Example: "12345678" gets the nine-digits error before any
                                // duplicate check.
                                val seriesAndNumberError = document.seriesAndNumber.validateInternationalPassportSeriesAndNumber(
                                    allInternationalPassportSeries = if (internationalPassportsCount == 1) {
                                        // Первый паспорт этого типа не проверяем на повтор номера
                                        emptyList()
                                    } else {
                                        state.documents.mapNotNull {
                                            (it as? DocumentModel.InternationalPassport)?.seriesAndNumber
                                        }
                                    },
                                    sameSeriesAlreadyExistsError = resourceManager.string(R.string.sw_employees_international_passport_same_series_error),
                                    notNineDigitsError = resourceManager.string(R.string.sw_employees_enter_nine_digits),
                                    emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                                )

                                val dueDateError = if (document.dueDate == null) {
                                    resourceManager.string(R.string.sw_employees_required_field)
                                } else {
                                    null
                                }

                                val isDocumentValid = listOf(
                                    surnameError,
                                    nameError,
                                    patronymicError,
                                    seriesAndNumberError,
                                    dueDateError,
                                ).all { it == null }
                                // A valid international passport whose series and number was not
                                // among the initial ones goes to the server check. Changing only
                                // the names does not trigger one.
                                if (isDocumentValid) {
                                    if (document.seriesAndNumber !in passportsOfForeignCitizens) {
                                        documentsToCheck.add(document)
                                    }
                                } else {
                                    isAllDocumentsValid = false
                                }

                                document.copy(
                                    surnameError = surnameError,
                                    nameError = nameError,
                                    patronymicError = patronymicError,
                                    seriesAndNumberError = seriesAndNumberError,
                                    dueDateError = dueDateError,
                                )
                            }

                            is DocumentModel.RussianPassport -> {
                                val nameError = document.name.validateInput(
                                    predicate = cyrillicPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                )
                                val surnameError = document.surname.validateInput(
                                    predicate = cyrillicPredicate,
                                    emptyInputError = resourceManager.string(R.string.sw_employees_required_field),
                                    predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                )
                                // Russian passports validate only the Cyrillic fields and the
                                // series and number. firstName, middleName and lastName are not
                                // checked at completion.
                                val patronymicError = document.patronymic.validateInput(
                                    predicate = cyrillicPredicate,
                                    emptyInputError = null, // Не обязательное поле
                                    predicateError = resourceManager.string(R.string.sw_employees_only_cyrillic_symbols_allowed),
                                )

                                // Only the ten-character length rule applies. The six-digit
                                // pattern used for birth certificates is not applied to Russian
                                // passports.
                                val seriesAndNumberError = document.seriesAndNumber.validateRussianPassportSeriesAndNumber(
                                    incorrectFieldError = resourceManager.string(R.string.sw_employees_enter_ten_digits),
                                    emptyTextError = resourceManager.string(R.string.sw_employees_required_field),
                                )

                                val isDocumentValid = listOf(
                                    nameError,
                                    surnameError,
                                    patronymicError,
                                    seriesAndNumberError,
                                ).all { it == null }
                                // Same rule as for birth certificates: a new valid number joins
                                // documentsToCheck, and a known one does not.
                                if (isDocumentValid) {
                                    if (document.seriesAndNumber !in russianPassports) {
                                        documentsToCheck.add(document)
                                    }
                                } else {
                                    isAllDocumentsValid = false
                                }

                                document.copy(
                                    nameError = nameError,
                                    surnameError = surnameError,
                                    patronymicError = patronymicError,
                                    seriesAndNumberError = seriesAndNumberError,
                                )
                            }
                        }
                    }

                // Если все документы валидны, то новые проверяем на сервере, иначе сразу сохраняем
                val effects = if (isAllDocumentsValid) {
                    // In either case only one effect is emitted. When any document failed, nothing
                    // is emitted and the state simply carries the fresh errors.
                    if (documentsToCheck.isNotEmpty()) {
                        setOf(
                            DocumentEditEffect.CheckDocuments(
                                documents = documentsToCheck,
                            )
                        )
                    } else {
                        // Foreign passports are saved with numberError cleared, so a kept server
                        // duplicate marker is not passed out with them. Other documents are passed
                        // exactly as revalidated.
                        setOf(
                            DocumentEditEffect.SendOutputEvent(
                                event = DocumentEditOutputEvent.SaveDocumentsAndQuit(
                                    documents = actualizedDocuments.map { document ->
                                        when (document) {
                                            is DocumentModel.ForeignPassport ->
                                                document.copy(
                                                    numberError = null,
                                                )

                                            else -> document
                                        }
                                    }
                                ),
                            )
                        )
                    }
                } else {
                    emptySet()
                }

                // The banner survives only when a foreign passport still carries the duplicate
                // marker; otherwise it is cleared. isCompleteEnable mirrors isAllDocumentsValid,
                // so a failed completion sets it to false until a later handler changes it.
                state.copy(
                    documents = actualizedDocuments,
                    loadingErrorTitle = if (hasAlreadyExistsError) state.loadingErrorTitle else null,
                    loadingErrorDescription = if (hasAlreadyExistsError) state.loadingErrorDescription else null,
                    isCompleteEnable = isAllDocumentsValid,
                ) to effects
            }
        }
    }
}

/**
 * Builds the reducer for messages that carry effect results: the single foreign passport check,
 * the batch document check, and replacement of a whole document at an index. Each branch returns
 * emptySet(), except DocumentsChecked when every result was fine.
 */
internal fun documentEditInternalUpdate(
    resourceManager: ResourceManager,
): Update<DocumentEditState, DocumentEditInternalMsg, DocumentEditEffect> = Update { msg, state ->
    when (msg) {
        is DocumentEditInternalMsg.ForeignPassportChecked -> {
            // With these defaults, a successful "not found" answer leaves the banner cleared and
            // the number accepted. Each fold branch overwrites only what it needs.
            var isNumberExists = false
            var actualizedLoadingErrorTitle: String? = null
            var actualizedLoadingErrorDescription: String? = null

            // The left lambda handles a failure and fills the banner with connection or
            // loading-failure texts. The right lambda handles a result, and a true result fills
            // the banner with the duplicate texts. A false result leaves all three defaults in
            // place.
            msg.response.fold(
                leftTransform = { failure ->
                    actualizedLoadingErrorTitle = when (failure) {
                        // NoConnection gets its own title. Every other failure shares the generic
                        // loading-failed title, and the description below is chosen the same way.
                        NetworkResponseFailure.NoConnection -> {
                            resourceManager.string(com.solvatec.core.presentation.R.string.no_connection_title)
                        }

                        else -> {
                            resourceManager.string(com.solvatec.core.presentation.R.string.loading_failed_title)
                        }
                    }
                    actualizedLoadingErrorDescription = when (failure) {
                        NetworkResponseFailure.NoConnection -> {
                            resourceManager.string(com.solvatec.core.presentation.R.string.no_connection_description)
                        }

                        else -> {
                            resourceManager.string(com.solvatec.core.presentation.R.string.loading_failed_description)
                        }
                    }
                },
                rightTransform = { isExists ->
                    if (isExists) {
                        actualizedLoadingErrorTitle = resourceManager.string(
                            resId = R.string.sw_employees_check_passport_number,
                        )
                        // msg.number, the number carried by the message, is formatted into the
                        // description.
                        actualizedLoadingErrorDescription = resourceManager.string(
                            resId = R.string.sw_employees_document_number_already_exists,
                            msg.number,
                        )

                        // Only a true result sets this. A failure leaves it false, so a network
                        // error neither marks the field nor sets isCompleteEnable to false.
                        isNumberExists = isExists
                    }
                }
            )

            // The marker is written only at msg.index, and only if that entry is a foreign
            // passport. On a false or failed check, the existing numberError is left as it was.
            val newDocuments = state.documents.mapIndexed { index, document ->
                if (isNumberExists && msg.index == index && document is DocumentModel.ForeignPassport) {
                    document.copy(
                        numberError = resourceManager.string(R.string.sw_employees_document_already_exists),
                    )
                } else {
                    document
                }
            }

            // isCompleteEnable is false after this check only when the number already exists.
            state.copy(
                documents = newDocuments,
                loadingErrorTitle = actualizedLoadingErrorTitle,
                loadingErrorDescription = actualizedLoadingErrorDescription,
                isCompleteEnable = !isNumberExists,
            ) to emptySet()
        }

        is DocumentEditInternalMsg.DocumentsChecked -> {
            // isDataValid turns false on any failed request or any duplicate. The banner texts
            // hold whichever failing document was processed last.
            var isDataValid = true
            var actualizedLoadingErrorTitle: String? = null
            var actualizedLoadingErrorDescription: String? = null

            val listOfAnalytics = mutableListOf<EmployeesAnalytics.EmployeeDocumentEdit.DocumentType>()
            // Documents are matched to results by looking them up as map keys, so only documents
            // equal to a key in msg.responses get a result. The rest are returned unchanged
            // through return@map and do not affect validity.
            val newDocuments = state.documents.map { document ->
                val receivedDocument = msg.responses[document]
                    ?: return@map document

                receivedDocument.fold(
                    leftTransform = { failure ->
                        actualizedLoadingErrorTitle = when (failure) {
                            NetworkResponseFailure.NoConnection -> {
                                resourceManager.string(com.solvatec.core.presentation.R.string.no_connection_title)
                            }

                            else -> {
                                resourceManager.string(com.solvatec.core.presentation.R.string.loading_failed_title)
                            }
                        }
                        actualizedLoadingErrorDescription = when (failure) {
                            NetworkResponseFailure.NoConnection -> {
                                resourceManager.string(com.solvatec.core.presentation.R.string.no_connection_description)
                            }

                            else -> {
                                resourceManager.string(com.solvatec.core.presentation.R.string.loading_failed_description)
                            }
                        }

                        isDataValid = false
                        document
                    },
                    rightTransform = { isExists ->
                        if (isExists) {
                            // A duplicate marks the data invalid and sets the shared title. Below,
                            // it writes a per-type description with that document's number and
                            // puts the 'already exists' marker on its number field.
                            isDataValid = false
                            actualizedLoadingErrorTitle =
                                resourceManager.string(R.string.sw_employees_check_passport_number)

                            // ForeignPassport keeps its number in number and numberError. The
                            // other three types use seriesAndNumber and seriesAndNumberError.
                            when (document) {
                                is DocumentModel.BirthCertificate -> {
                                    actualizedLoadingErrorDescription = resourceManager.string(
                                        R.string.sw_employees_document_number_already_exists,
                                        document.seriesAndNumber,
                                    )

                                    document.copy(
                                        seriesAndNumberError = resourceManager.string(R.string.sw_employees_document_already_exists),
                                    )
                                }

                                is DocumentModel.ForeignPassport -> {
                                    actualizedLoadingErrorDescription = resourceManager.string(
                                        R.string.sw_employees_document_number_already_exists,
                                        document.number,
                                    )

                                    document.copy(
                                        numberError = resourceManager.string(R.string.sw_employees_document_already_exists),
                                    )
                                }

                                is DocumentModel.InternationalPassport -> {
                                    actualizedLoadingErrorDescription = resourceManager.string(
                                        R.string.sw_employees_document_number_already_exists,
                                        document.seriesAndNumber,
                                    )

                                    document.copy(
                                        seriesAndNumberError = resourceManager.string(R.string.sw_employees_document_already_exists),
                                    )
                                }

                                is DocumentModel.RussianPassport -> {
                                    actualizedLoadingErrorDescription = resourceManager.string(
                                        R.string.sw_employees_document_number_already_exists,
                                        document.seriesAndNumber,
                                    )

                                    document.copy(
                                        seriesAndNumberError = resourceManager.string(R.string.sw_employees_document_already_exists),
                                    )
                                }
                            }
                        } else {
                            document
                        }
                    }
                )
            }

            // isCompleteEnable is set to false on every outcome of the batch check. The banner is
            // replaced, and it is cleared when all results were fine.
            state.copy(
                documents = newDocuments,
                loadingErrorTitle = actualizedLoadingErrorTitle,
                loadingErrorDescription = actualizedLoadingErrorDescription,
                isCompleteEnable = false,
            ) to if (isDataValid) {
                // This map runs before setOf below reads listOfAnalytics, because the list is
                // filled as a side effect of the map. Evaluated in the other order, the analytics
                // list would be empty. It records one type per document, in list order, and clears
                // foreign passport numberError before saving.
                val newDocumentsWithAnalytics = newDocuments.map { document ->
                    when (document) {
                        is DocumentModel.BirthCertificate -> {
                            listOfAnalytics.add(EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.BIRTH_CERTIFICATE)
                            document
                        }

                        is DocumentModel.ForeignPassport -> {
                            listOfAnalytics.add(EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.PASSPORT_FOREIGN_CITIZEN)
                            document.copy(numberError = null)
                        }

                        is DocumentModel.InternationalPassport -> {
                            listOfAnalytics.add(EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.FOREIGN_PASSPORT)
                            document
                        }

                        is DocumentModel.RussianPassport -> {
                            listOfAnalytics.add(EmployeesAnalytics.EmployeeDocumentEdit.DocumentType.RUSSIAN_PASSPORT)
                            document
                        }
                    }
                }

                // The analytics event and the save request are emitted together. The save receives
                // the documents with foreign passport number errors cleared.
                setOf(
                    DocumentEditEffect.SendAnalytics(
                        event = EmployeesAnalytics.EmployeeDocumentEdit.Complete(
                            detailsType = state.detailsType,
                            documents = listOfAnalytics,
                        ),
                    ),
                    DocumentEditEffect.SendOutputEvent(
                        event = DocumentEditOutputEvent.SaveDocumentsAndQuit(
                            documents = newDocumentsWithAnalytics,
                        ),
                    ),
                )
            } else {
                emptySet()
            }
        }

        is DocumentEditInternalMsg.UpdateEditedDocument -> {
            // Replaces the entry at msg.documentIndex with msg.document whatever its subtype. An
            // index outside the list leaves the documents as they were.
            val newDocuments = state.documents.mapIndexed { index, document ->
                if (msg.documentIndex == index) {
                    msg.document
                } else {
                    document
                }
            }

            state.copy(
                documents = newDocuments,
            ) to emptySet()
        }
    }
}

/**
 * Returns emptyInputError for empty text, null when the whole text fits predicate, and
 * predicateError otherwise. Passing null as emptyInputError is how callers mark a field optional.
 * The receiver is a non-null String, so isNullOrEmpty acts as an emptiness check.
 */
private fun String.validateInput(
    predicate: Regex,
    emptyInputError: String?,
    predicateError: String?,
): String? = if (isNullOrEmpty()) {
    emptyInputError
} else if (predicate.matches(this)) {
    null
} else {
    predicateError
}

/**
 * Checks empty text, then the format regex, then repeats in the supplied list. The duplicate test
 * compares the list size with its set size, so it fires on any repeated value in the list,
 * whichever document it belongs to. Example: ["A1", "B2", "B2"] has size 3 and set size 2, so "A1"
 * gets sameNumberAlreadyExistsError.
 */
private fun String.validateForeignPassportNumber(
    predicate: Regex,
    emptyInputError: String?,
    predicateError: String?,
    allForeignPassportNumbers: List<String?>,
    sameNumberAlreadyExistsError: String?,
): String? = if (isNullOrEmpty()) {
    emptyInputError
} else if (predicate.matches(this)) {
    if (allForeignPassportNumbers.size > allForeignPassportNumbers.toSet().size) {
        sameNumberAlreadyExistsError
    } else {
        null
    }
} else {
    predicateError
}

/**
 * Validates one part of a foreign passport name against the other parts in fields. The order is:
 * empty, then fully Cyrillic, then fully Latin, then a hint based on the first letter found. A
 * value that fits neither pattern is never compared with the other fields. Example: "Ivan2" fails
 * both patterns; its first letter 'I' is Latin, so latinPredicateError is returned.
 */
@Suppress("CyclomaticComplexMethod", "LongParameterList", "ReturnCount")
private fun validateForeignPassportName(
    currentField: String,
    cyrillicPredicate: Regex,
    latinPredicate: Regex,
    differentTypesError: String?,
    cyrillicPredicateError: String?,
    latinPredicateError: String?,
    commonPredicateError: String?,
    emptyTextError: String?,
    fields: List<String>,
): String? {
    // Остальные заполненные поля ФИО
    val filledFields = fields.filter(String::isNotEmpty)
    val isFieldsEmpty = filledFields.isEmpty()

    // An empty value is checked before anything else. Callers pass null here for the optional
    // patronymic.
    if (currentField.isEmpty()) {
        return emptyTextError
    }

    // Банальный ru-формат: остальные поля не должны быть на латинице
    if (cyrillicPredicate.matches(currentField)) {
        // Only other parts that fully match latinPredicate count as a conflict; a mixed part or
        // one with digits is ignored. Example: current "Иван" with fields ["Petrov", ""] gives
        // differentTypesError.
        if (!isFieldsEmpty && filledFields.any(latinPredicate::matches)) {
            return differentTypesError
        }

        return null
    }

    // Банальный en-формат: остальные поля не должны быть на кириллице
    if (latinPredicate.matches(currentField)) {
        if (!isFieldsEmpty && filledFields.any(cyrillicPredicate::matches)) {
            return differentTypesError
        }

        return null
    }

    // Подсказываем алфавит по первой встреченной букве
    var highlightedError: String? = null

    // firstOrNull stops at the first Latin or Cyrillic letter and sets highlightedError as a side
    // effect of the predicate. Digits, spaces and other characters are skipped. Example: "1Иван!"
    // stops at 'И' and yields cyrillicPredicateError.
    val firstLetter = currentField.firstOrNull { char ->
        when {
            char.isLatinLetter() -> {
                highlightedError = latinPredicateError
                true
            }

            char.isCyrillicLetter() -> {
                highlightedError = cyrillicPredicateError
                true
            }

            else -> false
        }
    }

    // This is reached only when the text has no letter at all, such as "123" or "--". In that case
    // the generic letters-only error is returned.
    if (firstLetter == null) {
        highlightedError = commonPredicateError
    }

    return highlightedError
}

/**
 * Checks only emptiness and a length of exactly ten characters. The characters themselves are not
 * inspected, so "ABCDEFGHIJ" passes.
 */
private fun String.validateRussianPassportSeriesAndNumber(
    incorrectFieldError: String?,
    emptyTextError: String?,
): String? = if (isNullOrEmpty()) {
    emptyTextError
} else if (length != 10) {
    incorrectFieldError
} else {
    null
}

/**
 * Order matters: length is checked before duplicates, so a repeated eight-character value reports
 * the nine-digits error. As in the foreign number helper, the duplicate test fires on any repeat
 * in the supplied list.
 */
private fun String.validateInternationalPassportSeriesAndNumber(
    allInternationalPassportSeries: List<String?>,
    sameSeriesAlreadyExistsError: String?,
    notNineDigitsError: String?,
    emptyTextError: String?,
): String? = if (isNullOrEmpty()) {
    emptyTextError
} else if (length != 9) {
    notNineDigitsError
} else if (allInternationalPassportSeries.size > allInternationalPassportSeries.toSet().size) {
    sameSeriesAlreadyExistsError
} else {
    null
}

/**
 * Runs validateInput twice, once per alphabet, both times with null for empty input, so an empty
 * patronymic passes.
 */
private fun String.validateInternationalPassportPatronymic(
    latinPredicate: Regex,
    latinPredicateError: String?,
    cyrillicPredicate: Regex,
    cyrillicPredicateError: String?,
): String? {
    val latinField = validateInput(
        predicate = latinPredicate,
        emptyInputError = null, // Не обязательное поле
        predicateError = latinPredicateError,
    )
    val cyrillicField = validateInput(
        predicate = cyrillicPredicate,
        emptyInputError = null, // Не обязательное поле
        predicateError = cyrillicPredicateError,
    )

    // Ошибка только если значение не подходит ни под латиницу, ни под кириллицу
    return if (latinField != null && cyrillicField != null) {
        // When both checks fail, the Latin message is the one returned. Example: "Ivan3" fails
        // both and gives latinPredicateError, while "Иванович" fails only the Latin check and
        // gives null.
        latinField
    } else {
        null
    }
}

/**
 * Accepts characters in the U+0400–U+04FF range or 'ё'/'Ё'. It is used only for the first-letter
 * hint in validateForeignPassportName.
 */
private fun Char.isCyrillicLetter(): Boolean = this in '\u0400'..'\u04FF' || this == 'ё' || this == 'Ё'

/**
 * Accepts ASCII letters only, the same set as latinPredicate. Accented Latin letters return false
 * and are skipped by the first-letter scan.
 */
private fun Char.isLatinLetter(): Boolean = this in 'A'..'Z' || this in 'a'..'z'

/**
 * Maps each character through transliterationMap and joins the results. buildString is inline, so
 * the return inside it exits the whole function. The first unmapped character therefore discards
 * everything built so far and yields an empty string. An empty query also yields an empty string.
 */
private fun transliterate(
    transliterationMap: Map<Char, String>,
    query: String,
): String = buildString {
    for (char in query) {
        val transliteratedString = transliterationMap[char]
        if (transliteratedString == null) {
            return ""
        } else {
            append(transliteratedString)
        }
    }
}
