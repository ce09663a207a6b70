/*
 * Bundles three one-argument callbacks and a null-returning one into a single class, choosing the
 * behaviour by a fixed case index. The companion object holds one shared instance per case.
 */
package app.callbacks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ElementCastLambda(
    private val caseIndex: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> { // NOOP_STRING
                return Unit
            }

            1 -> { // ELEMENT_CAST
                // Throws ClassCastException if p1 is not a context element, while an element that
                // is not a CoroutineDispatcher yields null.
                return (p1 as CoroutineContext.Element) as? CoroutineDispatcher
            }

            2 -> { // SUPERVISOR_CAST
                return (p1 as CoroutineContext.Element) as? ExecutorCoroutineDispatcher
            }

            else -> { // THROWABLE_NULL
            }
        }
        return null
    }

    companion object {
        val NOOP_STRING = ElementCastLambda(0)
        val ELEMENT_CAST = ElementCastLambda(1)
        val SUPERVISOR_CAST = ElementCastLambda(2)
        val THROWABLE_NULL = ElementCastLambda(3)
    }

}
