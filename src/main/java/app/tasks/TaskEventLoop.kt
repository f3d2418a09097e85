/*
 * Runs queued tasks one at a time from a circular array whose length must be a power of two, and
 * keeps a reference count that packs two counters into one Long. enqueue writes at the tail and
 * doubles the array when the tail catches up with the head. processNextTask removes the task at
 * the head and runs it. Each increment adds to either the upper or the lower 32 bits. Once the
 * count drops to zero or below after any shutdown-capable increment, shutdown() is called.
 */
package app.tasks

abstract class TaskEventLoop : TaskDispatcher() {

    @JvmField var taskQueue: ArrayQueue<Task<*>>? = null

    fun enqueue(task: Task<*>) {
        // The queue is created on the first enqueue, so processNextTask returns false until then.
        val queue = taskQueue ?: ArrayQueue<Task<*>>().also { taskQueue = it }
        // Store at the tail and advance it, wrapping around the power-of-two sized array
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        // Equal indices just after a store mean every slot is full; without growing, the next
        // store would overwrite the head element.
        if (queue.tail == head) {
            // Full: double the array and lay the elements out again starting at index 0
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, 0, head, size)
            // Example: size 4, head 2 gives old slots 2..3 in new 0..1 and old slots 0..1 in new
            // 2..3, so tail becomes 4.
            elements.copyInto(grown, size - head, 0, head)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    /**
     * Runs the next task from the queue; returns false if the queue is empty.
     */
    fun processNextTask(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.head
        var next: Task<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // Clearing the slot drops the queue's reference to the finished task.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            next = element as Task<*>
        }
        val task = next ?: return false
        task.run()
        return true
    }

    companion object {

        /**
         * A user step adds 4294967296 (2^32), so user references count in the upper half; a
         * shutdown step adds 1 to the lower half.
         */
        private const val REF_COUNT_INC_USER_BIT: Long = 1L shl 32
        private const val REF_COUNT_INC_SHUTDOWN_BIT: Long = 1L
    }

    fun refCountStep(doNotShutdown: Boolean): Long =
        if (doNotShutdown) REF_COUNT_INC_USER_BIT else REF_COUNT_INC_SHUTDOWN_BIT

    @JvmField var refCount: Long = 0
    @JvmField var shutdownRequested: Boolean = false

    fun incrementRefCount(doNotShutdown: Boolean) {
        refCount += refCountStep(doNotShutdown)
        if (!doNotShutdown) shutdownRequested = true
    }

    open fun shutdown() {}

    fun decrementRefCount(doNotShutdown: Boolean) {
        refCount -= refCountStep(doNotShutdown)
        if (refCount > 0) return
        if (shutdownRequested) shutdown()
    }

    /**
     * True only while the upper half is nonzero; lower-half references alone give false.
     */
    fun hasActiveRefs(): Boolean = refCount >= refCountStep(doNotShutdown = true)
}
