package unnamed

/**
 * Posted on the EventBus when a doorbell call of a device ends: type 2 when the caller cancelled
 * it, 3 when it was hung up.
 */
class IntercomEvent(val type: Int, val deviceSerial: String?)
