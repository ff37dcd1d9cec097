/*
 * Tags a value as either plain content or a refresh marker, using two inline value classes under
 * one sealed interface, and serializes it through RefreshableSerializer.
 */
package stg.std.types

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

/**
 * 刷新型数据
 *
 * 用于标记数据是否需要刷新
 */
@Serializable(with = RefreshableSerializer::class)
sealed interface Refreshable<out Data> {
    val data: Data
    val isContent get() = this is Content
    val isRefresh get() = this is Refresh
    /**
     * A value that is already Refresh comes back unchanged; a Content value is rewrapped with the
     * same data.
     */
    fun toRefresh(): Refreshable<Data> = if (!isRefresh) Refresh(data) else this

    /** 常规内容 */
    @JvmInline value class Content<T>(override val data: T) : Refreshable<T>

    /** 刷新 */
    @JvmInline value class Refresh<T>(override val data: T) : Refreshable<T>
}
