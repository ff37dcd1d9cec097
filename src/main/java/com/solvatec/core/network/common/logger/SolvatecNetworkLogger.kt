/*
 * Wraps a given Logger and forwards every Logger call to it unchanged through delegation.
 */
package com.solvatec.core.network.common.logger

import stg.network.logger.Logger

class SolvatecNetworkLogger(
    logger: Logger
) : Logger by logger
