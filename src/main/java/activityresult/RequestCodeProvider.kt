/*
 * Adds 65536 to a uniform draw below 2147418112, reaching at most Int.MAX_VALUE.
 */
package activityresult

import kotlin.random.Random

/**
 * 随机生成Intent请求Code，随机生成在 2^16 到 2^31 - 1 之间
 */
object RequestCodeProvider : () -> Int {
    override fun invoke(): Int {
        return Random.nextInt(2147418112) + 65536
    }
}
