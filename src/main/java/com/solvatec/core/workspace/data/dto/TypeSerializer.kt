/*
 * Maps each Workspace entry to a fixed lowercase string and back. Both directions use exhaustive
 * when expressions, so adding an entry won't compile until both branches are added.
 */
package com.solvatec.core.workspace.data.dto

import com.solvatec.core.workspace.WorkspaceService
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TypeSerializer : KSerializer<WorkspaceService.Workspace> {
    /**
     * Declared as a primitive string so formats encode the value inline rather than as a
     * structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("TypeSerializer", PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: WorkspaceService.Workspace
    ) {
        encoder.encodeString(
            when (value) {
                WorkspaceService.Workspace.Solvatec -> "solvatec"
                WorkspaceService.Workspace.Vacation -> "vacation"
            }
        )
    }

    override fun deserialize(
        decoder: Decoder
    ): WorkspaceService.Workspace {
        val string = decoder.decodeString()
        // first throws NoSuchElementException when the decoded string matches no entry, so unknown
        // values fail decoding instead of yielding null.
        return WorkspaceService.Workspace.entries.first {
            when (it) {
                WorkspaceService.Workspace.Solvatec -> string == "solvatec"
                WorkspaceService.Workspace.Vacation -> string == "vacation"
            }
        }
    }
}
