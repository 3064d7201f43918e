/*
 * Marker interface that only inherits SoundControllerCallback, adding no members.
 */
package unnamed

interface SoundControl : SoundControllerCallback
