/*
 * Keeps track of React Native bundles per bid and decides which copy to load, when to check a
 * remote endpoint for updates, and when to download. initBundleInfo fills the shared static maps
 * on the BundleWorker executor from three sources in order: app assets, files/bundle_android and
 * files/bundle_android/test. It then opens sInitCompleted, which checkBundleVersion and
 * loadBizModule wait on. Check responses are cached in memory and in preferences, and they feed
 * downloadRemoteBundle and the force-update test. loadBizModule either resolves its promise with
 * the local script or rejects it and starts a remote load that reports back through
 * EZHybridRefreshEvent.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.reflect.TypeToken;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;
import com.videogo.ezhybridnativesdk.events.EZHybridUpdateEvent;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.update.BidInfo;
import com.videogo.ezhybridnativesdk.nativemodules.update.BidVersion;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleInfo;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleWorker;
import com.videogo.ezhybridnativesdk.nativemodules.update.RnBadBundleEvent;
import com.videogo.ezhybridnativesdk.nativemodules.update.RnCheckResp;
import com.videogo.ezhybridnativesdk.nativemodules.utils.FileUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.HttpUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.JsonUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.PreferenceUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class BundleManager {
	/**
	 * Serves as both the path of the check request and the preference key under which the JSON of
	 * the last full check response is stored.
	 */
	private static final String RN_CHECK_URL = "nodeupdate/v4/rn/check";
	/**
	 * Maps each bid to the metadata of the bundle copy currently chosen for it. Its from field is
	 * 0 for assets, 1 for files/bundle_android and 2 for files/bundle_android/test, as
	 * readBundleInfo shows.
	 */
	private static Map<String/*bid*/,BundleInfo> sBundleInfoMap = new HashMap<String,BundleInfo>();
	/**
	 * In-memory copy of the last check response; getRnCheckResp restores it from preferences on
	 * first use after it is reset.
	 */
	private static RnCheckResp sRnCheckResp = null;
	private static String TAG = "BundleManager";
	/**
	 * Bids with a loadRemoteBundle task queued or running, so repeated load requests do not start
	 * a second task.
	 */
	private static List<String> sLoadloadingBiz = new ArrayList<String>();
	/**
	 * Bids with a download queued or running; downloadRemoteBundle ignores a bid while it is
	 * listed here.
	 */
	private static List<String> sDownloadingBiz = new ArrayList<String>();

	/**
	 * Built-in bundle metadata from assets; its versions are sent to the server as builtInVersion.
	 */
	private static Map<String/*bid*/,BundleInfo> sBundleAssetsMap = new HashMap<String,BundleInfo>();
	/**
	 * Only exposed through its getter and cleared by initBundleInfo.
	 */
	private static Map<String/*bid*/,List<String>> sBundleLogsMap = new HashMap<String,List<String>>();
	/**
	 * A non-null timer means polling is on; checkBundleVersion re-arms itself only while this is
	 * set.
	 */
	private static Timer sCheckPollingTimer = null;
	/**
	 * True while a poll task is waiting on the timer, so only one poll is pending at a time; read
	 * and written under the class lock when scheduling.
	 */
	private static boolean sCheckPollingScheduled = false;
	/**
	 * Opened by initBundleInfo once local metadata is loaded; nothing here ever closes it, so
	 * after the first open every block() returns at once.
	 */
	private static ConditionVariable sInitCompleted = new ConditionVariable();
	public static Map<String/*bid*/,BundleInfo> getBundleInfoMap(){
		return sBundleInfoMap;
	}
	public static Map<String/*bid*/,BundleInfo> getBundlAssetsMap(){
		return sBundleAssetsMap;
	}
	public static Map<String/*bid*/,List<String>> getBundleLogsMap(){
		return sBundleLogsMap;
	}
	/**
	 * Returns the memory cache, or parses the preference copy when the cache is null. A parse
	 * failure leaves it null, so the next call tries again.
	 */
	public static RnCheckResp getRnCheckResp(Context context)
	{
		if(sRnCheckResp == null){
			try {
				String oldValue = PreferenceUtil.getString(context, RN_CHECK_URL);
				if(!TextUtils.isEmpty(oldValue))
					sRnCheckResp = (RnCheckResp) JsonUtils.fromJson(oldValue,new TypeToken<RnCheckResp>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sRnCheckResp;
	}
	/**
	 * Each stored expireTime is the fetch time plus maxage seconds, so subtracting maxage gives
	 * back the fetch time. For example, fetched at T with maxage 600, expireTime is T+600000 and
	 * this returns T. It returns 0 when there is no cached response or no entry for the bid.
	 */
	public static long getRnCheckTime(Context context,String bid)
	{
		Utils.xlog(TAG,"getRnCheckTime:"+bid);
		RnCheckResp rnCheckResp = getRnCheckResp(context);
		if(rnCheckResp != null && !TextUtils.isEmpty(bid)
				&& rnCheckResp.data != null){
			for(int i=0;i<rnCheckResp.data.size();++i){
				BidInfo bidInfo = rnCheckResp.data.get(i);
				if(bid.equalsIgnoreCase(bidInfo.getBid())){
					int maxAge = 7200;
					if(rnCheckResp.maxage>0)
						maxAge = rnCheckResp.maxage;
					// Uses the maxage of the cached response, falling back to 7200 seconds as
					// getRemoteBidInfo does, so the subtraction mirrors the addition made there.
					return bidInfo.getExpireTime() - (maxAge*1000);
				}
			}
		}
		return 0;
	}
	/**
	 * Case-insensitive lookup in the cached check response; expiry is not checked, and it returns
	 * null when nothing is cached.
	 */
	public static BidInfo getLocalBidInfo(Context context,String bid)
	{
		Utils.xlog(TAG,"getLocalBidInfo:"+bid);
		RnCheckResp rnCheckResp = getRnCheckResp(context);
		if(rnCheckResp != null && !TextUtils.isEmpty(bid) 
				&& rnCheckResp.data != null){
			for(int i=0;i<rnCheckResp.data.size();++i){
				BidInfo bidInfo = rnCheckResp.data.get(i);
				if(bid.equalsIgnoreCase(bidInfo.getBid())){
					return bidInfo;
				}
			}
		}
		return null;
	}
	/**
	 * Treats each entry of assets/bundle_android as a bid directory and reads its bundle.json.
	 * Entries are stored in both maps with status 1 and from 0, so the later local loads can
	 * compare their versions against them.
	 */
	private static void loadAssetsBundleInfo(Context context){
		AssetManager am = context.getAssets();
		try {
			String[] files = am.list("bundle_android");
			for (String fileName : files) {
				if(fileName.contains("."))continue;//去除带.的文件
				try {
					Utils.xlog(TAG,"assets biz:"+fileName);
					String jsonStr = FileUtil.readAssetsFile(context, "bundle_android/"+fileName+"/bundle.json");
					Utils.xlog(TAG,"assets:"+jsonStr);
					if(!TextUtils.isEmpty(jsonStr)){
						BundleInfo bundleInfo = JsonUtils.fromJson(jsonStr, BundleInfo.class);
						bundleInfo.status = 1;
						bundleInfo.from = 0;
						sBundleInfoMap.put(fileName, bundleInfo);
						sBundleAssetsMap.put(fileName, bundleInfo);
					}
				} catch (Exception e) {
					Utils.printStackTrace(TAG, e.getStackTrace());
				}
			}
		} catch (Exception e) {
			Utils.printStackTrace(TAG, e.getStackTrace());
		}
	}
	/**
	 * Returns files/bundle_android for from 1; any other value, including 0, gives
	 * files/bundle_android/test.
	 */
	private static String getBundlePath(Context context,int from){
		return context.getFilesDir().getAbsolutePath()+"/"+(from == 1?"bundle_android":"bundle_android/test");
	}
	/**
	 * For each bid directory except "tmp", reads bundle.json and compares it with the entry
	 * already in the map. If Utils.compareVersion(existing, file) is positive, the directory on
	 * disk is deleted. Otherwise the file replaces the map entry. Because init runs assets, then
	 * from 1, then from 2, each layer is checked against what the earlier layers loaded.
	 */
	private static void loadLocalBundleInfo(Context context,int from){
		try {
			File file = new File(getBundlePath(context,from));
			if(file.exists()){
				String[] files = file.list();
				for (String fileName : files) {
					if(TextUtils.isEmpty(fileName)||fileName.equalsIgnoreCase("tmp"))continue;
					Utils.xlog(TAG,from +" biz:"+fileName);
					try {
						String jsonStr = FileUtil.readSDCardFile(context, file.getAbsolutePath()+"/"+fileName+"/bundle.json");
						Utils.xlog(TAG,from+":"+jsonStr);
						if(!TextUtils.isEmpty(jsonStr)){
							BundleInfo bundleInfo = JsonUtils.fromJson(jsonStr, BundleInfo.class);
							BundleInfo oldInfo = sBundleInfoMap.get(fileName);
							// During the from 1 pass the existing entry can only come from assets,
							// so an installed copy that compares below the built-in one is deleted
							// here.
							if(oldInfo!=null&&Utils.compareVersion(oldInfo.version, bundleInfo.version)>0){
								FileUtil.delFolder(file.getAbsolutePath()+"/"+fileName);
								Utils.xlog(TAG,fileName+" delete old bundleDir "+bundleInfo.from);
							}else{
								// Reached during the test pass when bundle_android already holds
								// this bid. The test directory replaces bundle_android/bid and the
								// entry is recorded as from 1; the result of the move is reported
								// with code 10005.
								if(oldInfo!=null&&oldInfo.from == 1){
									FileUtil.delFolder(context.getFilesDir().getAbsolutePath()+"/bundle_android/"+fileName);
									if(!FileUtil.renameTo(file.getAbsolutePath()+"/"+fileName,context.getFilesDir().getAbsolutePath()+"/bundle_android/"+fileName)){
										Utils.xlog(TAG, fileName + " loadLocalBundleInfo renameTo fail");
										Utils.dclog(fileName,new RnBadBundleEvent(
												fileName, bundleInfo.version, 10005, "renameTo fail"));
										Utils.rnHotUpdateErrorLog(fileName, bundleInfo.version, 10005, "renameTo fail");
									}else{
										Utils.dclog(fileName,new RnBadBundleEvent(
												fileName, bundleInfo.version, 10005));
									}
									bundleInfo.from = 1;
								}else{
									// No older installed copy exists, so the entry keeps the
									// folder it was read from.
									bundleInfo.from = from;
								}
								Utils.xlog(TAG,fileName+" update bundleDir "+bundleInfo.from);
								sBundleInfoMap.put(fileName, bundleInfo);
							}
						}
					} catch (Exception e) {
						Utils.printStackTrace(TAG, e.getStackTrace());
					}
				}
			}
		} catch (Exception e) {
			Utils.printStackTrace(TAG,e.getStackTrace());
		}
	}
	/**
	 * Throws BundleException when the device is offline, before any request. Otherwise it sends
	 * the bid list as JSON in the bids query parameter, together with device and client fields,
	 * and returns the raw response text from HttpUtils.httpsSend.
	 */
	private static String checkRnUpdate(Context context,List<BidVersion> bidVersionList) throws Exception {
		if(Utils.isNetworkAvailable(context) == false){
			throw new BundleException("network is unavailable");
		}
		PubParamsInterface pubParamsInterface = EZReactContextManager.getPubParamsInterface();
		String url = String.format("%s/%s?mobileType=%s&hardCode=%s&phone=%s&bids=%s",
				pubParamsInterface.getHost(),
				RN_CHECK_URL,
				Build.MODEL,
				pubParamsInterface.getHardCode(),
				pubParamsInterface.getUserPhone(),
				JsonUtils.toJson(bidVersionList));
		Utils.xlog(TAG,"getRemoteBidInfo url:"+url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientType", String.valueOf(pubParamsInterface.getClientType()));
		params.put("osVersion", Build.VERSION.RELEASE);
		params.put("clientVersion", pubParamsInterface.getClientVersion());
		params.put("netType", pubParamsInterface.getNetType());
		params.put("clientName", Build.MODEL);
		if(!TextUtils.isEmpty(pubParamsInterface.getLanguage())){
			params.put("language", pubParamsInterface.getLanguage());
		}
		if(!TextUtils.isEmpty(pubParamsInterface.getAppId())){
			params.put("appId", pubParamsInterface.getAppId());
		}
        return HttpUtils.httpsSend(context, url, params);
	}
	/**
	 * Sends one check request and returns its data list only when meta.code is 200. Any other
	 * result, or any exception, is reported and gives null. A list that is null, empty or longer
	 * than one counts as a full check and replaces both caches. A single bid only merges that
	 * bid's entry.
	 */
	private static List<BidInfo> getRemoteBidInfo(Context context,List<BidVersion> bidVersionList)
	{
		String exceptionMessage = "rnCheck fail";
		RnCheckResp rnCheckResp = null;
		try {
			String resp = null;
			try {
				resp = checkRnUpdate(context, bidVersionList);
			} catch (Exception e) {
				// A second attempt after any failure of the first; if it fails too, the exception
				// reaches the outer catch.
				resp = checkRnUpdate(context, bidVersionList);
			}
			Utils.xlog(TAG, "getRemoteBidInfo resp:"+resp);
			rnCheckResp = (RnCheckResp) JsonUtils.fromJson(resp, new TypeToken<RnCheckResp>() {
			}.getType());
			if(rnCheckResp != null && rnCheckResp.meta != null && rnCheckResp.meta.code == 200){
				List<BidInfo> data = rnCheckResp.data;
				if(data!=null&&data.size()>0){
					long expireTime = System.currentTimeMillis();
					int maxAge = 7200;
					if(rnCheckResp.maxage>0)
						maxAge = rnCheckResp.maxage;
					// Stamps every entry with the same expiry. For example, maxage 300 gives now +
					// 300000 ms, and the default of 7200 seconds gives now + 7200000 ms.
					expireTime += (maxAge*1000);
					for(int i=0;i<data.size();++i){
						BidInfo bi = data.get(i);
						bi.setExpireTime(expireTime);
					}
				}
				if(bidVersionList == null||bidVersionList.size()!=1){//全量更新
					sRnCheckResp = rnCheckResp;
					PreferenceUtil.putString(context, RN_CHECK_URL, JsonUtils.toJson(rnCheckResp));
					Utils.xlog(TAG,"getRemoteBidInfo update all");
					Utils.dclog("API", new RnBadBundleEvent(
							"API", "0", 10000));
				}else{//单个BID更新
					// With exactly one bid requested, only the first returned entry is merged; an
					// empty data list passes null, which removes that bid's cached entry.
					updateLocalBidInfo(context,bidVersionList.get(0).bid,
							data!=null&&data.size()>0?data.get(0):null);
					Utils.xlog(TAG,"getRemoteBidInfo update "+bidVersionList.get(0).bid);
					Utils.dclog(bidVersionList.get(0).bid,new RnBadBundleEvent(
							bidVersionList.get(0).bid, bidVersionList.get(0).version, 10000));
				}
				return rnCheckResp.data;
			}
		} catch (Exception e) {
			e.printStackTrace();
			exceptionMessage = e.toString();
		}
		Utils.xlog(TAG,"getRemoteBidInfo return fail");
		// Failure reporting takes the same full or single split as the success path. It uses the
		// server's meta code and message when a response was parsed, otherwise code 1 and the
		// exception text.
		if(bidVersionList == null||bidVersionList.size()!=1){//全量更新
			Utils.dclog("API", new RnBadBundleEvent(
					"API",
					"0",
					10000,
					(rnCheckResp!=null&&rnCheckResp.meta!=null)?rnCheckResp.meta.code : 1,
					(rnCheckResp!=null&&rnCheckResp.meta!=null)?rnCheckResp.meta.message : exceptionMessage));
			Utils.rnHotUpdateErrorLog("API", "0",
					10000,
					(rnCheckResp != null && rnCheckResp.meta != null) ? rnCheckResp.meta.message : exceptionMessage);
		}else{//单个BID更新
			Utils.dclog(bidVersionList.get(0).bid, new RnBadBundleEvent(
					bidVersionList.get(0).bid,
					bidVersionList.get(0).version,
					10000,
					(rnCheckResp != null&&rnCheckResp.meta != null)?rnCheckResp.meta.code : 1,
					(rnCheckResp != null&&rnCheckResp.meta != null)?rnCheckResp.meta.message : exceptionMessage));
			Utils.rnHotUpdateErrorLog(bidVersionList.get(0).bid, bidVersionList.get(0).version,
					10000,
					(rnCheckResp != null && rnCheckResp.meta != null) ? rnCheckResp.meta.message : exceptionMessage);
		}

		return null;
	}

	/**
	 * Single-bid form of the check. It returns the first entry of the response data without
	 * checking its bid, and null when bidVersion is null or the check failed.
	 */
	public static BidInfo getRemoteBidInfo(Context context,BidVersion bidVersion)
	{
		if(bidVersion!=null){
			List<BidInfo> bidInfoList = getRemoteBidInfo(context, Collections.singletonList(bidVersion));
			if(bidInfoList!=null && bidInfoList.size()>0){
				return bidInfoList.get(0);
			}
		}
		return null;
	}
	/**
	 * Replaces the entry for bid, matched case-insensitively, in the stored preference JSON and in
	 * the memory cache. It removes the first match and appends bidInfo, so the updated entry moves
	 * to the end, and a null bidInfo only removes. The preference copy is rewritten only when it
	 * exists and has a data list.
	 */
	public static void updateLocalBidInfo(Context context,String bid,BidInfo bidInfo)
	{
		//更新文件
		try {
			String resp = PreferenceUtil.getString(context, RN_CHECK_URL);
			Utils.xlog(TAG,bid+" updateLocalBidInfo old:"+resp);
			RnCheckResp rnCheckResp = null;
			if(!TextUtils.isEmpty(resp)){
				rnCheckResp = (RnCheckResp) JsonUtils.fromJson(resp,new TypeToken<RnCheckResp>(){}.getType());
				if(rnCheckResp.data != null){
					for(int i=0;i<rnCheckResp.data.size();++i){
						if(bid.equalsIgnoreCase(rnCheckResp.data.get(i).getBid())){
							BidInfo biInfo = rnCheckResp.data.get(i);
							rnCheckResp.data.remove(biInfo);
							break;
						}
					}
					if(bidInfo != null)
						rnCheckResp.data.add(bidInfo);
					String newResp = JsonUtils.toJson(rnCheckResp);
					Utils.xlog(TAG,bid + " updateLocalBidInfo new:"+newResp);
					PreferenceUtil.putString(context, RN_CHECK_URL, newResp);
				}
			}
			if(sRnCheckResp != null && sRnCheckResp.data != null){
				for(int i=0;i<sRnCheckResp.data.size();++i){
					if(bid.equalsIgnoreCase(sRnCheckResp.data.get(i).getBid())){
						BidInfo biInfo = sRnCheckResp.data.get(i);
						sRnCheckResp.data.remove(biInfo);
						break;
					}
				}
				if(bidInfo != null)
					sRnCheckResp.data.add(bidInfo);
			}else{
				// With no usable memory cache, it takes the copy just parsed from preferences,
				// which is null when nothing was stored.
				sRnCheckResp = rnCheckResp;
			}
		} catch (Exception e) {
			Utils.printStackTrace(TAG, e.getStackTrace());
		}
	}
	/**
	 * Builds the request list: one BidVersion per bid in sBundleInfoMap, carrying the chosen
	 * version and, when the bid also ships in assets, its built-in version.
	 */
	private static List<BidVersion> getBidVersions(){
		List<BidVersion> versionParams = new ArrayList<BidVersion>();
		try {
			for(String key : sBundleInfoMap.keySet()){
				BundleInfo bundleInfo = sBundleInfoMap.get(key);
				BidVersion params = new BidVersion();
				params.bid = key;
				params.version = bundleInfo.version;
				BundleInfo assetsBundleInfo = sBundleAssetsMap.get(params.bid);
				if(assetsBundleInfo != null)
					params.builtInVersion = assetsBundleInfo.version;
				versionParams.add(params);
			}
		} catch (Exception | Error e) {
			Utils.printStackTrace(TAG, e.getStackTrace());
		}
		return versionParams;
	}
	/**
	 * Waits for initBundleInfo to finish, then checks the server and starts downloads for entries
	 * with flag 1. When reTry is set and a cached response exists, the cached data is used instead
	 * of a network call, and only bids with a recorded error count above 0 are downloaded again.
	 * After the check it re-arms itself with the same reTry value, but only while the polling
	 * timer exists and no poll is already pending, so stopCheckBundleInfo ends the loop.
	 */
	private static void checkBundleVersion(Context context, boolean reTry){
		// Blocks until initBundleInfo has filled the maps, so the version list reflects local
		// files.
		sInitCompleted.block();
		Utils.xlog(TAG, "checkBundleVersion recheck:"+reTry);
		List<BidVersion> versionParams = getBidVersions();
		// Read before any network call, so after a full check this still refers to the previous
		// response. Its maxage sets the next poll interval, or 300 seconds when nothing was
		// cached.
		RnCheckResp lastRnCheckResp = getRnCheckResp(context);
		try {
			List<BidInfo> bidInfoList = null;
			if(reTry&&lastRnCheckResp!=null)
				bidInfoList = lastRnCheckResp.data;
			else
				bidInfoList = getRemoteBidInfo(context,versionParams);
			if(bidInfoList!=null && bidInfoList.size()>0){
				for(int i=0;i<bidInfoList.size();++i){
					BidInfo bidInfo = bidInfoList.get(i);
					// Bids the server lists but the device lacks get a new BidVersion with version
					// "0", so they can still be downloaded.
					BidVersion bidVersion = getBidVersion(versionParams, bidInfo);
					if(bidInfo.getFlag() == 1
							&&(reTry == false||PreferenceUtil.getBidErrorCount(context, bidVersion.bid)> 0)){
						Utils.xlog(TAG, "checkBundleVersion retry");
						downloadRemoteBundle(context, bidVersion, bidInfo, reTry, null);
					}
				}
			}
		} catch (Exception e) {
			Utils.printStackTrace(TAG, e.getStackTrace());
		}
		int maxAge = 300;
		if(lastRnCheckResp != null && lastRnCheckResp.maxage > 0){
			maxAge = lastRnCheckResp.maxage;
		}
		TimerTask timerTask = new TimerTask(){

			@Override
			public void run() {
				Utils.xlog(TAG, "checkBundleVersion poll");
				synchronized(BundleManager.class){
					// Cleared before rerunning, so the run can schedule the next poll.
					sCheckPollingScheduled = false;
				}
				checkBundleVersion(context, reTry);
			}
			
		};
		synchronized(BundleManager.class){
			// Schedules only while polling is on and nothing is pending. Timer.schedule throws
			// IllegalStateException on a timer already cancelled, which is caught here.
			if(sCheckPollingTimer != null && !sCheckPollingScheduled){
				try {
					sCheckPollingTimer.schedule(timerTask, maxAge*1000);
					sCheckPollingScheduled = true;
					Utils.xlog(TAG, "checkBundleVersion poll schedule "+(maxAge*1000));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Public form with a callback that receives 1 on success and 0 on failure; it never marks the
	 * call as a retry.
	 */
	public static void downloadRemoteBundle(final Context context,final BidVersion bizVersion,final BidInfo bizInfo, Callback callback){
		downloadRemoteBundle(context, bizVersion, bizInfo, false, callback);
	}
	public static void downloadRemoteBundle(final Context context,final BidVersion bizVersion,final BidInfo bizInfo){
		downloadRemoteBundle(context, bizVersion, bizInfo, false, null);
	}
	/**
	 * Skips a null bizVersion or a bid already downloading. Otherwise it marks the bid and
	 * downloads on the executor, fetching a single-bid check first when bizInfo is null. Success
	 * resets the bid's error count to 0 and posts EZHybridUpdateEvent; any failure adds one to it.
	 */
	private static void downloadRemoteBundle(final Context context,final BidVersion bizVersion,final BidInfo bizInfo,final boolean reTry, final Callback callback){
		if(bizVersion==null||sDownloadingBiz.contains(bizVersion.bid)){
			return;
		}
		// Marked before the task is queued, so a second call made before the task runs is already
		// rejected.
		sDownloadingBiz.add(bizVersion.bid);
		Utils.xlog(TAG, "downloadRemoteBundle size:"+sDownloadingBiz.size());
		BundleWorker.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BidInfo bidInfo = bizInfo;
				if(bizInfo == null){
					bidInfo = getRemoteBidInfo(context, bizVersion);
				}
				if(bidInfo != null){
					if(BundleWorker.getInstance(context).downloadRemoteBundle(bizVersion, bidInfo)){//下载成功
						PreferenceUtil.setBidErrorCount(context, bizVersion.bid, 0);
						EventBus.getDefault().post(new EZHybridUpdateEvent(bidInfo));
						if(callback!=null){
							callback.invoke(1);
						}
					}else{//下载失败
						PreferenceUtil.setBidErrorCount(context, bizVersion.bid, PreferenceUtil.getBidErrorCount(context, bizVersion.bid)+1);
						if(callback!=null){
							callback.invoke(0);
						}
					}
				}else{//处理接口失败
					PreferenceUtil.setBidErrorCount(context, bizVersion.bid, PreferenceUtil.getBidErrorCount(context, bizVersion.bid)+1);
					if(callback!=null){
						callback.invoke(0);
					}
				}
				// Unmarked before the retry is scheduled, so the retry is not turned away by the
				// duplicate check.
				sDownloadingBiz.remove(bizVersion.bid);
				//15秒后重试一次
				if(reTry == false&&bidInfo != null&&PreferenceUtil.getBidErrorCount(context, bizVersion.bid) > 0){
					final BidInfo retryBidInfo = bidInfo;
					TimerTask timerTask = new TimerTask(){
						@Override
						public void run() {
							Utils.xlog(TAG, "downloadRemoteBundle retry");
							downloadRemoteBundle(context, bizVersion, retryBidInfo, true, null);
						}
						
					};
					new Timer().schedule(timerTask, 15000);
				}
			}
		});
	}
	/**
	 * 初始化时调用
	 */
	public static void initBundleInfo(final Context context){
		// Synchronous initialisation that does not start polling.
		initBundleInfo(context, false);
	}
	/**
	 * Rebuilds all maps on the executor, then blocks the caller on sInitCompleted. Since the
	 * condition is never closed, only the first call waits for the load to finish.
	 */
	public static void initBundleInfo(final Context context,final boolean asyncInit){
		BundleWorker.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Utils.xlog(TAG, "initBundleInfo");
				try {
					// Resetting the cached response makes the next getRnCheckResp reparse it from
					// preferences.
					sRnCheckResp = null;
					sBundleInfoMap.clear();
					sBundleAssetsMap.clear();
					sBundleLogsMap.clear();
					// The order matters: assets, then installed bundles, then test bundles, so
					// loadLocalBundleInfo can compare each layer with the one before it.
					loadAssetsBundleInfo(context);
					loadLocalBundleInfo(context, 1);
					loadLocalBundleInfo(context, 2);
				} finally {
					Utils.xlog(TAG, "initBundleInfo completed");
					// Opened in finally, so waiting threads are released even if loading throws.
					sInitCompleted.open();
				}
				// With asyncInit set, polling starts after loading, on the same worker thread.
				if(asyncInit){
					Utils.xlog(TAG, "initBundleInfo startCheck");
					startCheckBundleInfo(context);
				}
			}
		});
		sInitCompleted.block();
	}
	/**
	 * 检查更新
	 */
	public static void checkBundleInfo(final Context context){
		// Runs one full check on the executor. It does not start polling, but if polling is
		// already on and no poll is pending, this run schedules the next one.
		Utils.xlog(TAG, "checkBundleInfo");
		BundleWorker.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				checkBundleVersion(context, false);
			}
		});
	}
	/**
	 * 检查更新
	 */
	public static void recheckBundleInfo(final Context context){
		// Retry pass: reuses the cached check data when present and downloads only bids whose
		// error count is above 0.
		Utils.xlog(TAG, "recheckBundleInfo");
		BundleWorker.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				checkBundleVersion(context, true);
			}
		});
	}
	/**
	 * Does nothing when a timer already exists. Otherwise it creates the timer and runs a first
	 * check, which then schedules each later poll itself.
	 */
	public static void startCheckBundleInfo(final Context context){
		if(sCheckPollingTimer != null){
			Utils.xlog(TAG, "startCheckBundleInfo return");
			return;
		}
		Utils.xlog(TAG, "startCheckBundleInfo");
		synchronized(BundleManager.class){
			// Reset because a poll cancelled by stopCheckBundleInfo never clears the flag itself.
			sCheckPollingScheduled = false;
			sCheckPollingTimer = new Timer();
		}
		BundleWorker.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				checkBundleVersion(context, false);
			}
		});
	}
	/**
	 * Cancelling drops any pending poll, and nulling the timer stops checkBundleVersion from
	 * rescheduling. A check already running is not interrupted.
	 */
	public static void stopCheckBundleInfo(){
		Utils.xlog(TAG, "stopCheckBundleInfo");
		if(sCheckPollingTimer != null){
			try {
				sCheckPollingTimer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sCheckPollingTimer = null;
		}
	}
	/**
	 * Case-sensitive lookup by bid, unlike the case-insensitive searches over the cached response.
	 */
	private static BidInfo getBidInfo(List<BidInfo> bidInfos,BidVersion bidVersion){
		if(bidInfos != null && bidVersion != null){
			for(int i=0;i<bidInfos.size();++i){
				BidInfo bidInfo = bidInfos.get(i);
				if(TextUtils.equals(bidInfo.getBid(),bidVersion.bid))
					return bidInfo;
			}
			return null;
		}
		return null;
	}
	/**
	 * Case-sensitive match; a bid not in the list gets a new BidVersion with version "0" and no
	 * builtInVersion. It returns null only when either argument is null.
	 */
	private static BidVersion getBidVersion(List<BidVersion> bidVersions,BidInfo bidInfo){
		if(bidVersions != null && bidInfo != null){
			for(BidVersion versionTemp:bidVersions){
				if(TextUtils.equals(bidInfo.getBid(), versionTemp.bid))
					return versionTemp;
			}
			BidVersion bidVersion = new BidVersion();
			bidVersion.bid = bidInfo.getBid();
			bidVersion.version = "0";
			return bidVersion;
		}
		return null;
	}
	/**
	 * Version info from getBundleInfo, so it may read disk. An unknown bid gets version "0", which
	 * the server and BundleWorker receive as the installed version.
	 */
	private static BidVersion getBidVersion(Context context,String bid){
		BundleInfo bundleInfo = getBundleInfo(context,bid);
		BidVersion bidVersion = new BidVersion();
		if(bundleInfo != null){
			bidVersion.bid = bid;
			bidVersion.version = bundleInfo.version;
			BundleInfo assetsBundleInfo = sBundleAssetsMap.get(bidVersion.bid);
			if(assetsBundleInfo != null)
				bidVersion.builtInVersion = assetsBundleInfo.version;
		}else{
			bidVersion.bid = bid;
			bidVersion.version = "0";
		}
		return bidVersion;
	}
	/**
	 * Reads bundle.json for one source: assets for from 0, otherwise the folder given by
	 * getBundlePath. A parsed result is cached in sBundleInfoMap, and assets copies are also
	 * recorded as built-in with status 1. It returns null on empty content or any error.
	 */
	private static  BundleInfo readBundleInfo(Context context,String bid,int from){
		Utils.xlog(TAG,bid +" readBundleInfo from:"+from);
		BundleInfo bundleInfo = null;
		try{
			String content = null;
			if(from == 0)
				content = FileUtil.readAssetsFile(context, "bundle_android/"+bid+"/bundle.json");
			else
				content = FileUtil.readSDCardFile(context, getBundlePath(context, from)+"/"+bid+"/bundle.json");
			Utils.xlog(TAG,bid +" getBundleInfo:"+content);
			if(!TextUtils.isEmpty(content)){
				bundleInfo = JsonUtils.fromJson(content,BundleInfo.class);
				bundleInfo.from = from;
				if(from == 0){
					bundleInfo.status = 1;//assets 无需要下载
					sBundleAssetsMap.put(bid, bundleInfo);
				}
				sBundleInfoMap.put(bid, bundleInfo);
			}
		}catch (Exception e) {
			Utils.printStackTrace(TAG,e.getStackTrace());
		}
		return bundleInfo;
	}
	/**
	 * Returns the cached entry, or on a miss tries the test folder, then bundle_android, then
	 * assets, caching the first one found. Unlike init, this path does not compare versions across
	 * sources.
	 */
	public static BundleInfo getBundleInfo(Context context,String bid){
		if(TextUtils.isEmpty(bid))return null;
		BundleInfo bundleInfo = sBundleInfoMap.get(bid);
		if(bundleInfo == null){
			bundleInfo = readBundleInfo(context, bid, 2);
			if(bundleInfo == null){
				bundleInfo = readBundleInfo(context, bid, 1);
				if(bundleInfo == null){
					bundleInfo = readBundleInfo(context, bid, 0);
				}
			}
		}
		return bundleInfo;
	}
	/**
	 * Drops the cached entry so the next read picks up bundle.json from disk again, in
	 * getBundleInfo's order.
	 */
	public static BundleInfo updateBundleInfo(Context context,String bid){
		sBundleInfoMap.remove(bid);
		return getBundleInfo(context, bid);
	}
	/**
	 * Updates the map and writes bundle.json into the folder for bundle.from; any value other than
	 * 1, including 0, writes under bundle_android/test.
	 */
	public static void saveBundleInfo(Context context,String bid,BundleInfo bundle){
		if(bundle==null)return;
		try{
			sBundleInfoMap.put(bid, bundle);
			FileUtil.saveFileToSDCard(getBundlePath(context,bundle.from)+"/"+bid, "bundle.json", JsonUtils.toJson(bundle).getBytes());
		}catch (Exception e) {
			Utils.printStackTrace(TAG,e.getStackTrace());
		}
	}
	
	/**
	 * Reads only the map, so it returns null for a bid not yet loaded, without touching disk.
	 */
	public static String getBundleVersion(String bid)
	{
		BundleInfo bundle = sBundleInfoMap.get(bid);
		if(bundle != null)
			return bundle.version;
		return null;
	}
	/**
	 * Snapshot of bid to version for every entry in sBundleInfoMap.
	 */
	public static  Map getAllBundleVersions()
	{
		Map map = new HashMap();
		try{
			for(String tempBid:sBundleInfoMap.keySet()){
				BundleInfo bundleInfo = sBundleInfoMap.get(tempBid);
				if(bundleInfo != null){
					map.put(tempBid, bundleInfo.version);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * True when the cached check entry has isforce 1 and either no local bundle exists or the
	 * server version compares above the local pjtVersion, not version. Only cached check data is
	 * used, with no network call.
	 */
	private static boolean isBundleVersionForce(Context context,String bid)
	{
		BundleInfo bundleInfo = getBundleInfo(context,bid);
		BidInfo bidInfo = getLocalBidInfo(context, bid);
		if(bidInfo != null && bidInfo.getIsforce() == 1 && (bundleInfo == null||Utils.compareVersion(bidInfo.getVersion(), bundleInfo.pjtVersion)>0)){
			Utils.xlog(TAG,bid+" isBundleVersionForce:"+bidInfo.getVersion());
			return true;
		}
		return false;
	}
	
	/**
	 * bundle bundle.json是否存在
	 */
	private static boolean isBundleFileExist(Context context,String bid,String loadVersion){
		// A requested loadVersion that compares above the local version counts as missing, which
		// sends loadBizModule down the download path.
		BundleInfo bundleInfo = getBundleInfo(context,bid);
		if(bundleInfo != null&&Utils.compareVersion(loadVersion, bundleInfo.version)>0){
			return false;
		}
		String bundlePath = getBundleFilePath(context,bid,"bundle.json");
		Utils.xlog(TAG,"isBundleFileExist:"+bundlePath);
		if(TextUtils.isEmpty(bundlePath)){
			return false;
		}
		return true;
	}
	private static String getBundleFilePath(Context context,String bid,String fileName){
		try {
			String bundlePath = context.getFilesDir().getAbsolutePath() + "/bundle_android/test/" + bid + "/"+fileName;
			File bundleFile = new File(bundlePath);
			if (bundleFile.exists()&&bundleFile.length()>0) {
				return "file://"+bundlePath;
			}
			bundlePath = context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bid + "/"+fileName;
			bundleFile = new File(bundlePath);
			if (bundleFile.exists()&&bundleFile.length()>0) {
				return "file://"+bundlePath;
			}
			bundlePath = "bundle_android/" + bid + "/"+fileName;
			InputStream inputStream = context.getResources().getAssets().open(bundlePath);
			if(inputStream != null){
				inputStream.close();
				return "assets://"+bundlePath;
			}
		} catch (Exception e) {
			Utils.printStackTrace(TAG,e.getStackTrace());
		}

		return "";
	}
	/**
	 * 获取脚本文件路径
	 */
	private static String getScriptPath(Context context,String bid,String fileName){
		String bundlePath = context.getFilesDir().getAbsolutePath() + "/bundle_android/test/" + bid + "/"+fileName;
		File bundleFile = new File(bundlePath);
		if (bundleFile.exists()&&bundleFile.length()>0) {
			return "file://"+bundlePath;
		}
		bundlePath = context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bid + "/"+fileName;
		bundleFile = new File(bundlePath);
		if (bundleFile.exists()&&bundleFile.length()>0) {
			return "file://"+bundlePath;
		}
		return "assets://"+"bundle_android/" + bid + "/"+fileName;
	}
	/**
	 * Opens bundle.json from the first non-empty source in the same order; a missing asset throws.
	 * The caller closes the stream.
	 */
	private static java.io.InputStream getBundleInputStream(Context context,String bid)throws Exception{
		InputStream is = null;
		File file = new File(context.getFilesDir().getAbsolutePath()+"/bundle_android/test/"+bid+"/bundle.json");
		//读取文件内容  
		if(file.exists()&&file.length()>0){
			is = new FileInputStream(file);
		}else{
			file = new File(context.getFilesDir().getAbsolutePath()+"/bundle_android/"+bid+"/bundle.json");
			if(file.exists()&&file.length()>0){
				is = new FileInputStream(file);
			}else{
				is =  context.getResources().getAssets().open("bundle_android/"+bid+"/bundle.json");
			}
		}
		return is;
	}
	/**
	 * Same source order as getBundleInputStream, for the script file named by bundle.json.
	 */
	private static java.io.InputStream getJsInputStream(Context context,String bid,String fileName)throws Exception{
		InputStream is = null;
		File file = new File(context.getFilesDir().getAbsolutePath()+"/bundle_android/test/"+bid+"/"+fileName);
		//读取文件内容  
		if(file.exists()&&file.length()>0){
			is = new FileInputStream(file);
		}else{
			file = new File(context.getFilesDir().getAbsolutePath()+"/bundle_android/"+bid+"/"+fileName);
			if(file.exists()&&file.length()>0){
				is = new FileInputStream(file);
			}else{
				is =  context.getResources().getAssets().open("bundle_android/"+bid+"/"+fileName);
			}
		}
		return is;
	}
	/**
	 * Loads a bundle through BundleWorker on the executor, trying once more after a failure, and
	 * reports through EZHybridRefreshEvent. Status "-2" means the load failed or the resulting
	 * version is still below loadVersion; "1" means success. The event goes to originalBiz when
	 * given, else to biz.
	 */
	private static void loadRemoteBundle(final Context context,final String biz,final String loadVersion,final String originalBiz){
		if(sLoadloadingBiz.contains(biz))
			return;
		sLoadloadingBiz.add(biz);
		BundleWorker.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// Built from the current local version, so BundleWorker receives what is installed
				// now.
				BidVersion bidVersion = getBidVersion(context, biz);
				boolean result = false;
				result = BundleWorker.getInstance(context).loadRemoteBundle(bidVersion);
				if(result == false){//重试
					result = BundleWorker.getInstance(context).loadRemoteBundle(bidVersion);
				}
				if(result == false){
					WritableMap map = Arguments.createMap();
					map.putString("loadBizModuleStatus", "-2");
					if(originalBiz!=null)
						EventBus.getDefault().post(new EZHybridRefreshEvent(originalBiz, map));
					else
						EventBus.getDefault().post(new EZHybridRefreshEvent(biz, map));
				}else{//下载成功
					// Reread after the load, since BundleWorker may have installed a newer copy.
					BundleInfo bundleInfo = getBundleInfo(context,biz);
					if(loadVersion!=null&&Utils.compareVersion(loadVersion, bundleInfo.version)>0){//加载的版本不存在
						WritableMap map = Arguments.createMap();
						map.putString("loadBizModuleStatus", "-2");
						if(originalBiz!=null)
							EventBus.getDefault().post(new EZHybridRefreshEvent(originalBiz, map));
						else
							EventBus.getDefault().post(new EZHybridRefreshEvent(biz, map));
					}else{
						WritableMap map = Arguments.createMap();
						map.putString("loadBizModuleStatus", "1");
						if(originalBiz!=null)
							EventBus.getDefault().post(new EZHybridRefreshEvent(originalBiz, map));
						else
							EventBus.getDefault().post(new EZHybridRefreshEvent(biz, map));
					}
				}
				sLoadloadingBiz.remove(biz);
			}
		});
	}
	/**
	 * Passes the current version info to BundleWorker before loadBizModule reads the files.
	 */
	private static void loadLocalBundle(final Context context,final String bid){
		BidVersion bidVersion = getBidVersion(context, bid);
		BundleWorker.getInstance(context).loadLocalBundle(bidVersion);
	}

	public static void loadBizModule(final Context context,final String bid,final Promise promise){
		loadBizModule(context, bid, null, null, promise);
	}

	/**
	 * Waits for init, then chooses the local or the remote path. The local path reads bundle.json
	 * and the script it names, then resolves the promise with the script and its metadata. A
	 * forced update, or a missing or too-old bundle, rejects with "-3" and starts
	 * loadRemoteBundle.
	 */
	public static void loadBizModule(final Context context,final String bid,final String loadVersion,final String originalBiz, final Promise promise){
		sInitCompleted.block();
		// A hidden bid posts status "-1" and returns without resolving or rejecting the promise,
		// so the caller learns of it only through the event.
		if(getBizHide(context,bid)){
			WritableMap map = Arguments.createMap();
			map.putString("loadBizModuleStatus", "-1");
			EventBus.getDefault().post(new EZHybridRefreshEvent(bid, map));
			return;
		}
		boolean isVersionForce = isBundleVersionForce(context,bid);
		if(isVersionForce == false&&isBundleFileExist(context,bid,loadVersion)){
			loadLocalBundle(context,bid);
			InputStream is  = null;
			InputStreamReader bundleIsr = null;
			InputStreamReader isr = null;
			StringBuilder sb = null;
			BufferedReader br = null;
			try {
				String configString = null;
				String jsContent = null;
				BundleInfo bundleInfo = null;
				is = getBundleInputStream(context,bid);
				bundleIsr=new InputStreamReader(is); 
				br = new BufferedReader(bundleIsr);
				String line=null;
				sb=new StringBuilder();
				while((line=br.readLine())!=null){
					sb.append(line);
				}
				configString = sb.toString();
				Utils.xlog(TAG,bid + " loadBizModule:"+configString);
				bundleInfo = JsonUtils.fromJson(configString,BundleInfo.class);

				is = getJsInputStream(context,bid,bundleInfo.fileName);
				isr=new InputStreamReader(is);
				br = new BufferedReader(isr);
				line=null;
				sb=new StringBuilder();
				while((line=br.readLine())!=null){
					sb.append(line);
				}
				jsContent = sb.toString();
				if(bundleInfo == null || TextUtils.isEmpty(jsContent)){
					WritableMap map = Arguments.createMap();
					map.putString("loadBizModuleStatus", "-1");
					EventBus.getDefault().post(new EZHybridRefreshEvent(bid, map));
				}else{
					Utils.dclog(bid, new RnBadBundleEvent(
							bid, bundleInfo.version, 10001, 0, ""));
					Utils.dclog(bid, new RnBadBundleEvent(
							bid, bundleInfo.version, 10006, 0, ""));
					WritableMap map = Arguments.createMap();
					map.putString("script",jsContent);
					map.putString("entryName",bundleInfo.entryName);
					map.putString("version",bundleInfo.version);
					map.putString("pjtVersion",bundleInfo.pjtVersion);
					map.putString("pubVersion",bundleInfo.pubVersion);
					// scriptPath comes from the same source order as the streams read above.
					map.putString("scriptPath",getScriptPath(context,bid,bundleInfo.fileName));
					promise.resolve(map);
				}
			} catch (Exception e) {
				Utils.printStackTrace(TAG,e.getStackTrace());
				WritableMap map = Arguments.createMap();
				map.putString("loadBizModuleStatus", "-1");
				EventBus.getDefault().post(new EZHybridRefreshEvent(bid, map));
			}finally{
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bundleIsr != null){
					try {
						bundleIsr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(isr != null){
					try {
						isr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			// The rejection comes first; the final result arrives later as the refresh event from
			// loadRemoteBundle.
			promise.reject("-3", "downloading bundle");
			loadRemoteBundle(context,bid, loadVersion, originalBiz);
		}
	}
	/**
	 * Logs the load, then marks the bundle as good (status 1, errCount 0) and writes it back once,
	 * skipping the write when status is already 1.
	 */
	public static void loadBundleSuccess(Context context,String bid){
		Utils.xlog(TAG,"loadBundleSuccess:"+bid);
		BundleInfo bundleInfo = getBundleInfo(context,bid);
		Utils.dclog(bid, new RnBadBundleEvent(
				bid, bundleInfo!=null?bundleInfo.version:"0", 10001));
		if(bundleInfo!=null&&bundleInfo.status!= 1){
			bundleInfo.status= 1;
			bundleInfo.errCount = 0;
			saveBundleInfo(context,bid , bundleInfo);
		}
	}
	/**
	 * Downloads using the cached check entry; when none is cached, the download task fetches a
	 * single-bid check first.
	 */
	public static void updateBizModule(Context context,String bid)
	{
		Utils.xlog(TAG,"updateBizModule:"+bid);
		BidVersion bidVersion = getBidVersion(context, bid);
		BidInfo bidInfo = getLocalBidInfo(context, bid);
		downloadRemoteBundle(context,bidVersion,bidInfo);
	}
	/**
	 * Per-bid hide flag kept in preferences; while set, loadBizModule reports status "-1" and does
	 * not load.
	 */
	public static boolean getBizHide(Context context,String bid){
		return PreferenceUtil.getBidHide(context, bid);
	}
	public static void setBizHide(Context context,String bid,boolean hide){
		PreferenceUtil.setBidHide(context, bid , hide);
	}
}
