package d4

/**
 * The ring buffer that app.tasks.TaskEventLoop drives: a holds the elements (its length a power of
 * two), b is the head and c the tail; it is empty when they are equal.
 */
class a_2<E> {
    var a: Array<Any?> = arrayOfNulls(8)
    var b: Int = 0
    var c: Int = 0
}
