/*
 * Builds a new bundle directory by combining the app's bundled assets with a folder of incremental
 * updates. mergeIncrement first copies the asset tree into a scratch folder named after the diff
 * folder plus "-base". It then walks the diff tree: a diff file with a counterpart in the scratch
 * copy is applied as a bspatch patch and the scratch original is deleted, while any other diff
 * file is copied unchanged. Whatever is still in the scratch tree is then moved into the output
 * and the scratch tree removed, so the order readDirAssets, readDiffDir, readBaseDir matters.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.videogo.bsdiff.PatchUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiffUtil {
    private static final String TAG = DiffUtil.class.getName();

    /**
     * 操作步骤:
     * 1.复制所有asset文件到baseDir
     * 2.遍历diffDir，如果在baseDir文件夹存在则用bspatch合并，如果没有则直接复制
     * 3.遍历baseDir，将剩余文件都移动到目标文件夹
     * 4.将baseDir中所有文件删除
     */
    public static void mergeIncrement(Context context, String assetPath, String diffDir, String newPath) throws IOException {
        //把资源放在新的文件夹，新文件夹的名字是增量文件夹名再加上“-base"
        String baseDir = diffDir + "-base";
        //将资源文件中的bundles里面的bundle复制到baseDir里面
        readDirAssets(context, assetPath, baseDir);
        //遍历diffDir，如果在baseDir文件夹存在则用bspatch合并，如果没有则直接复制
        try {
            // For example, diffDir /data/x/diff gives the scratch folder /data/x/diff-base, and a
            // diff file a/index.bundle with a matching a/index.bundle there is patched into
            // newPath/a/index.bundle.
            readDiffDir(context, baseDir, diffDir, newPath);
        } catch (IllegalStateException e) {
            // A failed patch is rethrown as IOException, so readBaseDir never runs and the scratch
            // folder and any partial output stay on disk.
            throw new IOException(e.getMessage(), e);
        }
        //遍历baseDir，将baseDir的文件都移动到目标文件目录
        readBaseDir(context, baseDir, newPath);
    }

    //遍历增量文件并做出patch
    private static void readDiffDir(Context context, String baseDir, String diffDir, String outDir) {
        //如果合并后的bundle的parch文件夹不存在则创建
        File newOut = new File(outDir);
        // The output folder is created before the existence check, so it exists even when there is
        // no diff folder.
        newOut.mkdirs();
        //增量文件夹
        File diffFile = new File(diffDir);
        // With no diff folder nothing is patched or copied, and the later readBaseDir step makes
        // the output a plain copy of the assets.
        if (!diffFile.exists()) {
            Utils.xlog(TAG, "Folder does not exist");
            return;
        }
        for (File file : diffFile.listFiles()) {
            Utils.xlog(TAG, "path:" + file.getAbsolutePath() + ", size:" + file.length());
            if (file.isDirectory()) {
                String olds = baseDir + "/" + file.getName();
                String news = outDir + "/" + file.getName();
                // Subfolders recurse with the matching subpaths in the base and output trees, so
                // the output keeps the diff tree's layout.
                readDiffDir(context, olds, file.getAbsolutePath(), news);
            } else {
                //如果asset文件夹中有这个文件，那么就需要使用bspatch先合并出完整文件才能继续
                if (FileUtil.isFileExists(baseDir + "/" + file.getName())) {
                    //做差量包合并
                    int patch = PatchUtils.patch(baseDir + "/" + file.getName(),
                            outDir + "/" + file.getName(), file.getAbsolutePath());
                    // A nonzero patch result stops the merge and is reported to the caller.
                    Utils.xlog(TAG, String.format("%s patch result:%s", file.getAbsolutePath(), patch));
                    // Only a zero result reaches the deletion of the base original below, which
                    // keeps readBaseDir from also moving the unpatched copy into the output.
                    if (patch != 0) {
                        throw new IllegalStateException(String.format("%s patch result:%s", file.getAbsolutePath(), patch));
                    }
                    //删除base文件
                    FileUtil.deleteFile(baseDir + "/" + file.getName());
                } else {
                    //直接复制到新的bundle的patch文件夹
                    boolean copy = FileUtil.copyFile(context, file.getAbsolutePath(), outDir + "/" + file.getName());
                    // A failed copy is only logged and does not stop the merge.
                    Utils.xlog(TAG, String.format("%s copy result:%s", file.getAbsolutePath(), copy));
                }
            }
        }
    }

    /**
     * Moves every file left in the scratch tree to the same relative place under outDir, recursing
     * into folders, and deletes each scratch folder after its contents are handled; if the scratch
     * folder is missing it just returns.
     */
    private static void readBaseDir(Context context, String baseDir, String outDir) {
        //新版本bundle目录
        File newOut = new File(outDir);
        //创建目标目录
        newOut.mkdirs();
        //base文件夹
        File baseFile = new File(baseDir);
        if (!baseFile.exists()) {
            Utils.xlog(TAG, "Folder does not exist");
            return;
        }
        for (File file : baseFile.listFiles()) {
            Utils.xlog(TAG, "path:" + file.getAbsolutePath() + ", size:" + file.length());
            if (file.isDirectory()) {
                String news = outDir + "/" + file.getName();
                readBaseDir(context, file.getAbsolutePath(), news);
            } else {
                boolean move = FileUtil.moveFile(context, file.getAbsolutePath(), outDir + "/" + file.getName());
                Utils.xlog(TAG, String.format("%s move result:%s", file.getAbsolutePath(), move));
            }
        }
        //删除base文件夹
        FileUtil.deleteFiles(baseDir);
    }

    /**
     * Recursively copies the asset folder assetPath into outDir; an empty assetPath means the
     * asset root, which is why no separator is added in that case.
     */
    public static void readDirAssets(Context context, String assetPath, String outDir) throws IOException {
        File newOut = new File(outDir);
        newOut.mkdirs();
        AssetManager assetManager = context.getAssets();
        for (String assetFileName : assetManager.list(assetPath)) {
            String fullAssetPath;
            if (assetPath.isEmpty())
                fullAssetPath = assetFileName;
            else
                fullAssetPath = String.format("%s/%s", assetPath, assetFileName);

            String targetFileName = String.format("%s/%s", outDir, assetFileName);
            // The asset API gives no direct directory test, so the kind is inferred from openFd: a
            // descriptor means a file, while a null descriptor or an exception means a directory,
            // unless the exception message contains "compressed", which marks a file.
            boolean isDirectory = true;
            int fileSize = 0;
            try {
                AssetFileDescriptor fd = assetManager.openFd(fullAssetPath);
                if (fd == null) {
                    isDirectory = true;
                } else {
                    isDirectory = false;
                    // The length is narrowed to int and used only in the log line.
                    fileSize = (int) fd.getLength();
                    fd.close();
                }
            } catch (java.io.IOException e) {
                //Alternative error message for apk (compressed asset)
                String msg = e.getMessage();
                if (msg.indexOf("compressed") != -1) {
                    isDirectory = false;
                } else {
                    isDirectory = true;
                }
            }

            Utils.xlog(TAG, "path:" + fullAssetPath + ", size:" + fileSize);
            if (isDirectory) {
                readDirAssets(context, fullAssetPath, targetFileName);
            } else {
                copyFileAssets(context, fullAssetPath, targetFileName);
            }
        }
    }

    /**
     * A failure to open the asset is logged and skipped, so that asset simply gets no copy.
     */
    private static void copyFileAssets(Context context, String assetFileName, String targetFileName) {
        AssetManager am = context.getAssets();
        try {
            InputStream in = am.open(assetFileName);
            copyInputStream(context, in, assetFileName, targetFileName);
        } catch (IOException e) {
            Utils.xlog(TAG, String.format("Asset '%s' could not be opened", assetFileName));
        }
    }

    /**
     * Streams the input to the target through a 10 KiB buffer. Errors are logged rather than
     * thrown, and both streams are closed whatever happens, so the outcome shows only in the log.
     */
    private static void copyInputStream(Context context, InputStream in, String assetFilePath, String targetFileName) {
        OutputStream out = null;
        try {
            out = FileUtil.getOutputStream(context, targetFileName, false);
            byte[] buffer = new byte[1024 * 10];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Utils.xlog(TAG, String.format("Failed to copy '%s' to %s (%s)", assetFilePath, targetFileName, e.getLocalizedMessage()));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


}
