/*
 * Builds NetworkBaseUrls by wrapping two raw strings in Url; Java callers see it as
 * NetworkBaseUrl.create.
 */
@file:JvmName("NetworkBaseUrl")
@file:JvmMultifileClass

package com.solvatec.core.entities.network

fun create(
	mobileBaseUrl: String,
	clusterBaseUrl: String,
): NetworkBaseUrls {
	return NetworkBaseUrls(
		mobile = Url(mobileBaseUrl),
		cluster = Url(clusterBaseUrl),
	)
}
