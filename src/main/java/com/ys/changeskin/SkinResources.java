/*
 * Serves resource lookups by id from the skin resource manager, keyed by name. Each override turns
 * the id into an entry name and a type name with getResourceEntryName and getResourceTypeName,
 * then asks SkinManager's resource manager for the value. Only when that answer counts as a miss
 * does it call the superclass. The superclass reads the assets, metrics and configuration copied
 * from the base Resources at construction. Configuration changes go to this object first, then to
 * the skin manager, then to the base Resources.
 */
package com.ys.changeskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ys.changeskin.utils.Utils;

import java.io.InputStream;

/**
 * Resources subclass that first asks the skin resource manager for a value by entry name and type
 * name, and falls back to the base lookup when that returns null (or -1 for a color the skin lacks).
 */
public class SkinResources extends Resources {
    /**
     * Its assets, metrics and configuration seed the superclass. It is kept so that later
     * configuration updates reach it as well.
     */
    private Resources mBaseResources;
    /**
     * The singleton is taken once at construction, but getResourceManager() is called again on
     * every lookup instead of being cached.
     */
    private SkinManager mSkinManager;

    public SkinResources(Context context, Resources baseResources) {
        // Handing the base object's AssetManager to the superclass makes every fallback path
        // resolve ids against the same packages the base Resources uses.
        super(baseResources.getAssets(), baseResources.getDisplayMetrics(), baseResources.getConfiguration());
        mBaseResources=baseResources;
        mSkinManager = SkinManager.getInstance();
    }
    @Override
    public String getResourceEntryName(int resid) {
        // The id goes through Utils.checkResourceId first. A result of 0 means no name is
        // produced, and otherwise the returned id, not the one passed in, is the one looked up.
        int resId = Utils.checkResourceId(resid);
        if (resId==0){
            return null;
        }
        // Both catch branches end in the null return below, so name lookups never throw to
        // callers. An unknown id is swallowed silently, and any other failure is only printed.
        try {

            return  super.getResourceEntryName(resId);
        } catch (NotFoundException e) {
            // 资源不存在时返回null
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public String getResourceTypeName(int resid)
            throws NotFoundException {
        // This has the same id check and null-on-failure rule as getResourceEntryName. It yields
        // the type part of the name, such as "color" or "drawable", which the manager pairs with
        // the entry name.
        int resId = Utils.checkResourceId(resid);
        if (resId==0){
            return null;
        }
        try {
            return super.getResourceTypeName(resId);
        } catch (NotFoundException e) {
            // 资源不存在时返回null
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        // Each skin lookup resolves both names before the manager call. A non-null skin answer
        // wins, and a null sends the id to the superclass, which throws NotFoundException for an
        // unknown id.
        CharSequence textString=mSkinManager.getResourceManager().getTextByName(getResourceEntryName(id),getResourceTypeName(id));
        if (textString!=null){
            return textString;
        }
        return super.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // The caller's default is forwarded to the skin lookup as well as to the superclass, so it
        // is available on both paths.
        CharSequence defString=mSkinManager.getResourceManager().getTextByName(getResourceEntryName(id),getResourceTypeName(id),def);
        if (defString!=null){
            return defString;
        }
        return super.getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        CharSequence[] charSequence=mSkinManager.getResourceManager().getTextArrayByName(getResourceEntryName(id),getResourceTypeName(id));
        if (charSequence!=null){
            return charSequence;
        }
        return super.getTextArray(id);
    }

    @NonNull
    @Override
    public String[] getStringArray(int id) {
        String[] strings=mSkinManager.getResourceManager().getStringArrayByName(getResourceEntryName(id),getResourceTypeName(id));
        if (strings!=null){
            return  strings;
        }
        return super.getStringArray(id);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        // Density and theme pass unchanged to the skin lookup, so a skin drawable is requested for
        // the same density bucket and theme as the fallback.
        Drawable drawable=mSkinManager.getResourceManager().getDrawableForDensityByName(getResourceEntryName(id),getResourceTypeName(id),density,theme);
        if (drawable!=null){
            return  drawable;
        }
        return super.getDrawableForDensity(id, density, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        Drawable drawable=mSkinManager.getResourceManager().getDrawableForDensityByName(getResourceEntryName(id),getResourceTypeName(id),density);
        if (drawable!=null){
            return  drawable;
        }
        return super.getDrawableForDensity(id, density);
    }

    @NonNull
    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        // On a skin hit the superclass is skipped, so any filling of value is then up to the
        // manager alone.
        InputStream inputStream=mSkinManager.getResourceManager().openRawResourceByName(getResourceEntryName(id),getResourceTypeName(id),value);
        if (inputStream!=null){
            return inputStream;
        }
        return super.openRawResource(id, value);
    }

    @Override
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {
        // -1 is also the miss marker, so a skin color of 0xFFFFFFFF (opaque white, which is -1 as
        // an int) is returned only when the skin has that color.
        int color=mSkinManager.getResourceManager().getColor(getResourceEntryName(id),getResourceTypeName(id),theme);
        // A miss costs two skin lookups by the same names, a color and then a color state list,
        // before the superclass runs.
        if (color!=-1||mSkinManager.getResourceManager().getColorStateList(getResourceEntryName(id),getResourceTypeName(id),theme)!=null){
            return  color;
        }
        return super.getColor(id, theme);
    }
    @Override
    public int getColor(int id) throws NotFoundException {
        // This has the same miss rule as the themed overload, with no theme passed to either skin
        // lookup or to the superclass.
        int color=mSkinManager.getResourceManager().getColor(getResourceEntryName(id),getResourceTypeName(id));
        if (color!=-1||mSkinManager.getResourceManager().getColorStateList(getResourceEntryName(id),getResourceTypeName(id))!=null){
            return  color;
        }
        return super.getColor(id);
    }
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {

        // A null from the skin means the skin has no such list, and the superclass then resolves
        // it from the base assets.
        ColorStateList colorStateList=mSkinManager.getResourceManager().getColorStateList(getResourceEntryName(id),getResourceTypeName(id));
        if (colorStateList!=null){
            return  colorStateList;
        }
        return super.getColorStateList(id);

    }

    @Override
    public ColorStateList getColorStateList(int id, @Nullable Theme theme) throws NotFoundException {
        ColorStateList colorStateList=mSkinManager.getResourceManager().getColorStateList(getResourceEntryName(id),getResourceTypeName(id),theme);
        if (colorStateList!=null){
            return  colorStateList;
        }
        return super.getColorStateList(id, theme);
    }

    @NonNull
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        // A skin layout parser replaces the base one whole, and no merging happens between them.
        XmlResourceParser layout=mSkinManager.getResourceManager().getLayout(getResourceEntryName(id),getResourceTypeName(id));
        if (layout!=null){
            return  layout;
        }
        return super.getLayout(id);
    }

    @NonNull
    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        // Only entry names go to the manager, with no type names. An attribute id that fails
        // checkResourceId leaves null at its index, so attrs of {a, b} with b unresolved gives
        // {name of a, null}.
        String[] attrName=new String[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            attrName[i] = getResourceEntryName(attrs[i]);
        }
        // A null here means the original int ids, not the names, are handed to the superclass.
        TypedArray typedArray=mSkinManager.getResourceManager().obtainAttributes(set,attrName);
        if (typedArray!=null){
            return typedArray;
        }
        return super.obtainAttributes(set, attrs);
    }

    @NonNull
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        // This resolves the array resource by name in the skin, and a miss falls back to the base
        // id.
        TypedArray typedArray=mSkinManager.getResourceManager().obtainTypedArray(getResourceEntryName(id),getResourceTypeName(id));
        if (typedArray!=null){
            return typedArray;
        }
        return super.obtainTypedArray(id);
    }

    @Override
    @Deprecated
    public void updateConfiguration(@NonNull Configuration config, @Nullable DisplayMetrics metrics) {
        // The superclass updates first so this object's own metrics are current. The null checks
        // cover calls that arrive before the constructor body has set the fields, such as from
        // inside the superclass constructor.
        super.updateConfiguration(config, metrics);
        if (mSkinManager!=null){
            mSkinManager.updateConfiguration(config,metrics);
        }
        if (mBaseResources!=null){
            mBaseResources.updateConfiguration(config, metrics);
        }
    }
}
