/*
 * Common supertype of every message the annulation store's update accepts.
 */
package com.solvatec.feature.trips.annulation.store

sealed interface ServiceAnnulationMsg
