package app.support

/**
 * Both type values run the block the same way; type only selects the branch.
 */
class ResultRunnable : Runnable {

    private val block: () -> Unit
    private val type: Int


    constructor(block: () -> Unit, type: Int) {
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
