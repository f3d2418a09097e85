/*
 * A fun interface, so a lambda such as Task { ... } supplies run.
 */
package app.tasks

/** A unit of work queued on a TaskEventLoop. */
fun interface Task<T> {
    fun run()
}
