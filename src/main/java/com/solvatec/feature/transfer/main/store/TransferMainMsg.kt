/*
 * Common supertype for every message this store's update accepts.
 */
package com.solvatec.feature.transfer.main.store

interface TransferMainMsg
