/*
 * Converts NetworkBaseUrls to and from a two-field structure of plain strings, so each Url appears
 * in encoded data as its raw text. Serialization writes mobile and then cluster. Deserialization
 * reads the fields in whatever order the decoder yields them, then builds the result through
 * create.
 */
package com.solvatec.core.entities.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NetworkBaseUrlsSerializer : KSerializer<NetworkBaseUrls> {
	
	/**
	 * The order of the elements fixes the indices used below: 0 is mobile and 1 is cluster.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("BaseUrls") {
		element("mobile", String.serializer().descriptor)
		element("cluster", String.serializer().descriptor)
	}
	
	override fun serialize(encoder: Encoder, value: NetworkBaseUrls) {
		val composite = encoder.beginStructure(descriptor)
		composite.encodeStringElement(descriptor, 0, value.mobile.value)
		composite.encodeStringElement(descriptor, 1, value.cluster.value)
		composite.endStructure(descriptor)
	}
	
	override fun deserialize(decoder: Decoder): NetworkBaseUrls {
		val composite = decoder.beginStructure(descriptor)
		var mobile: String? = null
		var cluster: String? = null
		
		// Loops until DECODE_DONE because formats such as JSON may present the fields in any
		// order; an unknown index fails with IllegalStateException.
		while (true) {
			when (val index = composite.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				0 -> mobile = composite.decodeStringElement(descriptor, index)
				1 -> cluster = composite.decodeStringElement(descriptor, index)
				else -> error("Unexpected index: $index")
			}
		}
		
		// If a field is absent, its variable stays null and requireNotNull throws
		// IllegalArgumentException.
		val urls = create(
			mobileBaseUrl = requireNotNull(mobile),
			clusterBaseUrl = requireNotNull(cluster),
		)
		
		composite.endStructure(descriptor)
		
		return urls
	}
}
