/*
 * Holds the album list shared across screens as a singleton. Entries of type 2 carry an Image, and
 * an image counts as selected when its checked flag is true. Only the items and selectedCount
 * accessors and recountSelected are synchronized; the other methods loop over items without a lock
 * and change the Image objects in place.
 */
package unnamed

import com.videogo.filesmgt.Image

// 相册数据的单例管理器
object AlbumManager {
    // 保存所有显示数据
    @get:Synchronized
    @set:Synchronized
    var items = ArrayList<AlbumItem>()

    // 缓存的图片计数
    @get:Synchronized
    @set:Synchronized
    var selectedCount = 0

    /**
     * 根据传入的列表重新计算图片数量
     */
    @Synchronized
    fun recountSelected(list: ArrayList<AlbumItem>) {
        // Counts every type 2 entry, checked or not: a list with three images and one other entry
        // gives 3.
        var count = 0
        for (item in list) {
            if (item.type == 2) { // TYPE_IMAGE
                count++
            }
        }
        // The count comes from the list argument, which need not be the current items.
        selectedCount = count
    }

    /**
     * 获取当前所有选中的图片列表
     */
    fun getCheckedImages(): List<Image> {
        val list = mutableListOf<Image>()
        for (item in items) {
            if (item.type == 2) {
                // The cast throws if a type 2 entry does not hold an Image.
                val img = item.data as Image
                if (img.checked == true) {
                    list.add(img)
                }
            }
        }
        return list
    }

    /**
     * 获取当前所有的图片项
     */
    fun getAllImages(): ArrayList<Image> {
        val images = ArrayList<Image>()
        for (item in items) {
            if (item.type == 2) {
                images.add(item.data as Image)
            }
        }
        return images
    }

    /**
     * 统计当前选中的图片数量
     */
    fun countChecked(): Int {
        // Reads the checked flags at call time, whereas selectedCount changes only when
        // recountSelected runs.
        var count = 0
        for (item in items) {
            if (item.type == 2) {
                if ((item.data as Image).checked == true) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * 将当前所有列表中的图片设置为已选中
     */
    fun checkAll() {
        // Changes the shared Image objects directly; selectedCount is not updated here.
        for (item in items) {
            if (item.type == 2) {
                (item.data as Image).checked = true
            }
        }
    }

    /**
     * 将当前所有列表中的图片设置为未选中
     */
    fun uncheckAll() {
        for (item in items) {
            if (item.type == 2) {
                (item.data as Image).checked = false
            }
        }
    }
}
