/*
 * Declares one operation, execute, which takes no arguments and returns nothing.
 */
package unnamed

interface Action<R> {
	fun execute();
}
