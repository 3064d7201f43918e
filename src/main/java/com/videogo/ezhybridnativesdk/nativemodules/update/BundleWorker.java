/*
 * Keeps hot-update bundles for each bid on local storage: it gets a bid's configuration, reuses or
 * downloads an archive, verifies it by MD5, turns an incremental patch into a full bundle, and
 * deploys it into a formal or a test slot. Everything lives under filesDir/bundle_android, where
 * <bid> is the formal copy, test/<bid> the test copy, tmp/<bid> the verified archive cache and
 * diff/ the working area for patch merging. loadRemoteBundle and downloadRemoteBundle run the
 * network path. loadLocalBundle applies cached archives and promotes or drops slots according to
 * the BundleInfo kept by BundleManager, while checkLocalBundle re-validates what is on disk. Each
 * step reports a success event through Utils, and on failure a second event that carries an error
 * message.
 */
package com.videogo.ezhybridnativesdk.nativemodules.update;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.videogo.ezhybridnativesdk.nativemodules.BundleException;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.utils.ByteUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.DiffUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.FileUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.JsonUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.PreferenceUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * One instance per process owns the four directories, and every method works on shared files keyed
 * only by bid; no instance method synchronizes, so callers decide how work on one bid is ordered.
 */
public class BundleWorker{

    /**
     * Created on the first getInstance call and never replaced, so the application context of that
     * first caller is used for the life of the process.
     */
    private static BundleWorker mInstance;
    /**
     * Shared pool of five threads handed out by getExecutor; nothing in this class submits work to
     * it, so callers choose what runs there.
     */
    private static Executor sExecutor = Executors.newFixedThreadPool(5);

    /**
     * Root folder, filesDir/bundle_android; a subfolder named after the bid here is the formal
     * deployed bundle.
     */
    private final File bundleDir;
    /**
     * Holds test/<bid>, the second slot that updateLocalBundle fills when a formal copy already
     * exists.
     */
    private final File testDir;
    /**
     * Holds tmp/<bid>, the downloaded archive that passed verification, plus in-flight downloads
     * named <bid>.<hex> until they are renamed.
     */
    private final File tmpDir;
    /**
     * Working area: diff/<bid> holds the unzipped patch and diff/<bid>-new holds the merged full
     * bundle that updateLocalBundle later renames into place.
     */
    private final File diffDir;
    /**
     * Application context, so keeping it in the singleton does not hold on to an Activity.
     */
    private Context context;

    private static String TAG = "BundleWorker";

    /**
     * Lazily creates the singleton, checking once outside and once inside the class lock so that
     * concurrent first calls build only one worker; the context argument of later calls is
     * ignored.
     */
    public static BundleWorker getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BundleWorker.class) {
                if (mInstance == null) {
                    mInstance = new BundleWorker(context);
                }
            }
        }
        return mInstance;
    }

    public static Executor getExecutor() {
        return sExecutor;
    }

    /**
     * Creates the folders in the order root, test, tmp, diff, because each subfolder is made with
     * mkdir and needs the root to exist first; a failed mkdir is only logged, so a missing folder
     * shows up later as failing file operations.
     */
    private BundleWorker(Context context) {
        this.context = context.getApplicationContext();
        bundleDir = new File(context.getFilesDir().getAbsolutePath() + "/bundle_android");
        if (!bundleDir.exists()) {
            if (!bundleDir.mkdir()) {
                Utils.xlog(TAG, "bundle_android mkdir fail");
            }
        }
        testDir = new File(bundleDir, "test");
        if (!testDir.exists()) {
            if (!testDir.mkdir()) {
                Utils.xlog(TAG, "test mkdir fail");
            }
        }
        tmpDir = new File(bundleDir, "tmp");
        if (!tmpDir.exists()) {
            if (!tmpDir.mkdir()) {
                Utils.xlog(TAG, "tmp mkdir fail");
            }
        }
        // Startup cleanup: names containing a dot are the <bid>.<hex> partial downloads from
        // downloadBundleFile, while finished caches are named just <bid> and are kept.
        File[] tmpFiles = tmpDir.listFiles();
        if (tmpFiles != null) {
            for (File f : tmpFiles) {
                if (f.getName().contains(".")) {
                    // 清理无用的临时文件
                    if (!f.delete()) {
                        Utils.xlog(TAG, "tmp delete fail");
                    }
                }
            }
        }
        diffDir = new File(bundleDir, "diff");
        if (!diffDir.exists()) {
            if (!diffDir.mkdir()) {
                Utils.xlog(TAG, "diff mkdir fail");
            }
        }
    }

    /**
     * 获取对应bid的最新信息
     */
    private BidInfo getBidInfo(BidVersion bundle, boolean isRemote) {
        // A null bundle gives null. The local config is used until its expire time; after that, or
        // when none is stored, a remote fetch happens only if isRemote is true, and otherwise the
        // expired local config (or null) is returned unchanged.
        if (bundle == null) {
            return null;
        }
        Utils.xlog(TAG, bundle.bid + " getBidInfo " + (isRemote ? "remote" : "local"));
        // 先获取本地最新的配置
        BidInfo bidInfo = BundleManager.getLocalBidInfo(context, bundle.bid);
        // 本地配置不存在，或是配置已过期
        if (bidInfo == null || System.currentTimeMillis() > bidInfo.getExpireTime()) {
            Utils.xlog(TAG, bundle.bid + " getBidInfo to getRemoteBidInfo");
            // 只有允许远程请求时才获取远程配置
            if (isRemote) {
                bidInfo = BundleManager.getRemoteBidInfo(context, bundle);
            }
        }
        return bidInfo;
    }

    /**
     * Network update for a BidInfo the caller already holds: unlike loadRemoteBundle it neither
     * fetches config nor touches the error count, and it does not handle removal (flag 2).
     */
    public boolean downloadRemoteBundle(BidVersion bundle, BidInfo newBidInfo) {
        if (bundle == null || newBidInfo == null) {
            return false;
        }
        Utils.xlog(TAG, bundle.bid + " downloadRemoteBundle:" + newBidInfo.getFlag() +
                ", url:" + newBidInfo.getDownloadUrl());
        // 标记不为1或下载地址为空时，不需要下载
        if (newBidInfo.getFlag() != 1 ||
                TextUtils.isEmpty(newBidInfo.getDownloadUrl())) {
            return false;
        }
        String bundlePath;
        // 检查缓存文件是否可用
        File tmpFile = new File(tmpDir, bundle.bid);
        // A cached tmp/<bid> is reused only if it is non-empty and its MD5 matches the new
        // fileHash; when no hash is given the cache is never trusted and the archive is fetched
        // again.
        if (tmpFile.exists() && tmpFile.length() > 0 &&
                !TextUtils.isEmpty(newBidInfo.getFileHash()) &&
                checkFileHash(newBidInfo.bid, newBidInfo.fileHash, tmpFile)) {
            bundlePath = tmpFile.getAbsolutePath();
        }
        else {
            // 标记删除之前的缓存
            tmpFile.deleteOnExit();
            // 缓存不存在/已损坏/过期时，需要重新下载
            bundlePath = downloadBundleFile(newBidInfo, tmpFile);
        }
        Utils.xlog(TAG, "downloadRemoteBundle bundlePath:" + bundlePath);
        // Only an increment (isIncrement == 1) goes through mergeBundleIncrement, and a full
        // archive counts as merged. updateLocalBundle runs only after a successful merge because
        // || stops at !merged. For an increment it needs the diff/<bid>-new folder that the merge
        // leaves behind.
        if (!TextUtils.isEmpty(bundlePath)) {
            //合并并检测zip包完整性
            boolean merged = newBidInfo.isIncrement != 1 || mergeBundleIncrement(bundle, bundlePath);
            // 将动态包部署到本地
            if (!merged || !updateLocalBundle(bundle, bundlePath, newBidInfo.isIncrement) && newBidInfo.isIncrement == 1) {
                return false;
            }
        }
        // A null path from a failed download gives false.
        return !TextUtils.isEmpty(bundlePath);
    }

    /**
     * Sends a timing event with two durations. The first runs from the bid's stored check time, or
     * from startTime when none is stored (<= 0); the second runs from startTime. For example,
     * checkTime 1000, startTime 5000 and end 8000 give 7000 and 3000 ms; with checkTime 0 both are
     * 3000.
     */
    private void reportRnBundleUpdateEvent(BidInfo bidInfo, long startTime) {
        if (bidInfo == null) {
            return;
        }
        long checkTime = BundleManager.getRnCheckTime(context, bidInfo.bid);
        Utils.xlog(TAG, bidInfo.bid + " reportRnBundleUpdateEvent checkTime:" + checkTime);
        long endTime = System.currentTimeMillis();
        Utils.dclog(bidInfo.bid,
                new RnBundleUpdateEvent(bidInfo.bid,
                        bidInfo.version,
                        endTime - (checkTime > 0 ? checkTime : startTime),
                        endTime - startTime)
        );
    }

    /**
     * Full remote path for one bid: fetch the config with network allowed, then act on its flag.
     * Flag 1 reuses or downloads the archive, merges it if incremental and deploys it, and only
     * that returns true. Flag 2 removes the cache, test and formal copies. Any other flag does
     * nothing. PreferenceUtil's per-bid error count rises by one on a missing config or a failed
     * flag-1 update, and is reset to 0 on success.
     */
    public boolean loadRemoteBundle(BidVersion bundle) {
        if (bundle == null) {
            return false;
        }
        Utils.xlog(TAG, "loadRemoteBundle:" + bundle.bid);
        // 获取最新的bid配置
        BidInfo bidInfo = getBidInfo(bundle, true);
        if (bidInfo == null) {
            // 获取配置文件失败的错误统计
            PreferenceUtil.setBidErrorCount(context, bundle.bid,
                    PreferenceUtil.getBidErrorCount(context, bundle.bid) + 1);
        } else {
            Utils.xlog(TAG, "loadRemoteBundle flag:" + bidInfo.getFlag());
            String bundlePath = null;
            switch (bidInfo.getFlag()) {
                case 1: {
                    // 检查缓存文件是否可用
                    File tmpFile = new File(tmpDir, bundle.bid);
                    // Same cache rule as in downloadRemoteBundle: a non-empty file whose MD5
                    // matches the config hash, otherwise a fresh download.
                    if (tmpFile.exists() && tmpFile.length() > 0 &&
                            !TextUtils.isEmpty(bidInfo.getFileHash()) &&
                            checkFileHash(bidInfo.bid, bidInfo.fileHash, tmpFile)) {
                        bundlePath = tmpFile.getAbsolutePath();
                    }
                    else {
                        // 标记删除之前的缓存
                        tmpFile.deleteOnExit();
                        // 缓存不存在/已损坏/过期时，需要重新下载
                        bundlePath = downloadBundleFile(bidInfo, tmpFile);
                    }
                    Utils.xlog(TAG, "loadRemoteBundle bundlePath:" + bundlePath);
                    // A failed download leaves bundlePath null and goes to the else branch.
                    // Otherwise updateLocalBundle is evaluated before the isIncrement test, so
                    // deployment is attempted whenever the merge step passed.
                    if (!TextUtils.isEmpty(bundlePath)) {
                        //合并并检测zip包完整性
                        boolean merged = bidInfo.isIncrement != 1 || mergeBundleIncrement(bundle, bundlePath);
                        // 将动态包部署到本地
                        if (merged && (updateLocalBundle(bundle, bundlePath, bidInfo.isIncrement) || bidInfo.isIncrement != 1)) {
                            // 获取bundle成功后，清除之前的错误统计
                            PreferenceUtil.setBidErrorCount(context, bundle.bid, 0);
                            return true;
                        }
                        // 获取bundle失败的错误统计
                        PreferenceUtil.setBidErrorCount(context, bundle.bid,
                                PreferenceUtil.getBidErrorCount(context, bundle.bid) + 1);
                    } else {
                        // 获取bundle失败的错误统计
                        PreferenceUtil.setBidErrorCount(context, bundle.bid,
                                PreferenceUtil.getBidErrorCount(context, bundle.bid) + 1);
                    }
                }
                // A failed flag-1 update falls out of the switch, after counting the error, and
                // returns false.
                break;
                // 下架
                case 2: {
                    // 清除缓存和bundle
                    FileUtil.deleteFile(tmpDir.getAbsolutePath() + "/" + bundle.bid);
                    // Removal leaves the error count as it is; updateBundleInfo is called after
                    // the deletes so that BundleManager's record of the bid is refreshed once the
                    // folders are gone.
                    FileUtil.delFolder(testDir.getAbsolutePath() + "/" + bundle.bid);
                    FileUtil.delFolder(bundleDir.getAbsolutePath() + "/" + bundle.bid);
                    BundleManager.updateBundleInfo(context, bundle.bid);
                }
                break;
            }
        }
        // Every path except a successful flag-1 update ends here, removal (flag 2) included.
        return false;
    }

    /**
     * Validates an unpacked bundle folder: bundle.json must parse into BundleInfo, the file it
     * names must exist and be non-empty, and when fileMD5 is set that file's MD5 must match.
     * Returns null when valid and an error message otherwise; an empty fileMD5 skips the hash
     * check.
     */
    private String checkBundleFiles(BidVersion bundle, String bundlePath) {
        String errorMsg = null;
        // The path is built by plain concatenation, so bundlePath must be the bundle's own folder,
        // e.g. bundle_android/test/<bid>, not its parent.
        String bundleInfoStr = FileUtil.readSDCardFile(context, bundlePath + "/bundle.json");
        Utils.xlog(TAG, bundle.bid + " bundleJson:" + bundleInfoStr);
        BundleInfo bundleInfo = null;
        if (!TextUtils.isEmpty(bundleInfoStr)) {
            bundleInfo = JsonUtils.fromJson(bundleInfoStr, BundleInfo.class);
        }
        if (bundleInfo == null ) {
            errorMsg = "check json file fail";
        } else {
            // 检查js文件是否可用
            File jsFile = new File(bundlePath + "/" + bundleInfo.fileName);
            if (jsFile.exists() && jsFile.length() > 0) {
                if (TextUtils.isEmpty(bundleInfo.fileMD5) ||
                        checkFileHash(bundleInfo.name, bundleInfo.fileMD5, jsFile)) {
                    Utils.xlog(TAG, bundle.bid + " mergeBundleIncrement success");
                }
                else {
                    errorMsg = "check js file fail";
                }
            }
            else {
                errorMsg = "check js file fail";
            }
        }
        return errorMsg;
    }

    /**
     * 增量包合成
     * @param bundle 版本信息
     * @param tmpPath 增量包文件路径
     * @return 合成是否成功
     */
    private boolean mergeBundleIncrement(BidVersion bundle, String tmpPath) {
        // errorMsg carries the first failure through both stages. An empty string means success,
        // which is why the final test uses isEmpty rather than a null check.
        String errorMsg = "";
        // 删除之前解压留下的垃圾文件
        FileUtil.delFolder(diffDir.getAbsolutePath() + "/" + bundle.bid);
        // 解压 patch，得到增量包文件路径
        File unzipFile = new File(diffDir.getAbsolutePath() + "/" + bundle.bid);
        // The unzip result is treated as success when empty. The patch is taken as the first entry
        // listed in diff/<bid>.
        errorMsg = FileUtil.decompression(tmpPath, unzipFile.getAbsolutePath());
        File[] patchFileArr = unzipFile.listFiles();    // files数组里面的第一个文件为patch文件
        // 解压失败或没有可用的patch文件
        if (!TextUtils.isEmpty(errorMsg) || patchFileArr == null || patchFileArr.length <= 0 || !patchFileArr[0].exists()) {
            // 删除解压目录
            FileUtil.delFolder(diffDir.getAbsolutePath() + "/" + bundle.bid);
            Utils.xlog(TAG, bundle.bid + " decompression fail:" + errorMsg);
            Utils.dclog(bundle.bid,
                    new RnBadBundleEvent(bundle.bid,
                            bundle.version,
                            10004,
                            errorMsg));
            Utils.rnHotUpdateErrorLog(bundle.bid, bundle.version, 10004, errorMsg);
            return false;
        }
        // Success report for the unzip step: the same code as the failure report above, but
        // without a message. Every step in this class reports this way.
        Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                bundle.version,
                10004));

        // Throwable is caught, so even an Error thrown by DiffUtil or by the check ends up in
        // errorMsg, and the cleanup and report below still run.
        try {
            // 删除之前合成留下的垃圾文件
            String newBundlePath = diffDir.getAbsolutePath() + "/" + bundle.bid + "-new";
            // Clears a bid-new folder left by an earlier failed run. On success the folder is left
            // in place for updateLocalBundle to rename, so the merge must come right before
            // deploying.
            FileUtil.delFolder(newBundlePath);
            // 将patch文件和基准包文件合成新的全量包资源文件
            DiffUtil.mergeIncrement(context, "bundle_android/" + bundle.bid, patchFileArr[0].getAbsolutePath(), newBundlePath);
            // 检查合成的新全量包中文件是否可用
            String checkError = checkBundleFiles(bundle, newBundlePath);
            if (checkError != null) {
                errorMsg = checkError;
            }
        } catch (Throwable t) {
            Utils.printStackTrace(TAG, t.getStackTrace());
            errorMsg = t.toString();
        }
        // 删除解压后的patch目录
        FileUtil.delFolder(diffDir.getAbsolutePath() + "/" + bundle.bid);

        // The unzipped patch folder has already been removed whatever the outcome, but a failed
        // diff/<bid>-new stays until the next merge clears it.
        if (!TextUtils.isEmpty(errorMsg)) {
            Utils.xlog(TAG, bundle.bid + " mergeBundleIncrement fail:" + errorMsg);
            Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                    bundle.version,
                    10009,
                    errorMsg));
            Utils.rnHotUpdateErrorLog(bundle.bid, bundle.version, 10009, errorMsg);
            return false;
        } else {
            Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                    bundle.version,
                    10009));
            return true;
        }
    }

    /**
     * 在本地部署下载的bundle
     */
    private boolean updateLocalBundle(BidVersion bundle, String bundlePath, int isIncrement) {
        // Deploys into one of two slots. Example for bid abc: with no bundle_android/abc, filePath
        // is bundle_android and the result is bundle_android/abc. With abc present and no
        // test/abc, the result goes to test/abc. With both present nothing is done and false is
        // returned, so at most one test copy waits at a time.
        Utils.xlog(TAG, "updateLocalBundle bundlePath:" + bundlePath + ", isIncrement:" + isIncrement);

        String filePath = null;

        // 优先更新正式环境版本
        if (!FileUtil.isFileExists(bundleDir.getAbsolutePath() + "/" + bundle.bid)) {
            filePath = bundleDir.getAbsolutePath();
        } else {
            // 检测是否已经存在测试版，已存在测试版时直接返回
            if (FileUtil.isFileExists(testDir.getAbsolutePath() + "/" + bundle.bid)) {
                return false;
            }

            filePath = testDir.getAbsolutePath();
        }

        // An increment is already a full folder from mergeBundleIncrement, so deploying it is a
        // rename. A full archive is unzipped straight into the slot's parent, so it must contain a
        // top folder named after the bid, because the check reads filePath/<bid>.
        if (isIncrement == 1) {
            String newBundlePath = diffDir.getAbsolutePath() + "/" + bundle.bid + "-new";
            if (!FileUtil.renameTo(newBundlePath, filePath + "/" + bundle.bid)) {
                Utils.xlog(TAG, bundle.bid + " updateLocalBundle renameTo fail");
                Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                        bundle.version,
                        10005,
                        "renameTo fail"));
                Utils.rnHotUpdateErrorLog(bundle.bid, bundle.version, 10005, "renameTo fail");
                return false;
            } else {
                Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                        bundle.version,
                        10005));
                // 删除合成时生成的文件
                FileUtil.delFolder(newBundlePath);
            }
        } else {
            Utils.xlog(TAG, "decompression filePath:" + filePath);
            String errorMsg = FileUtil.decompression(bundlePath, filePath);
            if (TextUtils.isEmpty(errorMsg)) {
                // 压缩包是否可以正常解压，并且解压后的文件是否可用
                errorMsg = checkBundleFiles(bundle, filePath + "/" + bundle.bid);
            }
            // A failed unzip or check removes the partly written <bid> folder, so the slot counts
            // as empty next time.
            if (!TextUtils.isEmpty(errorMsg)) {
                // 删除出错的文件
                FileUtil.delFolder(filePath + "/" + bundle.bid);
                Utils.xlog(TAG, bundle.bid + " decompression fail:" + errorMsg);
                Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                        bundle.version,
                        10004,
                        errorMsg));
                Utils.rnHotUpdateErrorLog(bundle.bid, bundle.version, 10004, errorMsg);
                return false;
            }
            Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                    bundle.version,
                    10004));
        }

        // 移除已部署的缓存文件
        FileUtil.deleteFile(bundlePath);
        // 更新bundle的信息
        BundleManager.updateBundleInfo(context, bundle.bid);
        // Reached only after a successful deploy. The cached archive (tmp/<bid> for the callers
        // here) has already been deleted, so loadLocalBundle will not apply it again.
        return true;
    }

    /**
     * 检查本地bundle是否可用
     */
    private void checkLocalBundle(BidVersion bundle) {
        // The test slot is checked first, and a broken copy is deleted and BundleManager
        // refreshed. The formal slot is checked only when the test copy failed or is absent, so a
        // valid test copy keeps the formal one from being checked. errorMsg ends as the result of
        // the last check made; with neither folder present it stays null and a success event is
        // sent.
        String errorMsg = null;
        // 优先检查测试版
        if (FileUtil.isFileExists(testDir.getAbsolutePath() + "/" + bundle.bid)) {
            String bundlePath = testDir.getAbsolutePath();
            errorMsg = checkBundleFiles(bundle, bundlePath + "/" + bundle.bid);
            if (!TextUtils.isEmpty(errorMsg)) {
                // 删除出错的文件
                FileUtil.delFolder(bundlePath + "/" + bundle.bid);
                BundleManager.updateBundleInfo(context, bundle.bid);
            }
        }
        // 测试版不存在或有问题的话，检查正式版
        if (!TextUtils.isEmpty(errorMsg) || !FileUtil.isFileExists(testDir.getAbsolutePath() + "/" + bundle.bid)) {
            if (FileUtil.isFileExists(bundleDir.getAbsolutePath() + "/" + bundle.bid)) {
                String bundlePath = bundleDir.getAbsolutePath();
                errorMsg = checkBundleFiles(bundle, bundlePath + "/" + bundle.bid);
                if (!TextUtils.isEmpty(errorMsg)) {
                    // 删除出错的文件
                    FileUtil.delFolder(bundlePath + "/" + bundle.bid);
                    BundleManager.updateBundleInfo(context, bundle.bid);
                }
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Utils.xlog(TAG, bundle.bid + " checkLocalBundle fail:" + errorMsg);
            Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                    bundle.version,
                    10010,
                    errorMsg));
            Utils.rnHotUpdateErrorLog(bundle.bid, bundle.version, 10010, errorMsg);
        } else {
            Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                    bundle.version,
                    10010));
        }
    }

    /**
     * 加载本地bundle
     */
    public boolean loadLocalBundle(final BidVersion bundle) {
        // Works from the stored config only, with no network. The flag decides the first step: 0
        // re-checks disk copies, 1 applies a non-empty cached archive or otherwise re-checks, and
        // 2 wipes everything. The BundleInfo is then read again, and its status decides the
        // result: true for status 0 or 1, false otherwise or when none is stored.
        if (bundle == null) {
            return false;
        }
        Utils.xlog(TAG, "loadLocalBundle:" + bundle.bid);
        // 获取最新的bid配置
        BidInfo bidInfo = getBidInfo(bundle, false);
        if (bidInfo != null) {
            BundleInfo bundleInfo = BundleManager.getBundleInfo(context, bundle.bid);
            switch (bidInfo.getFlag()) {
                case 0:
                    // Only a BundleInfo with a non-zero from has its disk copies validated; with
                    // no BundleInfo nothing is checked.
                    if (bundleInfo != null && bundleInfo.from != 0) {
                        checkLocalBundle(bundle);
                    }
                    break;
                case 1:
                    // 检查缓存是否非空
                    if (!FileUtil.isFileEmpty(tmpDir.getAbsolutePath() + "/" + bundle.bid)) {
                        // Before the cached archive is deployed, slots are cleared by from and
                        // status. from 2 acts on the test folder: it is promoted when status is 1
                        // and dropped when status is 0. from 1 with status 0 drops the formal
                        // folder. This frees the slot that updateLocalBundle then picks.
                        if (bundleInfo != null) {
                            Utils.xlog(TAG, bundle.bid + " update local bundle:" + bundleInfo.version + ", from:" + bundleInfo.from);
                            if (bundleInfo.from == 2 && bundleInfo.status == 1) {
                                // 删除正式版
                                FileUtil.delFolder(bundleDir.getAbsolutePath() + "/" + bundle.bid);
                                // 将测试版移为正式版
                                if (!FileUtil.renameTo(testDir + "/" + bundle.bid, bundleDir.getAbsolutePath() + "/" + bundle.bid)) {
                                    Utils.xlog(TAG, bundle.bid + " renameTo fail");
                                    Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                                            bundle.version,
                                            10005,
                                            "renameTo fail"));
                                    Utils.rnHotUpdateErrorLog(bundle.bid, bundle.version, 10005, "renameTo fail");
                                } else {
                                    Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                                            bundle.version,
                                            10005));
                                }
                                // 更新BundleInfo信息
                                BundleManager.updateBundleInfo(context, bundle.bid);
                            } else if (bundleInfo.from == 2 && bundleInfo.status == 0) {
                                // 删除测试版
                                FileUtil.delFolder(testDir.getAbsolutePath() + "/" + bundle.bid);
                                // 更新BundleInfo信息
                                BundleManager.updateBundleInfo(context, bundle.bid);
                            } else if (bundleInfo.from == 1 && bundleInfo.status == 0) {
                                // 删除正式版
                                FileUtil.delFolder(bundleDir.getAbsolutePath() + "/" + bundle.bid);
                                // 更新BundleInfo信息
                                BundleManager.updateBundleInfo(context, bundle.bid);
                            }
                        }
                        // 更新/启动新版本
                        updateLocalBundle(bundle, tmpDir.getAbsolutePath() + "/" + bundle.bid, bidInfo.isIncrement);
                    } else {
                        // No usable cache, so this is the same re-check as for flag 0.
                        if (bundleInfo != null && bundleInfo.from != 0) {
                            checkLocalBundle(bundle);
                        }
                    }
                    break;
                // Same removal as in loadRemoteBundle; afterwards the re-read BundleInfo decides
                // the return value.
                case 2: {
                    // 清除缓存和bundle
                    FileUtil.deleteFile(tmpDir.getAbsolutePath() + "/" + bundle.bid);
                    FileUtil.delFolder(testDir.getAbsolutePath() + "/" + bundle.bid);
                    FileUtil.delFolder(bundleDir.getAbsolutePath() + "/" + bundle.bid);
                    BundleManager.updateBundleInfo(context, bundle.bid);
                }
                break;
            }
        }
        // Read again rather than reusing the earlier bundleInfo, because the updateBundleInfo
        // calls above may have replaced it.
        BundleInfo bundleInfo = BundleManager.getBundleInfo(context, bundle.bid);
        if (bundleInfo != null) {
            Utils.xlog(TAG, bundle.bid + " status:" + bundleInfo.status + " errCount:" + bundleInfo.errCount);
            // With status 0 the load is counted in errCount and saved before returning true.
            // Nothing in this class resets errCount, so it grows with each load that sees status
            // 0.
            if (bundleInfo.status == 0) {
                bundleInfo.errCount++;
                BundleManager.saveBundleInfo(context, bundle.bid, bundleInfo);
                Utils.xlog(TAG, bundle.bid + " load bundle:" + bundleInfo.version);
                return true;
            } else if (bundleInfo.status == 1) {
                Utils.xlog(TAG, bundle.bid + " load bundle:" + bundleInfo.version + ", from:" + bundleInfo.from);
                // With status 1 and from 2, the test copy is promoted to the formal slot after the
                // old formal folder is deleted, and BundleManager is refreshed.
                if (bundleInfo.from == 2) {
                    // 删除正式版
                    FileUtil.delFolder(bundleDir.getAbsolutePath() + "/" + bundle.bid);
                    // 将测试版移为正式版
                    if (!FileUtil.renameTo(testDir + "/" + bundle.bid, bundleDir.getAbsolutePath() + "/" + bundle.bid)) {
                        Utils.xlog(TAG, bundle.bid + " renameTo fail");
                        Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                                bundle.version,
                                10005,
                                "renameTo fail"));
                        Utils.rnHotUpdateErrorLog(bundle.bid, bundle.version, 10005, "renameTo fail");
                    } else {
                        Utils.dclog(bundle.bid, new RnBadBundleEvent(bundle.bid,
                                bundle.version,
                                10005));
                    }
                    BundleManager.updateBundleInfo(context, bundle.bid);
                }
                return true;
            }
        }
        // No stored BundleInfo, or a status other than 0 or 1.
        return false;
    }

    /**
     * js文件和压缩包文件校验
     * @param name 用于日志的名称
     * @param fileHash 期望的md5值
     * @param file 待校验的文件
     * @return md5是否一致
     */
    private boolean checkFileHash(String name, String fileHash, File file) {
        // Streams the file through MD5 in 4096-byte chunks and compares the hex digest with
        // fileHash using String.equals, so the expected value must match ByteUtil's output
        // exactly, letter case included. Any exception, such as an unreadable file or a null
        // fileHash, is logged and yields false.
        boolean result = false;

        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.reset();

            FileInputStream in = null;
            in = new FileInputStream(file);
            int size = 4096;
            byte[] buf = new byte[size];
            int count = 0;
            while ((count = in.read(buf, 0, size)) != -1) {
                md5Digest.update(buf, 0, count);
            }
            in.close();

            String md5Hash = ByteUtil.byteArrayToHexString(md5Digest.digest());
            result = fileHash.equals(md5Hash);

            if (!result) {
                Utils.xlog(TAG, "fail to match " + name + " md5, "
                        + md5Hash + " / " + fileHash);
            }
        } catch (Exception e) {
            Utils.printStackTrace(TAG, e.getStackTrace());
            Utils.xlog(TAG, "fail to verify file " + file.getAbsolutePath()
                    + ", " + e.getMessage());
        }

        return result;
    }

    /**
     * Fetches the archive into a uniquely named temp file, verifies it, then renames it to
     * bundleFile, returning bundleFile's absolute path or null. Because of the temp name, a
     * half-written download never sits at bundleFile, and every failure deletes the temp file.
     */
    private String downloadBundleFile(BidInfo bidInfo, File bundleFile) {
        Utils.xlog(TAG, "start download " + bidInfo.getBid() + " from " + bidInfo.getDownloadUrl());
        long startTime = SystemClock.elapsedRealtime();
        long startRealTime = System.currentTimeMillis();
        boolean result = false;
        // nextInt(0xf000) + 0x1000 lies in 0x1000..0xffff, so the suffix is always four hex
        // digits: 0 gives 1000 and 0xefff gives ffff. The dot in the name lets the constructor's
        // cleanup delete leftovers.
        String suffix = Integer.toHexString(new SecureRandom().nextInt(0xf000) + 0x1000);
        final File tmpFile = new File(tmpDir, bidInfo.getBid() + "." + suffix);
        String errorMsg = "";

        try {
            // Network availability is required even when the url is a local path.
            if (!Utils.isNetworkAvailable(context)) {
                throw new BundleException("network is unavailable");
            }
            final String url = bidInfo.getDownloadUrl();
            // Any url starting with http, https included, is downloaded; anything else is treated
            // as a file path and copied.
            if (url.startsWith("http")) {
                final URL fileUrl = new URL(url);
                // 打开 URL 连接
                final HttpURLConnection conn;
                // 判断是http协议还是https协议
                if (fileUrl.getProtocol().toLowerCase().equals("https")) {
                    conn = (HttpsURLConnection) fileUrl.openConnection();
                }
                else {
                    conn = (HttpURLConnection) fileUrl.openConnection();
                }
                // 设置连接主机超时时间
                conn.setConnectTimeout(30000);
                // 设置从主机读取数据超时时间
                conn.setReadTimeout(30000);
                // 获取远程连接的内容，并返回输入流
                final InputStream in = conn.getInputStream();
                // 生成本地目标文件对象
                final FileOutputStream out = new FileOutputStream(tmpFile);
                // 将网络数据流写入本地临时文件
                final int bufferSize = 4096;
                final byte[] buf = new byte[bufferSize];
                int count = 0;
                while ((count = in.read(buf, 0, bufferSize)) != -1) {
                    out.write(buf, 0, count);
                }
                out.close();
                in.close();
                conn.disconnect();
            }
            else {
                final File srcFile = new File(url);
                final InputStream in = new FileInputStream(srcFile);
                // 生成本地目标文件对象
                final FileOutputStream out = new FileOutputStream(tmpFile);
                // 将本地源文件复制到临时文件
                final int bufferSize = 4096;
                final byte[] buf = new byte[bufferSize];
                int count = 0;
                while ((count = in.read(buf, 0, bufferSize)) != -1) {
                    out.write(buf, 0, count);
                }
                out.close();
                in.close();
            }

            // result becomes true only when the copy loop finished without an exception.
            result = true;
            Utils.xlog(TAG, "download " + bidInfo.getBid() + " from " + bidInfo.getDownloadUrl() + " success");
            Utils.dclog(bidInfo.getBid(), new RnBadBundleEvent(bidInfo.getBid(),
                    bidInfo.getVersion(),
                    10002));
        } catch (Exception e) {
            Utils.printStackTrace(TAG, e.getStackTrace());
            Utils.xlog(TAG, "fail to download " + bidInfo.getBid() +
                    " from " + bidInfo.getDownloadUrl() + ", " + e.getMessage());
            errorMsg = e.toString();
        }
        if (!result) {
            Utils.xlog(TAG, bidInfo.getBid() + " download fail");
            Utils.dclog(bidInfo.getBid(), new RnBadBundleEvent(bidInfo.getBid(),
                    bidInfo.getVersion(),
                    10002,
                    errorMsg));
            Utils.rnHotUpdateErrorLog(bidInfo.getBid(), bidInfo.getVersion(), 10002, errorMsg);
        }

        // 校验md5
        if (result && tmpFile.length() > 0 && !TextUtils.isEmpty(bidInfo.getFileHash())) {
            // Verification runs only for a non-empty file with a given hash. A failed match turns
            // result false, so the file is deleted below.
            result = checkFileHash(bidInfo.bid, bidInfo.fileHash, tmpFile);
            if (!result) {
                Utils.xlog(TAG, bidInfo.getBid() + " checkFileHash fail");
                Utils.dclog(bidInfo.getBid(), new RnBadBundleEvent(bidInfo.getBid(),
                        bidInfo.getVersion(),
                        10003,
                        "checkFileHash fail"));
                Utils.rnHotUpdateErrorLog(bidInfo.getBid(), bidInfo.getVersion(), 10003, "checkFileHash fail");
            }
            else {
                Utils.dclog(bidInfo.getBid(), new RnBadBundleEvent(bidInfo.getBid(),
                        bidInfo.getVersion(),
                        10003));
            }
        }

        // The parent of bundleFile is recreated if missing, then the verified temp file takes the
        // final name; a failed rename also counts as a failure.
        if (result) {
            // 移动到正式目录
            File bundleDir = bundleFile.getParentFile();
            bundleDir.mkdir();
            result = tmpFile.renameTo(bundleFile);
            if (!result) {
                Utils.xlog(TAG, "fail to move " + bidInfo.getBid() + " from " +
                        tmpFile.getAbsolutePath() + " to " + bundleFile.getAbsolutePath());
                Utils.dclog(bidInfo.getBid(), new RnBadBundleEvent(bidInfo.getBid(),
                        bidInfo.getVersion(),
                        10005,
                        "renameTo fail"));
                Utils.rnHotUpdateErrorLog(bidInfo.getBid(), bidInfo.getVersion(), 10005, "renameTo fail");
            }
            else {
                Utils.dclog(bidInfo.getBid(), new RnBadBundleEvent(bidInfo.getBid(),
                        bidInfo.getVersion(),
                        10005));
            }
        }

        if (!result) {
            // 删除下载失败的文件
            if (!tmpFile.delete()) {
                Utils.xlog(TAG, "delete tmp bundle fail");
            }
        }
        String bundlePath = null;
        // isFile confirms the renamed file is in place before the path is returned and timing is
        // reported. The logged duration uses elapsedRealtime, which clock changes do not affect.
        // reportRnBundleUpdateEvent gets the wall-clock startRealTime because it subtracts from
        // System.currentTimeMillis().
        if (result && bundleFile.isFile()) {
            long endTime = SystemClock.elapsedRealtime();
            Utils.xlog(TAG, bidInfo.getBid() + " (" + bundleFile.length() + " bytes) finished in " +
                    (endTime - startTime) + "ms");

            reportRnBundleUpdateEvent(bidInfo, startRealTime);
            bundlePath = bundleFile.getAbsolutePath();
        }
        return bundlePath;
    }
}
