/*
 * Keeps the favourite groups in memory behind one eagerly created instance. They are loaded lazily
 * from shared preferences on the first call, and the whole list is written back as JSON after each
 * change. All public methods synchronize on the instance and go through ensureLoaded, so the list,
 * nextGroupId and loaded change together. Groups passed in that are not FavoriteGroup are copied.
 * Channels from the pickers are turned into FavoriteChannel before the duplicate check and the
 * 32-channel limit.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The user's favourites: named groups of up to 32 channels each, at most 32 groups; each group
 * gets a groupId when added. The groups are saved on the phone (the app's preferences, as JSON)
 * after every change and read back on first use.
 */
class FavoriteManager private constructor() {

    /**
     * Never handed out directly; favorites and getGroups return new lists that hold the same group
     * objects.
     */
    private val groups: MutableList<FavoriteGroup> = ArrayList()
    /**
     * Kept above every groupId seen, so a new group always gets an unused id.
     */
    private var nextGroupId = 1L
    private var loaded = false

    /** The groups, in the order they were added. */
    val favorites: MutableList<FavoriteGroup>
        @Synchronized get() = ensureLoaded().let { ArrayList(groups) }

    /** Same as favorites; the home list counts it. */
    val items: List<FavoriteGroup>
        get() = favorites

    /** Copies of the groups and their channels, safe to keep while the favourites change. */
    val allFavoriteWithClone: List<FavoriteGroup>
        /**
         * Unlike favorites, this copies the groups and their channels, so changes to the result do
         * not reach the stored groups.
         */
        @Synchronized get() = ensureLoaded().let { groups.map { copyOf(it) } }

    @Synchronized
    fun getGroups(): List<CameraGroup> = ensureLoaded().let { ArrayList<CameraGroup>(groups) }

    /** Adds a group, keeping its groupId if it has one. */
    @Synchronized
    fun addGroup(group: CameraGroup) {
        ensureLoaded()
        // A FavoriteGroup is stored as given, so later changes by the caller reach the stored
        // group; any other CameraGroup is stored as a copy.
        val stored = if (group is FavoriteGroup) group else copyOf(group)
        // With nextGroupId 3, a group with id 0 gets 3 and next becomes 4; a group with id 7 keeps
        // 7 and next becomes 8; a group with id 2 keeps 2.
        if (stored.groupId <= 0) {
            stored.groupId = nextGroupId++
        } else if (stored.groupId >= nextGroupId) {
            nextGroupId = stored.groupId + 1
        }
        groups.add(stored)
        save()
    }

    /** Makes a group of the given channels. */
    @Synchronized
    fun addFavorite(name: String?, channels: List<FavoriteChannel?>?) {
        val group = FavoriteGroup(name)
        // Channels past the 32nd are dropped without an error.
        channels?.take(MAX_CHANNELS)?.forEach { group.addChannel(it) }
        addGroup(group)
    }

    @Synchronized
    fun deleteGroup(groupId: Long) {
        ensureLoaded()
        // Saves only when a group was actually removed.
        if (groups.removeAll { it.groupId == groupId }) {
            save()
        }
    }

    /** Saves a changed group (its name or channels) in its place in the list. */
    @Synchronized
    fun updateGroup(group: CameraGroup) {
        ensureLoaded()
        // A group whose id is not stored is ignored, and nothing is saved.
        val index = groups.indexOfFirst { it.groupId == group.groupId }
        if (index >= 0) {
            groups[index] = if (group is FavoriteGroup) group else copyOf(group)
            save()
        }
    }

    /** True when no group has this group's name. */
    @Synchronized
    fun isGroupNameAvailable(group: CameraGroup): Boolean = ensureLoaded().let { groups.none { it.name == group.name } }

    /**
     * True when a group of this name may be made: the name is free and there is room for a group.
     * Otherwise false, with AppErrorManager's last error set: 5104 (no room), 5105 (the name is taken).
     */
    @Synchronized
    fun checkFavoriteGroup(group: FavoriteGroup): Boolean {
        ensureLoaded()
        val error = when {
            // Room is checked first, so a full list gives 5104 even when the name is also taken.
            groups.size >= MAX_GROUPS -> 5104
            !isGroupNameAvailable(group) -> 5105
            else -> return true
        }
        AppErrorManager.getInstance().setLastError(error)
        return false
    }

    /**
     * Adds channels to the group of that name: 0 when done, 1 when the group would get more than
     * 32 channels, 2 when every channel is in the group already (or there is no such group).
     * A channel is named as the channel pickers give it: getVideoQuality 0 for a channel of a local
     * device whose id is getThumbnailUrl, 1 for a cloud channel whose device serial is
     * getThumbnailUrl.
     */
    @Synchronized
    fun addChannelsToGroup(name: String?, selections: List<CameraInfo2?>?): Int {
        ensureLoaded()
        val group = groups.firstOrNull { it.name == name } ?: return 2
        val added = ArrayList<FavoriteChannel>()
        for (channel in selections.orEmpty()) {
            val item = toFavoriteChannel(channel ?: continue) ?: continue
            // A channel is skipped when the group already has it or it came earlier in the same
            // selection.
            if (group.channels.none { it.sameChannel(item) } && added.none { it.sameChannel(item) }) {
                added.add(item)
            }
        }
        if (added.isEmpty()) {
            return 2
        }
        // All or nothing: a group with 30 channels and 3 new ones returns 1 and adds none of them.
        if (group.channels.size + added.size > MAX_CHANNELS) {
            return 1
        }
        added.forEach { group.addChannel(it) }
        save()
        return 0
    }

    /**
     * channelStatus becomes the channel type and channelIndex the number; a local channel whose
     * thumbnailUrl is not a number, and any other videoQuality, is dropped.
     */
    private fun toFavoriteChannel(channel: CameraInfo2): FavoriteChannel? = when (channel.videoQuality) {
        0 -> channel.thumbnailUrl?.toLongOrNull()?.let {
            FavoriteChannel(-1L, channel.thumbnailUrl, 0, it, channel.channelStatus, channel.channelIndex)
        }
        1 -> FavoriteChannel(1L, channel.thumbnailUrl, 1, -1L, channel.channelStatus, channel.channelIndex)
        else -> null
    }

    /** Reads the saved groups the first time the favourites are used. */
    private fun ensureLoaded() {
        if (loaded) {
            return
        }
        val prefs = preferences() ?: return
        // loaded is set only once preferences can be reached, so a call made before the context
        // exists tries again next time; after that, missing or unreadable JSON leaves the list
        // empty.
        loaded = true
        val json = prefs.getString(KEY_GROUPS, null) ?: return
        val saved: List<FavoriteGroup>? = try {
            Gson().fromJson(json, object : TypeToken<List<FavoriteGroup>>() {}.type)
        } catch (e: RuntimeException) {
            null
        }
        for (group in saved.orEmpty()) {
            // The saved JSON may lack a channel list, so an empty one is put in before use.
            if (group.channelList == null) {
                group.channelList = ArrayList()
            }
            groups.add(group)
            if (group.groupId >= nextGroupId) {
                nextGroupId = group.groupId + 1
            }
        }
    }

    private fun save() {
        // Writes the whole list each time, and apply writes it asynchronously; with no context
        // nothing is saved.
        preferences()?.edit()?.putString(KEY_GROUPS, Gson().toJson(groups))?.apply()
    }

    private fun preferences() =
        LocalInfo.getInstance()?.context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun copyOf(group: CameraGroup): FavoriteGroup {
        val copy = FavoriteGroup(group.name)
        copy.groupId = group.groupId
        group.channels.forEach { copy.addChannel(it.copy()) }
        return copy
    }

    companion object {
        const val MAX_GROUPS = 32
        const val MAX_CHANNELS = 32
        private const val PREFS_NAME = "favorites"
        private const val KEY_GROUPS = "groups"

        private val instance = FavoriteManager()

        @JvmStatic
        fun getInstance(): FavoriteManager = instance
    }
}
