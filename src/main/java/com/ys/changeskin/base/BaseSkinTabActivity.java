/*
 * Base TabActivity with the same skin wiring as the other base activities. After the platform
 * onCreate, it sets a SkinInflaterFactory directly on the inflater and registers with SkinManager
 * until onDestroy. On onSkinChanged it refreshes the title and re-applies the skin. getResources
 * returns the base Resources while no skin is needed. Otherwise it returns a SkinResources
 * wrapper, created on first use and kept for the activity's lifetime, with the font scale applied
 * on each call.
 */
package com.ys.changeskin.base;

import android.app.TabActivity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.ys.changeskin.SkinManager;
import com.ys.changeskin.SkinResources;
import com.ys.changeskin.callback.ISkinChangedListener;
import com.ys.changeskin.utils.Utils;

/**
 * 自定义的TabActivity继承BaseSkinTabActivity
 */
public class BaseSkinTabActivity extends TabActivity implements ISkinChangedListener {

    /**
     * 换肤时使用的Resources
     */
    private Resources mResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate without resetting mFactorySet, so it relies on no factory
        // having been set on this inflater yet; otherwise setFactory throws IllegalStateException.
        getLayoutInflater().setFactory(new SkinInflaterFactory(this, this));
        SkinManager.getInstance().addChangedListener(this);

        // When a skin is already active, the title is set once here at creation.
        if (SkinManager.getInstance().needChangeSkin()) {
            Utils.setActivityTitle(this);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().removeChangedListener(this);

    }

    @Override
    public void onSkinChanged() {

        Utils.setActivityTitle(this);
        SkinManager.getInstance().apply(this);
    }

    /**
     * 结合实例去   具体理解一下getApplication().getResources() getResources()  this
     * <p>
     * 1、this  context  继承自Activity
     * 2、Resources是从context的父类ContextThemeWrapper当中的getResources方法来的
     * 3、SkinResources是换肤功能产生的代码也就是说，换肤功能的本质还是Resources核心类
     * 4、SkinResources是按照需要定制产生的一个Resources
     * <p>
     * Resources 最关心的是哪里去加载资源，待读
     *
     * @return
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Utils.setFontScale(resources, resources.getDisplayMetrics());
        if (!SkinManager.getInstance().needChangeSkin()) {
            return resources;
        }
        // Created at most once per instance; later calls reuse the same wrapper.
        if (mResources == null) {
            mResources = new SkinResources(this, resources);
        }
        if (mResources != null) {
            Utils.setFontScale(mResources, resources.getDisplayMetrics());
            return mResources;
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources resources = super.getResources();
        // Font-scale changes go to the wrapper if present, else to the base Resources; at scale 1,
        // only an existing wrapper gets the new configuration.
        if (newConfig.fontScale != 1) {
            Utils.setFontScale(mResources != null ? mResources : resources, resources.getDisplayMetrics());
        } else if (mResources != null) {
            mResources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }
}
