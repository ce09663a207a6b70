/*
 * Runs a stored block when executed, as OperationRunnable does by posting it to the UI thread.
 * Both type branches invoke the block the same way.
 */
package app.support

class ResultRunnable : Runnable {

    private val block: () -> Any?
    private val type: Int


    constructor(block: () -> Any?, type: Int) {
        this.type = type
        this.block = block
    }


    override fun run() {
        when (type) {
            0 -> {
                block.invoke()
                return
            }
            else -> {
                block.invoke()
                return
            }
        }
    }

}
