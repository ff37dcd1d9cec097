/*
 * Stateless root node for the applier, inheriting the no-op hooks.
 */
package stg.design.yandexmap.internal

internal object MapNodeRoot : MapNode
