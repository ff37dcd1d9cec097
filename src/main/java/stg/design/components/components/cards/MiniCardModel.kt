package stg.design.components.components.cards

class MiniCardModel {
    data class ItemsList(val items: List<DetailBlock>) {
        /**
         * onClick is kept even when isButtonAvailable is false; value may be null.
         */
        data class DetailBlock(
            val title: String,
            val value: String?,
            val isButtonAvailable: Boolean,
            val onClick: () -> Unit,
        )
    }

    data class Employee(val value: String, val valid: Boolean = true)
}
