package unnamed

/** The name the LAN talk (VoiceTalkPresenter) gives the player host of a live view window. */
typealias MediaPlayerController = PlayerComponentHost
