/*
 * Creates a new java.util.Calendar.Builder through one static method.
 */
package okio

import java.util.Calendar

object `NioSystemFileSystem$$ExternalSyntheticApiModelOutline4` {
  /**
   * JvmStatic lets Java callers call m without going through INSTANCE.
   */
  @JvmStatic
  fun m(): Calendar.Builder {
    return Calendar.Builder()
  }
}
