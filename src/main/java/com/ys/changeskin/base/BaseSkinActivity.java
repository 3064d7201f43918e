/*
 * Base activity that plugs skinning into both view inflation and resource lookup. Before the
 * platform onCreate runs, it resets the inflater's private mFactorySet flag through reflection and
 * installs a SkinInflaterFactory, so inflation from then on goes through that factory. It is a
 * SkinManager listener from onCreate until onDestroy, and on onSkinChanged it refreshes the title
 * and re-applies the skin. getResources swaps in a SkinResources wrapper, built on first use,
 * whenever SkinManager says a skin is needed, and it applies the font scale to whichever Resources
 * it returns.
 */
package com.ys.changeskin.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.ys.changeskin.SkinManager;
import com.ys.changeskin.SkinResources;
import com.ys.changeskin.callback.ISkinChangedListener;
import com.ys.changeskin.utils.Utils;

import java.lang.reflect.Field;

/**
 * 所有的Activity继承自此类
 */
public class BaseSkinActivity extends AppCompatActivity implements ISkinChangedListener {

    /**
     * 换肤时使用的Resources
     */
    private Resources mResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //在super.onCreate之前设置好inflater的factory，这样就可以自定义加载的view
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            //mFactorySet是LayoutInflater的私有字段
            // setAccessible这一步就是把它变成可以访问的
            Field allowFactory = LayoutInflater.class.getDeclaredField("mFactorySet");
            // setAccessible is needed because the field is private. If the field does not exist,
            // NoSuchFieldException is caught, setFactory is skipped, and the activity carries on
            // without the skin factory.
            allowFactory.setAccessible(true);
            //factory只能设置一次，先把mFactorySet重置为false
            allowFactory.setBoolean(layoutInflater, false);

            layoutInflater.setFactory(new SkinInflaterFactory(this, this));

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        // This is paired with removeChangedListener in onDestroy, so each instance is a listener
        // only while it is alive.
        SkinManager.getInstance().addChangedListener(this);

        // When a skin is already active at creation, the title is set once here instead of waiting
        // for onSkinChanged.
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
        // 应用皮肤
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
        //注意这里又使用到了一个getResources，是从父类ContextThemeWrapper中取
        Resources resources = super.getResources();
        //进行系统默认的字体大小调整
        Utils.setFontScale(resources, resources.getDisplayMetrics());
        // When no skin is needed, the platform Resources is returned, already font-scaled above.
        if (!SkinManager.getInstance().needChangeSkin()) {
            return resources;
        }

        // The wrapper is built once per activity from the current base Resources and reused on
        // later calls. It is kept even when a later call finds no skin is needed; it is simply not
        // returned then.
        if (mResources == null) {
            mResources = new SkinResources(this, resources);
        }
        if (mResources != null) {
            // The font scale is reapplied to the wrapper on each call, using the base metrics, so
            // both objects stay at the same scale.
            Utils.setFontScale(mResources, resources.getDisplayMetrics());
            return mResources;
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources resources = super.getResources();
        // A font scale other than 1 is pushed into the wrapper, or into the base Resources if no
        // wrapper exists yet. A scale of exactly 1 instead gives an existing wrapper the whole new
        // configuration.
        if (newConfig.fontScale != 1) {
            //将新的字体大小变化设置到SkinResources中
            Utils.setFontScale(mResources != null ? mResources : resources, resources.getDisplayMetrics());
        } else if (mResources != null) {
            mResources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }

}
