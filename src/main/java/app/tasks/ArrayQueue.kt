/*
 * Has no methods: the loop that owns it reads and moves these public fields directly.
 */
package app.tasks

/**
 * The ring buffer that TaskEventLoop drives: elements has a power-of-two length, head is the next
 * slot to take and tail the next slot to fill; it is empty when they are equal.
 */
class ArrayQueue<E> {
    var elements: Array<Any?> = arrayOfNulls(8)
    var head: Int = 0
    var tail: Int = 0
}
