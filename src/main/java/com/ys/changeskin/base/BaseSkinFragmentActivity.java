/*
 * Base FragmentActivity with the same skin wiring as the other base activities, except for when
 * the factory is installed. It calls the platform onCreate first, then resets the inflater's
 * private mFactorySet through reflection and sets a SkinInflaterFactory, so only inflation after
 * that point goes through it. It stays registered with SkinManager until onDestroy and re-applies
 * the skin on onSkinChanged. getResources serves a SkinResources wrapper, built on first use,
 * while SkinManager reports that a skin is needed.
 */
package com.ys.changeskin.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.ys.changeskin.SkinManager;
import com.ys.changeskin.SkinResources;
import com.ys.changeskin.callback.ISkinChangedListener;
import com.ys.changeskin.utils.Utils;

import java.lang.reflect.Field;

/**
 * 自定义的FragmentActivity继承BaseSkinFragmentActivity
 */
public class BaseSkinFragmentActivity extends FragmentActivity implements ISkinChangedListener {


    /**
     * 换肤时使用的Resources
     */
    private Resources mResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过反射把mFactorySet重置为false，以便重新设置factory
        try {
            Field allowfactory = LayoutInflater.class.getDeclaredField("mFactorySet");
            allowfactory.setAccessible(true);
            // Clearing the flag lets setFactory succeed even if super.onCreate already installed a
            // factory; with the flag still set, setFactory would throw IllegalStateException.
            allowfactory.setBoolean(getLayoutInflater(), false);
            getLayoutInflater().setFactory(new SkinInflaterFactory(this, this));
        } catch (NoSuchFieldException e) {
            // A missing field skips setFactory, leaving the activity without the skin factory, but
            // creation still goes on to register the listener.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        SkinManager.getInstance().addChangedListener(this);

        // When a skin is already active at creation, the title is set now rather than waiting for
        // the first onSkinChanged.
        if (SkinManager.getInstance().needChangeSkin()) {
            Utils.setActivityTitle(this);
        }
    }

    @Override
    public void onDestroy() {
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
        // The wrapper is built once from the current base Resources and reused on every later call
        // while a skin is needed.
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
        // A non-default scale updates the wrapper if it exists, otherwise the base Resources; at
        // scale 1, an existing wrapper takes the whole new configuration.
        if (newConfig.fontScale != 1) {
            Utils.setFontScale(mResources != null ? mResources : resources, resources.getDisplayMetrics());
        } else if (mResources != null) {
            mResources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }
}
