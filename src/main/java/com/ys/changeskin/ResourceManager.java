/*
 * Looks up resources by name in one Resources object, restricted to one package, and adds an
 * optional suffix to each name before the lookup. Every getter follows the same path: it rejects
 * an empty name or type, adds the suffix, resolves an id with getIdentifier and reads the value
 * only when the id is not 0. A missing name gives null, or white for the color getters. A
 * NotFoundException is dropped silently, and any other exception is printed. The three fields are
 * set only in the constructor, so one instance always answers for a single package and suffix.
 */
package com.ys.changeskin;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * 用于读取皮肤资源
 */

public class ResourceManager {

    private static final String DEFTYPE_DRAWABLE = "drawable";
    private static final String DEFTYPE_COLOR = "color";
    private static final String DEFTYPE_STRING = "string";
    /**
     * Resource type for resolving each attribute name in obtainAttributes.
     */
    private static final String DEFTYPE_ATTR = "attr";
    private static final String DEFTYPE_LAYOUT = "layout";
    private static final String DEFTYPE_ARRAY = "array";
    /**
     * Resources object that every lookup and read goes through.
     */
    private Resources mResources;
    /**
     * Package passed to every getIdentifier call, so names resolve only inside this package.
     */
    private String mPluginPackageName;
    private String mSuffix;//资源后缀

    public ResourceManager(Resources res, String packageName, String suffix) {
        mResources = res;
        mPluginPackageName = packageName;
        // A null suffix becomes "", which makes appendSuffix leave names unchanged.
        mSuffix = suffix == null ? "" : suffix;
    }

    /**
     * 通过资源名称获取drawable对象
     *
     * @param name：drawable资源名称
     * @return drawable
     */
    public Drawable getDrawableByName(String name, String defType) {
        // Example: with suffix "night", name "bg" and type "drawable", this looks up "bg_night";
        // if that id is 0 the result stays null.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    drawable = mResources.getDrawable(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                // Other failures are printed and the method still returns null, so callers must
                // check for null rather than catch.
                e.printStackTrace();
            }
        }
        return drawable;
    }


    /**
     * 通过资源名称获取drawable对象
     *
     * @param name：drawable资源名称
     * @return drawable
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public Drawable getDrawableForDensityByName(String name, String defType, int density) {
        // Same lookup as getDrawableByName, but the drawable is loaded for the given screen
        // density instead of the device's own density.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    drawable = mResources.getDrawableForDensity(resId, density);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return drawable;
    }


    /**
     * 通过资源名称获取drawable对象
     *
     * @param name：drawable资源名称
     * @return drawable
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawableForDensityByName(String name, String defType, int density, Resources.Theme theme) {
        // Density lookup that also passes the given theme when the drawable is inflated.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    drawable = mResources.getDrawableForDensity(resId, density, theme);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return drawable;

    }

    /**
     * 通过资源名称获取InputStream对象
     *
     * @param name
     * @param defType
     * @param value
     * @return
     */
    public InputStream openRawResourceByName(String name, String defType, TypedValue value) {
        // Resolves the id, then opens the raw resource, filling value with its type data; the
        // caller owns the stream and must close it, and gets null when the name is missing.
        InputStream inputStream = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    inputStream = mResources.openRawResource(resId, value);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return inputStream;

    }

    /**
     * 通过资源名称获取字符串资源
     *
     * @param name
     * @return
     */
    public String getStringByName(String name, String defType) {
        // Plain string lookup; any styling spans in the resource are not kept in the String.
        String result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getString(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 通过资源名称获取字符串数组资源
     *
     * @param name
     * @return
     */
    public String[] getStringArrayByName(String name, String defType) {
        // Returns the whole string array, or null when the name does not resolve.
        String[] result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getStringArray(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * 通过资源名称获取字符串资源
     *
     * @param name
     * @return
     */
    public CharSequence getTextByName(String name, String defType) {
        // Unlike getStringByName, getText keeps any styling spans in the text.
        CharSequence result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getText(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 通过资源名称获取字符串资源
     *
     * @param name
     * @return
     */
    public CharSequence getTextByName(String name, String defType, CharSequence def) {
        // def is passed to getText only after the id resolves; if the name is empty or resolves to
        // 0, the result is null, not def.
        CharSequence result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getText(resId, def);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 通过资源名称获取字符串数组资源
     *
     * @param name
     * @return
     */
    public CharSequence[] getTextArrayByName(String name, String defType) {
        // Text array lookup that keeps styling per item; null when not found.
        CharSequence[] result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);

                if (resId != 0) {
                    result = mResources.getTextArray(resId);
                }

            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 通过资源名称获取color，获取不到时返回白色
     *
     * @param name
     * @return
     */
    public int getColor(String name, String defType) {
        // Starts at Color.WHITE (0xFFFFFFFF), so a missing color and a real white color give the
        // same value to the caller.
        int result = Color.WHITE;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getColor(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 通过资源名称获取color，获取不到时返回白色
     *
     * @param name
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public int getColor(String name, String defType, Resources.Theme theme) {
        // Themed variant: the theme is used when the color resolves theme attributes; missing
        // names still give white.
        int result = Color.WHITE;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getColor(resId, theme);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 通过资源名称获取color
     *
     * @param name
     * @return
     */
    public ColorStateList getColorStateList(String name, String defType) {
        // Stays null when not found, unlike getColor, which falls back to white.
        ColorStateList result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getColorStateList(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 通过资源名称获取color
     *
     * @param name
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public ColorStateList getColorStateList(String name, String defType, Resources.Theme theme) {
        // Themed ColorStateList lookup; null when the name does not resolve.
        ColorStateList result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.getColorStateList(resId, theme);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * 通过资源名称获取Layout
     *
     * @param name
     * @return XmlResourceParser
     */
    public XmlResourceParser getLayout(String name, String defType) {
        // Returns a parser over the layout XML in this package; the caller should close it when
        // done.
        XmlResourceParser parser = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    parser = mResources.getLayout(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return parser;
    }

    /**
     * 加载样式
     *
     * @param set
     * @param attrs
     * @return
     */
    public TypedArray obtainAttributes(AttributeSet set, String[] attrs) {
        // The guard checks only that the first name is not empty; every name then gets the suffix
        // and is resolved as an attr. Example: {"textColor","background"} with suffix "dark"
        // resolves "textColor_dark" and "background_dark". Any name that does not resolve leaves 0
        // at its place in ids. The caller should recycle the returned TypedArray.
        TypedArray typedArray = null;
        if (attrs != null && attrs.length != 0 && !TextUtils.isEmpty(attrs[0])) {
            try {
                int[] ids = new int[attrs.length];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = mResources.getIdentifier(appendSuffix(attrs[i]), DEFTYPE_ATTR, mPluginPackageName);
                }
                typedArray = mResources.obtainAttributes(set, ids);
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return typedArray;
    }

    /**
     * Retrieve a TypedArray holding an array of resource identifiers contained
     * in a resource.
     *
     * @param name values name
     * @return the typedArray
     * @throws Resources.NotFoundException
     */
    public TypedArray obtainTypedArray(String name, String defType) throws Resources.NotFoundException {
        // Resolves an array resource and wraps its items in a TypedArray, which the caller should
        // recycle; null when the name is missing.
        TypedArray result = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(defType)) {
            try {
                name = appendSuffix(name);
                int resId = mResources.getIdentifier(name, defType, mPluginPackageName);
                if (resId != 0) {
                    result = mResources.obtainTypedArray(resId);
                }
            } catch (Resources.NotFoundException e) {
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * All lookups go through this method, so resources in the package must carry the suffix in
     * their names. Example: "icon" with suffix "blue" becomes "icon_blue"; with an empty suffix,
     * "icon" stays as it is.
     */
    private String appendSuffix(String str) {
        if (!TextUtils.isEmpty(mSuffix)) {
            str += "_" + mSuffix;
        }
        return str;
    }
}
