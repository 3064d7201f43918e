package unnamed

import com.videogo.filesmgt.Image

/** Posted by the picture preview after it removed a file; the album drops the image from its list. */
class ImageDeletedEvent(@JvmField var image: Image?)
