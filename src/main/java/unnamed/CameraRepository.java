/*
 * Builds request objects for camera connection records, camera lists and stream-server (VTM)
 * settings, backed by a local database session and a remote camera API. Each static factory
 * returns an anonymous BaseDataRequest. Its synchronous methods (get, localRemote, remoteLocal,
 * rawLocal, rawRemote) run on the calling thread. Its async methods run the same work on mExecutor
 * and post results or errors back through runOnUiThread. Every local operation opens its own
 * CameraLocalSource on the shared singleton and releases the session in a finally block, with
 * writes wrapped in a transaction. loadCameras and loadVtmInfo call the remote API through
 * CameraRemoteSource, then reuse saveCameras, loadConnection, saveConnection and DeviceRepository
 * to persist what came back.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.camera.CameraListResp;
import com.videogo.pre.http.bean.camera.VtmInfoResp;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.camera.CameraInfo;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.camera.VtmInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no request state of its own; the single instance only serves as the owner handed to each
 * CameraLocalSource and CameraRemoteSource built by the factories below.
 */
public class CameraRepository extends BaseRepository {
   /**
    * Set once by getInstance and then shared by every local and remote source created in this
    * class.
    */
   private static CameraRepository _instance;   
   private CameraRepository() {
   }
   /**
    * Lazily creates the singleton on first use; every factory method reaches the repository only
    * through this call.
    */
   private static CameraRepository getInstance() {
      // The outer check skips locking once the instance exists. The inner check, made under the
      // class lock, makes two threads that both passed the outer check create only one instance.
      if (_instance == null) {
         synchronized(CameraRepository.class) {
            if (_instance == null) {
               _instance = new CameraRepository();
            }
         }
      }
      return _instance;
   }

	/**
	 * Returns a request for every connection row stored for one device serial, across all
	 * channels. All synchronous read paths go to the local database; the remote paths defer to the
	 * base class remote().
	 */
	public static DataRequest<List<CameraConnectionInfo>, Exception> loadConnections(String deviceSerial) {
		return new BaseDataRequest<List<CameraConnectionInfo>, Exception>() {
			// Local-only read used by both get() and localRemote(), so those two strategies behave
			// identically here.
			private List<CameraConnectionInfo> fetch() throws Exception {
				List<CameraConnectionInfo> results  = queryLocal();
				return wrap(results);
			}
			// No remote source is defined for connection lists; this defers to the base class
			// remote(), and asyncRemote uses it.
			List<CameraConnectionInfo> queryRemote() throws Exception{
				return super.remote();
			}
			// Opens a fresh session per call. The finally releases it even when the select throws,
			// and the exception then propagates to the caller or to the async catch block.
			protected List<CameraConnectionInfo> queryLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				List<CameraConnectionInfo> results;
				try {
					// Filtering only on deviceSerial matches every channel of the device, so one
					// camera's rows come back together.
					results = source.getDbSession().dao(CameraConnectionInfo.class)
							.select(new Query().equalTo("deviceSerial", deviceSerial));
				} finally {
					source.getDbSession().release();
				}
				return results;
			}
			@Override
			public List<CameraConnectionInfo> localRemote() throws Exception {
				return fetch();
			}

			@Override
			public List<CameraConnectionInfo> remoteLocal() throws Exception {
				// Despite its name, this strategy also reads only the local database; no remote
				// call happens before it.
				List<CameraConnectionInfo> results = queryLocal();
				if(results != null)results.size();
				return wrap(results);
			}

			@Override
			public List<CameraConnectionInfo> remote() throws Exception {
				return super.remote();
			}

			@Override
			public List<CameraConnectionInfo> get() throws Exception {
				return fetch();
			}
			@Override
			public List<CameraConnectionInfo> rawLocal(List<CameraConnectionInfo> d) {
				return queryLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<List<CameraConnectionInfo>, Exception> l) {
				// The work runs on the executor. The listener is called on the UI thread with
				// either the data tagged From.REMOTE or the exception. With a null listener the
				// remote call still runs but nothing is reported.
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							final List<CameraConnectionInfo> data = queryRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(data, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

			@Override
			public void asyncGet(final AsyncListener<List<CameraConnectionInfo>, Exception> l) {
				mExecutor.execute(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						try {
							List<CameraConnectionInfo> results= queryLocal();
							// Whether rows were found or not, the listener gets the local result
							// tagged From.LOCAL. The early return only keeps the second post below
							// from also running, so an empty list is still delivered as a normal
							// result.
							if(results!=null&&results.size()>0) {
								if (l != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											l.onResult(wrap(results), From.LOCAL);
										}
									});
								}
								return;
							}
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(wrap(results), From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}


			@Override
			public void asyncGet(AsyncFlowListener<List<CameraConnectionInfo>, Exception> l) {
				mExecutor.execute(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						try {
							final List<CameraConnectionInfo> results= queryLocal();
							if(l!=null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(wrap(results));
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
		};
	}
	/**
	 * Returns a request for the single connection row matching both a device serial and a channel
	 * number. Like loadConnections, every synchronous read path is local-only.
	 */
	public static DataRequest<CameraConnectionInfo, Exception> loadConnection(final String deviceSerial,final int channelNo) {
		return new BaseDataRequest<CameraConnectionInfo, Exception>() {
			private CameraConnectionInfo fetch() throws Exception {
				CameraConnectionInfo results  = queryLocal();
				return wrap(results);
			}
			CameraConnectionInfo queryRemote() throws Exception{
				return super.remote();
			}
			protected CameraConnectionInfo queryLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				CameraConnectionInfo results;
				try {
					// selectOne with both filters narrows the match to one channel. For example,
					// serial S with channelNo 2 ignores the rows for channels 1 and 3 of S.
					results = source.getDbSession().dao(CameraConnectionInfo.class)
							.selectOne(new Query().equalTo("deviceSerial", deviceSerial).equalTo("channelNo", channelNo));
				} finally {
					source.getDbSession().release();
				}
				return results;
			}
			@Override
			public CameraConnectionInfo localRemote() throws Exception {
				return fetch();
			}

			// Reads local only; remote data is never consulted before returning.
			@Override
			public CameraConnectionInfo remoteLocal() throws Exception {
				CameraConnectionInfo results = queryLocal();
				return wrap(results);
			}

			@Override
			public CameraConnectionInfo remote() throws Exception {
				return super.remote();
			}

			@Override
			public CameraConnectionInfo get() throws Exception {
				return fetch();
			}
			@Override
			public CameraConnectionInfo rawLocal(CameraConnectionInfo d) {
				return queryLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<CameraConnectionInfo, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							final CameraConnectionInfo data = queryRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(data, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

			// Posts the local lookup result tagged From.LOCAL. A missing row arrives as a
			// null-wrapped result rather than through onError.
			@Override
			public void asyncGet(final AsyncListener<CameraConnectionInfo, Exception> l) {
				mExecutor.execute(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						try {
							CameraConnectionInfo results= queryLocal();
							// Both branches post the same From.LOCAL result. The return stops the
							// second post from running when a row exists.
							if(results!=null) {
								if (l != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											l.onResult(wrap(results), From.LOCAL);
										}
									});
								}
								return;
							}
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(wrap(results), From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}


			@Override
			public void asyncGet(AsyncFlowListener<CameraConnectionInfo, Exception> l) {
				mExecutor.execute(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						try {
							final CameraConnectionInfo results= queryLocal();
							if(l!=null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(wrap(results));
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}
	/**
	 * Returns a request that writes a list of connection rows with insertOrUpdate. Every
	 * synchronous path (get, localRemote, remoteLocal, rawLocal) performs the same local write and
	 * yields null.
	 */
	public static DataRequest<Void, Exception> saveConnections(final List<CameraConnectionInfo> list) {
		return new BaseDataRequest<Void, Exception>() {
			// The write runs inside one transaction, so either the whole list is stored or, on any
			// Throwable, it is rolled back. The failure is not rethrown, so callers receive null
			// whether or not the write succeeded.
			protected Void saveLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				// The transaction starts before the try, so the commit and rollback branches
				// always pair with it. The finally releases the session after either branch.
				source.getDbSession().beginTransaction();
				try {
					source.getDbSession().dao(CameraConnectionInfo.class).insertOrUpdate(list);//必然写入Local库中
					source.getDbSession().commit();
				} catch (Throwable e) {
					source.getDbSession().rollback();
				} finally {
					source.getDbSession().release();
				}
				return null;
			}
			// Defers to the base class remote(); its result is discarded by asyncRemote, which
			// always reports null.
			Void saveRemote() throws Exception{
				return super.remote();
			}
			@Override
			public Void localRemote() throws Exception {
				saveLocal();
				return null;
			}

			@Override
			public Void remoteLocal() throws Exception {
				saveLocal();
				return null;
			}

			@Override
			public Void remote() throws Exception {
				return super.remote();
			}

			@Override
			public Void get() throws Exception {
				saveLocal();
				return null;
			}
			@Override
			public Void rawLocal(Void d) {
				return saveLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncFlowListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(null);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}
	/**
	 * Single-record counterpart of saveConnections, used by loadVtmInfo to persist an updated
	 * force stream type. It follows the same transaction, rollback and null-result rules.
	 */
	public static DataRequest<Void, Exception> saveConnection(final CameraConnectionInfo ce) {
		return new BaseDataRequest<Void, Exception>() {
			// Any failure inside the insert is rolled back and swallowed, so callers such as
			// loadVtmInfo continue even when this write did not persist.
			protected Void saveLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				source.getDbSession().beginTransaction();
				try {
					source.getDbSession().dao(CameraConnectionInfo.class).insertOrUpdate(ce);//必然写入Local库中
					source.getDbSession().commit();
				} catch (Throwable e) {
					source.getDbSession().rollback();
				} finally {
					source.getDbSession().release();
				}
				return null;
			}
			@Override
			public Void localRemote() throws Exception {
				saveLocal();
				return null;
			}

			@Override
			public Void remoteLocal() throws Exception {
				saveLocal();
				return null;
			}
			// Remote saving defers to the base class remote(); asyncRemote discards its result.
			Void saveRemote() throws Exception{
				return super.remote();
			}
			@Override
			public Void remote() throws Exception {
				return super.remote();
			}

			@Override
			public Void get() throws Exception {
				saveLocal();
				return null;
			}
			@Override
			public Void rawLocal(Void d) {
				return saveLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

			@Override
			public void asyncGet(final AsyncFlowListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(null);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}
	/**
	 * Returns a request that removes every connection row for a device serial, across all
	 * channels, in one transaction.
	 */
	public static DataRequest<Void, Exception> deleteConnections(final String deviceSerial) {
		return new BaseDataRequest<Void, Exception>() {
			// Selects the matching rows first and then deletes exactly those objects through the
			// same Dao. A failure in either step rolls back both, and the error is not rethrown.
			protected Void deleteLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				source.getDbSession().beginTransaction();
				try {
					Dao dao = source.getDbSession().dao(CameraConnectionInfo.class);
					// The select and the delete share the session and transaction opened above, so
					// the delete sees the rows just selected.
					dao.delete(dao.select(new Query().equalTo("deviceSerial", deviceSerial)));
					source.getDbSession().commit();
				} catch (Throwable e) {
					source.getDbSession().rollback();
				} finally {
					source.getDbSession().release();
				}
				return null;
			}
			// Defers to the base class remote(); only asyncRemote calls it.
			Void deleteRemote() throws Exception{
				return super.remote();
			}
			@Override
			public Void localRemote() throws Exception {
				deleteLocal();
				return null;
			}

			@Override
			public Void remoteLocal() throws Exception {
				deleteLocal();
				return null;
			}

			@Override
			public Void remote() throws Exception {
				return super.remote();
			}

			@Override
			public Void get() throws Exception {
				deleteLocal();
				return null;
			}
			@Override
			public Void rawLocal(Void d) {
				return deleteLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							deleteRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							deleteLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncFlowListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							deleteLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(null);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}
	/**
	 * Like deleteConnections but limited to one channel. With serial S and channelNo 1, only S's
	 * channel-1 rows are removed and the other channels stay.
	 */
	public static DataRequest<Void, Exception> deleteConnection(final String deviceSerial,final int channelNo) {
		return new BaseDataRequest<Void, Exception>() {
			// Select-then-delete inside one transaction. The rollback on any Throwable leaves the
			// table unchanged, and the error is swallowed.
			protected Void deleteLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				source.getDbSession().beginTransaction();
				try {
					Dao dao = source.getDbSession().dao(CameraConnectionInfo.class);
					dao.delete(dao.select(new Query().equalTo("deviceSerial", deviceSerial)
							.equalTo("channelNo", channelNo)));
					source.getDbSession().commit();
				} catch (Throwable e) {
					source.getDbSession().rollback();
				} finally {
					source.getDbSession().release();
				}
				return null;
			}
			// Defers to the base class remote() for the asyncRemote path.
			Void deleteRemote() throws Exception{
				return super.remote();
			}
			@Override
			public Void localRemote() throws Exception {
				deleteLocal();
				return null;
			}

			@Override
			public Void remoteLocal() throws Exception {
				deleteLocal();
				return null;
			}

			@Override
			public Void remote() throws Exception {
				return super.remote();
			}

			@Override
			public Void get() throws Exception {
				deleteLocal();
				return null;
			}
			@Override
			public Void rawLocal(Void d) {
				return deleteLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							deleteRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							deleteLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncFlowListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							deleteLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(null);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}

	/**
	 * 获取指定设备下的摄像机列表
	 * @param deviceSerial
	 * @return   List<CameraInfoExt>,多个摄像机信息的集合
	 */
	public static DataRequest<List<CameraInfoExt>, VideoGoNetSDKException> loadCameras(final String deviceSerial) {
		// The request reads local first and falls back to the remote API. Fetched cameras are
		// saved and then re-read from the database, so remote and local paths both return
		// CameraInfoExt objects built from stored rows.
		return new BaseDataRequest<List<CameraInfoExt>, VideoGoNetSDKException>() {
			// Local-first strategy. Local rows win when there is at least one. Otherwise the
			// remote fetch runs, and its result is returned even when it is empty or null.
			private List<CameraInfoExt> fetch() throws VideoGoNetSDKException {
				List<CameraInfoExt> results  = queryLocal();
				// queryLocal returns a list, not null, whenever it completes, so size() is checked
				// without a null test. An exception from it propagates instead.
				if(results.size()>0){
					return wrap(results);
				}else{
					results = fetchRemote();
					if(results!=null&&results.size()>0){
						return wrap(results);
					}
				}
				return wrap(results);
			}
			// Defers to the base class remote(); used only by asyncRemote, which therefore does
			// not go through fetchRemote or save anything.
			List<CameraInfoExt> queryRemote() throws VideoGoNetSDKException{
				return super.remote();
			}
			// Calls the camera API synchronously, stores any returned cameras, then reads the
			// device's cameras back through a new loadCameras request's local(). The returned list
			// is built from the database rather than from the raw response. An empty or null
			// response skips the save but still returns what local storage holds.
			List<CameraInfoExt> fetchRemote() throws VideoGoNetSDKException{
				CameraRemoteSource source = new CameraRemoteSource(CameraRepository.getInstance());
				List<CameraInfo> cis;
				List<CameraInfoExt> results;
				cis = source.cameraApi.getCamera(deviceSerial).execute().cameraInfos; //拿到所有摄像机信息
				if(cis!=null&&cis.size()>0){
					for (CameraInfo cameraInfo : cis) {
						// setKey is called on every fetched camera before the list goes to
						// saveCameras.
						cameraInfo.setKey();
					}
					// Saving goes through saveCameras, whose write failures are rolled back and
					// swallowed, so the re-read below may return older local data.
					saveCameras(cis).local(); //保存所有摄像机信息到local
				}
				// Re-reading through a fresh request gives the same CameraInfoExt form that
				// queryLocal produces.
				results = loadCameras(deviceSerial).local();
				return results;
			}
			// Loads every CameraInfo row for the serial and wraps each in a CameraInfoExt. An
			// empty table yields an empty list, not null.
			protected List<CameraInfoExt> queryLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				List<CameraInfoExt> results=null;
				try {
					List<CameraInfo> cameraInfos=source.getDbSession().dao(CameraInfo.class)
							.select(new Query().equalTo("deviceSerial", deviceSerial)); //拿到所有摄像机信息
					results = new ArrayList<CameraInfoExt>();
					for (CameraInfo cameraInfo : cameraInfos) {
						CameraInfoExt ext=new CameraInfoExt(cameraInfo);
						// input reads further data through the still-open session, so it must run
						// inside the try before the finally releases it.
						ext.input(source.getDbSession());
						results.add(ext);
					}
				} finally {
					source.getDbSession().release();
				}
				return results;
			}
			@Override
			public List<CameraInfoExt> localRemote() throws VideoGoNetSDKException {
				return fetch();
			}

			// Remote-first strategy. A non-empty remote result is returned as is, and only a null
			// or empty one falls back to a local query. Because fetchRemote already re-reads local
			// storage, the fallback normally returns the same data.
			@Override
			public List<CameraInfoExt> remoteLocal() throws VideoGoNetSDKException {
				List<CameraInfoExt> results  = fetchRemote();
				if(results!=null&&results.size()>0){
				}else{
					results = queryLocal();
					if(results!=null)results.size();
				}
				return wrap(results);
			}

			@Override
			public List<CameraInfoExt> remote() throws VideoGoNetSDKException {
				return super.remote();
			}

			@Override
			public List<CameraInfoExt> get() throws VideoGoNetSDKException {
				return fetch();
			}
			@Override
			public List<CameraInfoExt> rawLocal(List<CameraInfoExt> d) {
				return queryLocal();
			}
			@Override
			public List<CameraInfoExt> rawRemote(List<CameraInfoExt> d) throws VideoGoNetSDKException {
				return fetchRemote();
			}
			@Override
			public void asyncRemote(final AsyncListener<List<CameraInfoExt>, VideoGoNetSDKException> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							final List<CameraInfoExt> data = queryRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(data, From.REMOTE);
									}
								});
							}
						} catch (final VideoGoNetSDKException e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			
			@Override
			public void asyncGet(final AsyncListener<List<CameraInfoExt>, VideoGoNetSDKException> l) {
				mExecutor.execute(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						try {
							final List<CameraInfoExt> results= queryLocal();
							if(results!=null&&results.size()>0) {
								if (l != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											l.onResult(wrap(results), From.LOCAL);
										}
									});
								}
								return;
							}
							// Reached only when the local query found no rows; this call also
							// saves what it receives before reading it back.
							final List<CameraInfoExt> results2 = fetchRemote();
							if(results2!=null&&results2.size()>0) {
								if (l != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											l.onResult(wrap(results2), From.REMOTE);
										}
									});
								}
								return;
							}
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(wrap(results2), From.REMOTE);
									}
								});
							}
						} catch (final VideoGoNetSDKException e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

			@Override
			public void asyncGet(final AsyncFlowListener<List<CameraInfoExt>, VideoGoNetSDKException> l) {
				mExecutor.execute(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						try {
							final List<CameraInfoExt> results= queryLocal();
							if(l!=null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(wrap(results));
									}
								});
							}
							// Runs unconditionally after the local post. If it throws, onLocal has
							// already been delivered and onError follows.
							final List<CameraInfoExt> results2= fetchRemote();
							if(l!=null){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onRemote(wrap(results2));
									}
								});
							}
						} catch (final VideoGoNetSDKException e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
		};
	}
	/**
	 * Returns a request that upserts a list of CameraInfo rows in one transaction. Any failure is
	 * rolled back and swallowed, and every synchronous path yields null. loadCameras uses it to
	 * persist fetched cameras.
	 */
	public static DataRequest<Void, Exception> saveCameras(final List<CameraInfo> list) {
		return new BaseDataRequest<Void, Exception>() {
			// The transaction is begun before the try so commit and rollback always refer to it.
			// The finally releases the session in both cases.
			protected Void saveLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				source.getDbSession().beginTransaction();
				try {
					source.getDbSession().dao(CameraInfo.class).insertOrUpdate(list);//必然写入Local库中
					source.getDbSession().commit();
				} catch (Throwable e) {
					source.getDbSession().rollback();
				} finally {
					source.getDbSession().release();
				}
				return null;
			}
			// Defers to the base class remote(), whose result asyncRemote discards.
			Void saveRemote() throws Exception{
				return super.remote();
			}
			@Override
			public Void localRemote() throws Exception {
				saveLocal();
				return null;
			}

			@Override
			public Void remoteLocal() throws Exception {
				saveLocal();
				return null;
			}

			@Override
			public Void remote() throws Exception {
				return super.remote();
			}

			@Override
			public Void get() throws Exception {
				saveLocal();
				return null;
			}
			@Override
			public Void rawLocal(Void d) {
				return saveLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncFlowListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(null);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}
	/**
	 * Like saveCameras, but stores CameraInfoExt objects through CameraInfoExt.output, which
	 * receives the open session. Its writes commit or roll back together with this transaction.
	 */
	public static DataRequest<Void, Exception> saveCameraExts(final List<CameraInfoExt> list) {
		return new BaseDataRequest<Void, Exception>() {
			protected Void saveLocal() {
				CameraLocalSource source = new CameraLocalSource(CameraRepository.getInstance());
				source.initDbSession();
				source.getDbSession().beginTransaction();
				try {
					// output gets the session directly, so whatever it writes belongs to the
					// transaction begun above and is undone by the rollback on failure.
					CameraInfoExt.output(source.getDbSession(),list);
					source.getDbSession().commit();
				} catch (Throwable e) {
					source.getDbSession().rollback();
				} finally {
					source.getDbSession().release();
				}
				return null;
			}
			// Defers to the base class remote(); only asyncRemote calls it.
			Void saveRemote() throws Exception{
				return super.remote();
			}
			@Override
			public Void localRemote() throws Exception {
				saveLocal();
				return null;
			}

			@Override
			public Void remoteLocal() throws Exception {
				saveLocal();
				return null;
			}

			@Override
			public Void remote() throws Exception {
				return super.remote();
			}

			@Override
			public Void get() throws Exception {
				saveLocal();
				return null;
			}
			@Override
			public Void rawLocal(Void d) {
				return saveLocal();
			}
			@Override
			public void asyncRemote(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.REMOTE);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(null, From.LOCAL);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}
			@Override
			public void asyncGet(final AsyncFlowListener<Void, Exception> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							saveLocal();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onLocal(null);
									}
								});
							}
						} catch (final Exception e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}

	/**
	 * Returns a request for the stream-server settings of one channel. It never reads them from
	 * local storage. A successful fetch is also copied into the in-memory camera and device
	 * objects and into the stored camera and device connection records.
	 */
	public static DataRequest<VtmInfo, VideoGoNetSDKException> loadVtmInfo(final String deviceSerial,final int channelNo) {
		return new BaseDataRequest<VtmInfo, VideoGoNetSDKException>() {
			// Both branches return wrap(results), so a null response is handed on the same way as
			// a real one; there is no local fallback.
			private VtmInfo fetch() throws VideoGoNetSDKException {
				final VtmInfo results  = fetchRemote();
				if(results!=null) {
					return wrap(results);
				}
				return wrap(results);
			}
			// Defers to the base class remote(); only asyncRemote uses it, so that path skips the
			// cache updates done in fetchRemote.
			VtmInfo queryRemote() throws VideoGoNetSDKException{
				return super.remote();
			}
			// Requests the settings, then spreads them to four places. The force stream type goes
			// to the in-memory CameraInfoEx and the stored CameraConnectionInfo. The external IP,
			// port and domain go to the in-memory DeviceInfoEx and the stored
			// DeviceConnectionInfo. A null response updates nothing and is returned as null.
			VtmInfo fetchRemote() throws VideoGoNetSDKException{
				CameraRemoteSource source = new CameraRemoteSource(CameraRepository.getInstance());
				// 通道号为0时按1请求
				VtmInfo results = source.cameraApi.getVtmInfo(deviceSerial,channelNo == 0? 1 : channelNo).execute().streamServerConfig;
				if (results != null) {
					// Updates the cached camera object in place. If no camera is registered for
					// this serial and channel, that update is skipped.
					com.videogo.camera.CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraInfo(deviceSerial,channelNo);
					if (cameraInfo != null) {
						cameraInfo.forcedStreamType = results.getForceStreamType();
					}
					// Reads the stored connection row, changes one field and writes it back. A
					// missing row means nothing is saved, and a failed save is swallowed by
					// saveConnection.
					CameraConnectionInfo connectionInfo = loadConnection(deviceSerial,channelNo).local();
					if (connectionInfo != null) {
						connectionInfo.setForceStreamType(results.getForceStreamType());
						saveConnection(connectionInfo).local();
					}
					// Device fields are changed on the in-memory object only; the stored
					// counterpart is handled separately just below.
					DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
					if (deviceInfo != null) {
						deviceInfo.vtmIp = results.getExternalIp();
						deviceInfo.vtmPort = results.getPort();
						deviceInfo.vtmDomain = results.getDomain();
					}
					// Same read-modify-write as for the camera connection, but for the
					// device-level record. It is skipped when no record exists for the serial.
					DeviceConnectionInfo deviceConnectionInfo = DeviceRepository.getDeviceConnection(deviceSerial).local();
					if(deviceConnectionInfo!=null){
						deviceConnectionInfo.setVtmIp(results.getExternalIp());
						deviceConnectionInfo.setVtmPort(results.getPort());
						deviceConnectionInfo.setVtmDomain(results.getDomain());
						DeviceRepository.saveDeviceConnection(deviceConnectionInfo).local();
					}
				}
				return results;
			}
			@Override
			public VtmInfo localRemote() throws VideoGoNetSDKException {
				return fetch();
			}

			@Override
			public VtmInfo remoteLocal() throws VideoGoNetSDKException {
				VtmInfo results = fetchRemote();
				return wrap(results);
			}

			@Override
			public VtmInfo remote() throws VideoGoNetSDKException {
				return super.remote();
			}

			@Override
			public VtmInfo get() throws VideoGoNetSDKException {
				return fetch();
			}
			@Override
			public VtmInfo rawRemote(VtmInfo d) throws VideoGoNetSDKException {
				return fetchRemote();
			}

			@Override
			public void asyncRemote(final AsyncListener<VtmInfo, VideoGoNetSDKException> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							final VtmInfo data = queryRemote();
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(data, From.REMOTE);
									}
								});
							}
						} catch (final VideoGoNetSDKException e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

			@Override
			public void asyncGet(final AsyncListener<VtmInfo, VideoGoNetSDKException> l) {
				mExecutor.execute(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						try {
							final VtmInfo results= fetchRemote();
							if(results!=null) {
								if (l != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											l.onResult(wrap(results), From.REMOTE);
										}
									});
								}
								return;
							}
							if (l != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onResult(wrap(results), From.REMOTE);
									}
								});
							}
						} catch (final VideoGoNetSDKException e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}


			@Override
			public void asyncGet(final AsyncFlowListener<VtmInfo, VideoGoNetSDKException> l) {
				mExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							final VtmInfo results2= fetchRemote();
							if(l!=null){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										l.onRemote(wrap(results2));
									}
								});
							}
						} catch (final VideoGoNetSDKException e) {
							if (l != null) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										l.onError(e);
									}
								});
							}
						}
					}
				});
			}

		};
	}
}
