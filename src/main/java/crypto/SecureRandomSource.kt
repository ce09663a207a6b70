/*
 * Creates a SecureRandom lazily, on each thread's first get of random.
 */
package crypto

import java.security.SecureRandom

object SecureRandomSource {
    /**
     * One SecureRandom per thread.
     */
    @JvmField
    val random: ThreadLocal<SecureRandom> = ThreadLocal.withInitial { SecureRandom() }
}
