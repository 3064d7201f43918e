/*
 * Supplies user-info data requests over a lazily created singleton repository. getUserInfo returns
 * a BaseDataRequest that combines two reads: a local query of the stored UserInfo row through a
 * RealmDataSource db session, and a server fetch through UserDataSource2's userApi, which patches
 * UserSession's user info and persists it. saveUserInfo returns a request whose local step
 * replaces the stored row in one transaction. The synchronous methods work on the calling thread,
 * while the async ones run on mExecutor and hand results or errors to the listener through
 * runOnUiThread.
 */
package unnamed

import com.oblatix.ezdatasource.AsyncFlowListener
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.BaseRepository
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.From
import com.videogo.pre.model.user.UserInfo
import com.videogo.restful.exception.VideoGoNetSDKException

class UserRepository private constructor() : BaseRepository() {
    /**
     * The private constructor leaves the instance getter as the only place a repository is
     * created; the requests pass that instance to their data sources.
     */
    companion object {
        // 双重检查的懒加载单例
        private var instance: UserRepository? = null
            get() {
                // The outer check skips locking once the instance exists; the inner check, under
                // the class lock, stops two threads that both saw null from each building a
                // repository.
                if (field == null) {
                    synchronized(UserRepository::class.java) {
                        if (field == null) {
                            field = UserRepository()
                        }
                    }
                }
                return field
            }

        /**
         * Each call builds a new request object, and nothing is read until one of its methods
         * runs; rawLocal and rawRemote ignore their param arguments.
         */
        @JvmStatic
        fun getUserInfo(): DataRequest<UserInfo?, VideoGoNetSDKException?> {
            return object : BaseDataRequest<UserInfo?, VideoGoNetSDKException?>() {
                override fun localRemote(): UserInfo? {
                    return localOrRemote()
                }

                override fun rawLocal(param: UserInfo?): UserInfo? {
                    return readLocal()
                }

                override fun rawRemote(param: UserInfo?): UserInfo? {
                    return readRemote()
                }

                /**
                 * Opens a db session, asks the UserInfo dao for one row with a null argument and
                 * returns it, possibly null; the finally block releases the session even when the
                 * query throws.
                 */
                private fun readLocal(): UserInfo? {
                    val dataSource = RealmDataSource(instance)
                    dataSource.initDbSession()
                    try {
                        return dataSource.dbSession.dao(UserInfo::class.java).selectOne(null)
                    } finally {
                        dataSource.dbSession.release()
                    }
                }

                // 从服务器拉取用户信息，更新缓存并持久化
                private fun readRemote(): UserInfo? {
                    // execute() runs the request inside this call; the async methods below invoke
                    // readRemote only from tasks on mExecutor.
                    val response =
                        UserDataSource2(instance)
                            .userApi.getUserInfo()
                            .execute()
                    // A null response, or one without userInfo, leaves UserSession untouched, yet
                    // the method still returns UserSession.getUserInfo(), so it can yield an
                    // earlier cached value or null.
                    val userInfoResp = response?.userInfo
                    if (userInfoResp != null) {
                        // getOrCreateUserInfo supplies an object to patch; only username, phone
                        // and email are overwritten, and other fields keep their earlier values.
                        UserSession.userInfo =
                            UserSession.getOrCreateUserInfo()
                        // Spaces are removed from the username, so "a b c" becomes "abc"; a null
                        // username stays null.
                        UserSession.userInfo?.setUsername(
                            userInfoResp.getUsername()?.replace(" ", "")
                        )
                        UserSession.userInfo?.setPhone(userInfoResp.getPhone())
                        UserSession.userInfo?.setEmail(userInfoResp.getEmail())
                        UserSession.persistUserInfo(UserSession.userInfo)
                    }
                    return UserSession.getUserInfo()
                }

                // 先读本地，本地没有再读远程
                private fun localOrRemote(): UserInfo? {
                    // A local hit returns at once, so the server is contacted only when readLocal
                    // gives null.
                    readLocal()?.let { return wrap(it) }
                    val remote = readRemote()
                    remote?.let { return wrap(it) }
                    // This line is reached only when remote is null; the null still goes through
                    // wrap, as a non-null result does.
                    return wrap(remote)
                }

                override fun remote(): UserInfo? {
                    return super.remote()
                }

                /**
                 * Runs remote() on mExecutor and posts its result as From.REMOTE on the UI thread;
                 * only VideoGoNetSDKException is caught and sent to onError, so for any other
                 * exception the listener gets no callback.
                 */
                override fun asyncRemote(listener: AsyncListener<UserInfo?, VideoGoNetSDKException?>?) {
                    mExecutor.execute(Runnable {
                        try {
                            val userInfo = remote()
                            // With a null listener, remote() still runs; only the callback is
                            // skipped.
                            listener?.let {
                                runOnUiThread {
                                    listener.onResult(
                                        userInfo,
                                        From.REMOTE
                                    )
                                }
                            }
                        } catch (e: VideoGoNetSDKException) {
                            listener?.let {
                                runOnUiThread {
                                    listener.onError(
                                        e
                                    )
                                }
                            }
                        }
                    })
                }

                /**
                 * Uses the same local-first order as get(): a stored row is reported as
                 * From.LOCAL, otherwise the server result is reported as From.REMOTE.
                 */
                override fun asyncGet(listener: AsyncListener<UserInfo?, VideoGoNetSDKException?>?) {
                    mExecutor.execute(Runnable {
                        try {
                            val local = readLocal()
                            if (local != null) {
                                listener?.let {
                                    runOnUiThread {
                                        listener.onResult(
                                            wrap(local),
                                            From.LOCAL
                                        )
                                    }
                                }
                                // Returning here keeps a local hit from also triggering readRemote
                                // and a second onResult.
                                return@Runnable
                            }
                            val remote = readRemote()
                            if (remote != null) {
                                listener?.let {
                                    runOnUiThread {
                                        listener.onResult(
                                            wrap(remote),
                                            From.REMOTE
                                        )
                                    }
                                }
                                return@Runnable
                            }
                            // Reached only when both reads gave null; the outcome is still
                            // delivered through onResult as a wrapped null with From.REMOTE, not
                            // as an error.
                            listener?.let {
                                runOnUiThread {
                                    listener.onResult(
                                        wrap(remote),
                                        From.REMOTE
                                    )
                                }
                            }
                        } catch (e: VideoGoNetSDKException) {
                            listener?.let {
                                runOnUiThread {
                                    listener.onError(
                                        e
                                    )
                                }
                            }
                        }
                    })
                }

                /**
                 * onLocal is always posted first, even for an empty local read; then readRemote
                 * always runs and onRemote follows, so a listener normally gets two callbacks. If
                 * readRemote throws VideoGoNetSDKException, the listener gets onLocal and then
                 * onError.
                 */
                override fun asyncGet(listener: AsyncFlowListener<UserInfo?, VideoGoNetSDKException?>?) {
                    mExecutor.execute(Runnable {
                        try {
                            val local = readLocal()
                            listener?.let {
                                runOnUiThread {
                                    listener.onLocal(
                                        wrap(local)
                                    )
                                }
                            }
                            val remote = readRemote()
                            listener?.let {
                                runOnUiThread {
                                    listener.onRemote(
                                        wrap(remote)
                                    )
                                }
                            }
                        } catch (e: VideoGoNetSDKException) {
                            listener?.let {
                                runOnUiThread {
                                    listener.onError(
                                        e
                                    )
                                }
                            }
                        }
                    })
                }

                override fun get(): UserInfo? {
                    return localOrRemote()
                }

                // 先读远程，远程没有再读本地
                override fun remoteLocal(): UserInfo? {
                    val info = readRemote()
                    return wrap(info ?: readLocal())
                }
            }
        }

        /**
         * The returned request captures userInfo. rawLocal, get, remoteLocal, localRemote and both
         * asyncGet overloads write it through saveLocal, while remote() and asyncRemote defer to
         * BaseDataRequest.
         */
        @JvmStatic
        fun saveUserInfo(userInfo: UserInfo?): DataRequest<Void?, Exception?> {
            return object : BaseDataRequest<Void?, Exception?>() {
                override fun rawLocal(param: Void?): Void? {
                    return saveLocal()
                }

                // 清空本地表后写入新的用户信息
                private fun saveLocal(): Void? {
                    val dataSource = RealmDataSource(instance)
                    dataSource.initDbSession()
                    // Within one transaction the table is truncated and then userInfo is inserted,
                    // so after the commit only the new row remains. Any throwable rolls back,
                    // keeping the previous row, and is rethrown; the session is released in every
                    // case.
                    dataSource.dbSession.beginTransaction()
                    try {
                        val info = userInfo
                        val dao = dataSource.dbSession.dao(UserInfo::class.java)
                        dao.truncate()
                        dao.insertOrUpdate(info)
                        dataSource.dbSession.commit()
                    } catch (e: Throwable) {
                        dataSource.dbSession.rollback()
                        throw e
                    } finally {
                        dataSource.dbSession.release()
                    }
                    // Void has no instances, so null is the only value this can return.
                    return null
                }

                override fun remote(): Void? {
                    return super.remote()
                }

                /**
                 * Unlike the getUserInfo request, this catches every Exception; success is
                 * reported as a null result with From.REMOTE.
                 */
                override fun asyncRemote(listener: AsyncListener<Void?, Exception?>?) {
                    mExecutor.execute(Runnable {
                        try {
                            remote()
                            listener?.let {
                                runOnUiThread {
                                    listener.onResult(
                                        null,
                                        From.REMOTE
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            listener?.let {
                                runOnUiThread {
                                    listener.onError(
                                        e
                                    )
                                }
                            }
                        }
                    })
                }

                /**
                 * Saves on mExecutor and reports a null result as From.LOCAL; a failure in
                 * saveLocal reaches onError only when it is an Exception.
                 */
                override fun asyncGet(listener: AsyncListener<Void?, Exception?>?) {
                    mExecutor.execute(Runnable {
                        try {
                            saveLocal()
                            listener?.let {
                                runOnUiThread {
                                    listener.onResult(
                                        null,
                                        From.LOCAL
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            listener?.let {
                                runOnUiThread {
                                    listener.onError(
                                        e
                                    )
                                }
                            }

                        }
                    })
                }

                /**
                 * Posts only onLocal after saving; this request never calls onRemote on the flow
                 * listener.
                 */
                override fun asyncGet(listener: AsyncFlowListener<Void?, Exception?>?) {
                    mExecutor.execute(Runnable {
                        try {
                            saveLocal()
                            listener?.let {
                                runOnUiThread {
                                    listener.onLocal(
                                        null
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            listener?.let {
                                runOnUiThread {
                                    listener.onError(
                                        e
                                    )
                                }
                            }
                        }
                    })
                }

                /**
                 * get, remoteLocal and localRemote all perform the same local save and return
                 * null; none of them contacts the server.
                 */
                override fun get(): Void? {
                    saveLocal()
                    return null
                }

                override fun remoteLocal(): Void? {
                    saveLocal()
                    return null
                }

                override fun localRemote(): Void? {
                    saveLocal()
                    return null
                }
            }
        }
    }
}
