package unnamed

/**
 * Items of any other type carry no Image in data.
 */
data class AlbumItem(
    val data: Any?, // type 为 2 时是 Image
    val type: Int
)
