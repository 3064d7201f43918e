package unnamed

/** A row of the local album (date header or picture/video): AlbumActivity's name of [AlbumItem]. */
typealias ExploreInfo = AlbumItem
