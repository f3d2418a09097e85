package app.tasks

/** The base class of the app's task loops. */
abstract class TaskDispatcher
