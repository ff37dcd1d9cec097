/*
 * Remembers a CameraPositionState across recomposition and saved-state restore, starting at
 * startPosition; key optionally overrides the saveable key.
 */
@file:JvmName("CameraPositionStateKt")

package stg.design.yandexmap.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import stg.design.yandexmap.entities.CameraPosition

@Composable
fun rememberCameraPositionState(
    startPosition: CameraPosition,
    key: String? = null,
) = rememberSaveable(
    saver = CameraPositionState.Saver,
    key = key,
) { CameraPositionState(startPosition) }
