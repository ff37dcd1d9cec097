package com.solvatec.core.network.specs.favorite

internal fun FavoriteType.toResponse(): String = when (this) {
    FavoriteType.HOTEL -> "Hotel"
    FavoriteType.TRANSFER -> "Transfer"
    FavoriteType.TRAIN -> "Train"
    FavoriteType.AIR -> "Air"
}
