/*
 * Exposes a ClusterState through the MapNode type.
 */
package stg.design.yandexmap.cluster

import stg.design.yandexmap.internal.MapNode

public class MapClusterNode<T>(
    public val clusterState: ClusterState<T>
) : MapNode
