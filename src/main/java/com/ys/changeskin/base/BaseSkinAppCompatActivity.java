/*
 * Base AppCompatActivity that installs skinning through a Factory2 and picks a Resources wrapper
 * suited to vector tinting. Before the platform onCreate runs, it sets a SkinInflaterFactory,
 * built with the AppCompat delegate, as the inflater's Factory2. It then stays registered with
 * SkinManager until onDestroy. getResources returns the base Resources while no skin is needed.
 * Otherwise it builds one wrapper, once: SkinVectorEnabledTintResources if AppCompat's vector tint
 * resources would be used, SkinResources if not. The returned object is font-scaled on each call.
 */
package com.ys.changeskin.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.VectorEnabledTintResources;
import android.view.LayoutInflater;

import com.ys.changeskin.SkinManager;
import com.ys.changeskin.SkinResources;
import com.ys.changeskin.SkinVectorEnabledTintResources;
import com.ys.changeskin.callback.ISkinChangedListener;
import com.ys.changeskin.utils.Utils;

/**
 * 所有的Activity继承自此类
 */
public class BaseSkinAppCompatActivity extends AppCompatActivity implements ISkinChangedListener {


    /**
     * 换肤时使用的Resources
     */
    private Resources mResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the skin factory is on the inflater before
        // AppCompat sets up its own; the factory receives both the activity and its AppCompat
        // delegate.
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), new SkinInflaterFactory(this, getDelegate(), this));
        super.onCreate(savedInstanceState);

        SkinManager.getInstance().addChangedListener(this);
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
    @SuppressLint("RestrictedApi")
    public Resources getResources() {
        Resources resources = super.getResources();
        Utils.setFontScale(resources, resources.getDisplayMetrics());

        if (!SkinManager.getInstance().needChangeSkin()) {
            return resources;
        }

        if (mResources == null) {
            //VectorEnabledTintResources.shouldBeUsed()为true时使用支持vector着色的SkinVectorEnabledTintResources
            boolean isLessThanLollipop = false;
            // shouldBeUsed is a restricted support-library API, hence the lint suppression. If it
            // throws, the flag stays false and plain SkinResources is used.
            try {
                isLessThanLollipop = VectorEnabledTintResources.shouldBeUsed();
            } catch (Exception e) {
            }
            // true picks the vector-tint wrapper; false picks plain SkinResources. The choice is
            // made only once, when the wrapper is first built.
            if (isLessThanLollipop) {
                mResources = new SkinVectorEnabledTintResources(this, resources);
            } else {
                mResources = new SkinResources(this, resources);
            }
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
        if (newConfig.fontScale != 1) {
            Utils.setFontScale(mResources != null ? mResources : resources, resources.getDisplayMetrics());
        } else if (SkinManager.getInstance().needChangeSkin() && mResources != null) {
            mResources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }
}
