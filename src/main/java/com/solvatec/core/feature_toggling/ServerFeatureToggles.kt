/*
 * Declares one Kotlin object holding 31 FeatureToggle.Dynamic values, one per property, each built
 * from an isEnabled default, a payload, a key, a name and a description. Because it is an object,
 * a single instance is created on first access and every caller shares the same vals. In every
 * entry the key and name repeat the property name exactly, and the payload is always Unit. Nine
 * toggles start enabled and the other 22 start disabled.
 */
package com.solvatec.core.feature_toggling

import io.github.quarito.vexillum.FeatureToggle

object ServerFeatureToggles {

    /**
     * The Unit payload carries no extra data, so this toggle, like every other one here, conveys
     * only whether it is enabled; the description says it turns on the new taxi classes.
     */
    val newTaxiClasses = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "newTaxiClasses",
        name = "newTaxiClasses",
        description = "FF для включения новых классов такси"
    )

    /**
     * Starts enabled; the description says it switches on the new signaler, and the property name
     * refers to SignalR.
     */
    val newSignalR = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "newSignalR",
        name = "newSignalR",
        description = "FF для включения нового сигналера"
    )

    val hotelRedesign = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "hotelRedesign",
        name = "hotelRedesign",
        description = "FF для включения редизайна отелей",
    )

    /**
     * The description ties this flag to reviews in the app stores; it starts disabled.
     */
    val reviewEnable = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "reviewEnable",
        name = "reviewEnable",
        description = "FF для включения отзывов в сторах",
    )

    val passcodeVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "passcodeVisible",
        name = "passcodeVisible",
        description = "FF для включения код пароля",
    )

    /**
     * Per its description, this toggles the redesign of trip details and starts disabled.
     */
    val newTripDetailVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "newTripDetailVisible",
        name = "newTripDetailVisible",
        description = "FF для включения редизайна деталей поездки",
    )

    /**
     * The description marks this as an inverted feature of a flag named aeroExpressEnabled, so
     * that flag being true corresponds to this one being false; this one starts at true.
     */
    val aeroexpressVisible = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "aeroexpressVisible",
        name = "aeroexpressVisible",
        description = "Отображение aeroexpress. Инвертированная фича: aeroExpressEnabled.",
    )

    /**
     * Kept under its own key, separate from aeroexpressVisible, so the new Aeroexpress display can
     * be set independently of the existing one; both start enabled.
     */
    val newAeroexpressVisible = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "newAeroexpressVisible",
        name = "newAeroexpressVisible",
        description = "Отображение нового aeroexpress",
    )

    /**
     * The description says this shows search by ticket number within trips.
     */
    val tripSearchQueryEnable = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "tripSearchQueryEnable",
        name = "tripSearchQueryEnable",
        description = "Отображение поиска по номеру билета в поездках",
    )

    val airRedesignVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "airRedesignVisible",
        name = "airRedesignVisible",
        description = "Отображение редизайна авиа.",
    )

    val newTrips = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "newTrips",
        name = "newTrips",
        description = "Отображение нового экрана поездки.",
    )

    val favoriteVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "favoriteVisible",
        name = "favoriteVisible",
        description = "Отображение избранного.",
    )

    val taxiVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "taxiVisible",
        name = "taxiVisible",
        description = "Отображение поиска такси.",
    )

    val employeesVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "employeesVisible",
        name = "employeesVisible",
        description = "Отображение экрана Сотрудники.",
    )

    val transferVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "transferVisible",
        name = "transferVisible",
        description = "Отображение раздела трансферов.",
    )

    /**
     * Per its description, it enforces a uniqueness check on an employee's personnel number both
     * when an employee is created and when one is edited; it starts disabled.
     */
    val employeeNumUnique = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "employeeNumUnique",
        name = "employeeNumUnique",
        description = "Проверять на уникальность табельный номер сотрудника при редактировании и создании сотрудника.",
    )

    /**
     * The description says this controls approval of expense reports, which is separate from
     * expenseReportVisible below.
     */
    val expenseReportApproveAvailable = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "expenseReportApproveAvailable",
        name = "expenseReportApproveAvailable",
        description = "Доступность фичи согласования авансовых отчетов",
    )

    /**
     * The description names DisableExpenseReport as the inverted feature, so this one is true when
     * that flag is false.
     */
    val expenseReportVisible = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "expenseReportVisible",
        name = "expenseReportVisible",
        description = "Отображеине авансовых отчетов. Инвертированная фича: DisableExpenseReport",
    )

    /**
     * The description says the receipt scanner lets users create expense reports from the mobile
     * app and links it to a feature named ShowExpenseReports; it starts enabled.
     */
    val expenseScannerAvailable = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "expenseScannerAvailable",
        name = "expenseScannerAvailable",
        description = "Доступ к сканеру чеков, позволяет пользователям создавать АО из мобильного приложения. Фича: ShowExpenseReports",
    )

    /**
     * Per its description, this forbids changing and returning trips when enabled; it starts
     * disabled.
     */
    val tripNoChangeOrReturn = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "tripNoChangeOrReturn",
        name = "tripNoChangeOrReturn",
        description = "Запрет на изменение и возврат поездок",
    )

    val trainVisible = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "trainVisible",
        name = "trainVisible",
        description = "Отображение поиска ж/д билетов",
    )

    /**
     * The description says this allows a flight certificate to be added free of charge.
     */
    val freeFlightCertificate = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "freeFlightCertificate",
        name = "freeFlightCertificate",
        description = "Возможность бесплатно добавлять сертификат о перелёте.",
    )

    val removeSingleFlightCertificate = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "removeSingleFlightCertificate",
        name = "removeSingleFlightCertificate",
        description = "Возможность добавлять сертификат о перелёте.",
    )

    val inAppUpdate = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "inAppUpdate",
        name = "inAppUpdate",
        description = "Своевременное обновление приложения у пользователя",
    )

    /**
     * The description calls this the parameter that makes filling in ЦЗ mandatory; it starts
     * disabled.
     */
    val mandatoryProject = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "mandatoryProject",
        name = "mandatoryProject",
        description = "Параметр обязательного заполнения ЦЗ"
    )

    /**
     * Per its description, when enabled, visibility is limited to the current user's departments.
     */
    val departmentOnly = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "departmentOnly",
        name = "departmentOnly",
        description = "Параметр видимости только в рамках отделов текущего пользователя",
    )

    val orders = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "orders",
        name = "orders",
        description = "Открыт ли раздел заказов",
    )

    val balance = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "balance",
        name = "balance",
        description = "Доступен ли баланс",
    )

    /**
     * Both the key and the name are spelled smarchat, exactly as the property is, while the
     * description text reads Smartchat.
     */
    val smarchat = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "smarchat",
        name = "smarchat",
        description = "Доступен ли Smartchat",
    )

    val workspaceSwitchVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "workspaceSwitchVisible",
        name = "workspaceSwitchVisible",
        description = "Доступен ли Vacation",
    )

    /**
     * The description asks whether Onboarding is available; like most toggles in this object it
     * starts disabled.
     */
    val onboardingVisible = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "onboardingVisible",
        name = "onboardingVisible",
        description = "Доступен ли Onboarding",
    )
}
