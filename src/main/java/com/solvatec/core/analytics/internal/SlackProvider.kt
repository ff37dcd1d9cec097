/*
 * Posts analytics events and user properties as Slack messages, each in its own coroutine on the
 * IO dispatcher so callers never wait on the network. Both log and accept follow the same path:
 * they ask the suspend channelProvider in Config for a channel, build a client from the token and
 * send a single block message. No message is sent when the channel is null.
 */
package com.solvatec.core.analytics.internal

import com.slack.api.Slack
import com.slack.api.methods.kotlin_extension.request.chat.blocks
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The delegated scope pairs a SupervisorJob with an empty exception handler, so a failed post is
 * dropped silently and does not cancel later launches.
 */
internal class SlackProvider(private val config: Config) : EventLogger<EventInput>,
    PropertyAcceptor<List<PropertyInput>>,
    CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {

    override fun log(event: EventInput) {
        launch {
            // channelProvider runs inside the coroutine, so it may suspend. A null result skips
            // the post.
            config.channelProvider()?.let { channel ->
                val client = Slack.getInstance().methods(config.token)
                client.chatPostMessage {
                    it.channel(channel)
                        .blocks {
                            section {
                                plainText(":swapp: ${event.name}", true)
                                // Without parameters the message holds only the name line. Each
                                // pair becomes one markdown bullet field, so a map of plan to pro
                                // yields "plan = pro".
                                if (event.parameters != null) {
                                    fields {
                                        event.parameters.forEach { (key, value) ->
                                            markdownText("\u2022  $key = $value", true)
                                        }
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    override fun accept(property: List<PropertyInput>) {
        launch {
            config.channelProvider()?.let { channel ->
                val client = Slack.getInstance().methods(config.token)
                client.chatPostMessage {
                    it.channel(channel)
                        .blocks {
                            section {
                                // All properties share one plain-text section, one per line. An
                                // empty list gives an empty text.
                                plainText(property.joinToString("\n") { input ->
                                    ":person_frowning::skin-tone-2: ${input.name} = ${input.value.stringValue}"
                                }, true)
                            }
                        }
                }
            }
        }
    }

    data class Config(
        val token: String,
        val channelProvider: suspend () -> String?
    )
}
