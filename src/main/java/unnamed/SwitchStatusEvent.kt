package unnamed

/**
 * Posted when the hub's language switch (a firmware upgrade) ends: success is true when the hub
 * reports the upgrade done, false when the wait ran out.
 */
class SwitchStatusEvent(val success: Boolean)
