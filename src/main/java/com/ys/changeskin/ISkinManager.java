package com.ys.changeskin;

import android.content.Context;

import com.ys.changeskin.callback.ISkinChangedListener;
import com.ys.changeskin.callback.ISkinChangingCallback;
import com.ys.changeskin.callback.ISkinUpdatingCallback;

/**
 * @describe:替换皮肤
 */

public interface ISkinManager {


    /**
     * 初始化
     * @param context
     */
    void init(Context context, String defaultSkinPackageName, boolean needCheckSkinUpdate);


    /**
     * 使用默认皮肤
     */
    void removeAnySkin();


    /**
     * 加载指定路径的皮肤
     *
     * @param skinApkPath：皮肤安装路径
     * @param skinPackageName：皮肤包名
     * @param callback：回调
     */
    void changeSkin(String skinApkPath, String skinPackageName, ISkinChangingCallback callback);

    /**
     * 加载指定路径的皮肤
     *
     * @param skinApkPath：皮肤安装路径
     * @param skinPackageName：皮肤包名
     * @param callback：回调
     */
    void changeSkin(String skinApkPath, String skinPackageName, String skinSuffix, ISkinChangingCallback callback);


    /**
     * 清空并初始化换肤系统
     */
    void changeSkin(ISkinChangingCallback callback);

    /**
     * 添加皮肤变更监听
     * @param listener
     */
    void addChangedListener(ISkinChangedListener listener);


    /**
     * 移除皮肤变更监听
     * @param listener
     */
    void removeChangedListener(ISkinChangedListener listener);

    /**
     * 皮肤是否存在变更
     */
    boolean needChangeSkin();

    /**
     * 系统内置View需要自己手动刷新的监听
     * @param listener
     */
    void addChangedViewListener(ISkinChangedListener listener);


    /**
     * 更新指定路径的皮肤
     * @param skinApkPath 皮肤安装路径
     * @param localSkinPackageName  皮肤包名
     * @param skinVersion：皮肤版本号
     * @param callback 回调
     */
    void updateSkin(String skinApkPath, String localSkinPackageName, String skinVersion, ISkinUpdatingCallback callback);


    /**
     * 更新指定路径的皮肤
     *
     * @param skinApkPath：皮肤安装路径
     * @param localSkinPackageName：皮肤包名
     * @param callback：回调
     */
    void updateSkin(String skinApkPath, String localSkinPackageName, String skinVersion, String skinSuffix, ISkinUpdatingCallback callback);
}
