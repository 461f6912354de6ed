/*
 * Gives RandomProvider the calling thread's ThreadLocalRandom, fetched anew on every access.
 */
package app.random

import randombase.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandomProvider : RandomProvider() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
