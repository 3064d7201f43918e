package unnamed

import com.videogo.filesmgt.Image

/**
 * Pictures and videos of the album taken the same day, newest first. A group without a name is
 * headed by its first image's date.
 */
class ImageGroup(
    var name: String?,
    var images: MutableList<Image>?
)
