/*
 * Package-private single-constant enum naming the only event priority.
 */
package event;

/**
 * The priority an event is sent with; events of this package always have the default.
 */
enum Priority {
    DEFAULT
}
