package unnamed

/** A favourites group, under the name the pad home list uses for it. */
typealias Favorite = FavoriteGroup
