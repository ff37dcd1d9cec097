/*
 * Declares six dynamic feature toggles in one shared object, each built the same way: false as the
 * first argument, Unit as the payload with Unit::class.java as its class, the property's own name
 * given twice as strings, and a Russian description.
 */
package today.vacation.core.feature_toggling

import io.github.quarito.vexillum.FeatureToggle

/**
 * Being a Kotlin object, each toggle is created once, on first access, and shared by every caller.
 */
public object VacationServerFeatureToggles {
    val tripsEnabled: FeatureToggle.Dynamic<Unit> = FeatureToggle.Dynamic(
        false,
        Unit,
        Unit::class.java,
        "tripsEnabled",
        "tripsEnabled",
        "Отображение раздела поездок"
    )
    
    val bookingEnabled: FeatureToggle.Dynamic<Unit> = FeatureToggle.Dynamic(
        false,
        Unit,
        Unit::class.java,
        "bookingEnabled",
        "bookingEnabled",
        "Доступность раздела бронирвоания",
    )
    
    val bonusesEnabled: FeatureToggle.Dynamic<Unit> = FeatureToggle.Dynamic(
        false,
        Unit,
        Unit::class.java,
        "bonusesEnabled",
        "bonusesEnabled",
        "Отображеине бонусов",
    )
    
    val hotelsEnabled: FeatureToggle.Dynamic<Unit> = FeatureToggle.Dynamic(
        false,
        Unit,
        Unit::class.java,
        "hotelsEnabled",
        "hotelsEnabled",
        "Доступность поиска отелей"
    )
    
    val smarchat: FeatureToggle.Dynamic<Unit> = FeatureToggle.Dynamic(
        false,
        Unit,
        Unit::class.java,
        "smarchat",
        "smarchat",
        "Доступен ли Smartchat"
    )
    

    /**
     * A Unit payload holds no data, so this toggle, like the others, carries nothing beyond
     * itself.
     */
    val profileEnabled: FeatureToggle.Dynamic<Unit> = FeatureToggle.Dynamic(
        false,
        Unit,
        Unit::class.java,
        "profileEnabled",
        "profileEnabled",
        "Отображение профиля"
    )
}
