/*
 * Applies the same name-based skin lookup with fallback, but on top of the support library's
 * VectorEnabledTintResources instead of plain Resources. Each override turns the id into entry and
 * type names, asks SkinManager's resource manager first and calls the superclass only on a miss. A
 * miss is a null result, or for colors -1 with no color state list under the same names.
 * Configuration updates reach this object and the base Resources but are not sent to the skin
 * manager.
 */
package com.ys.changeskin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.VectorEnabledTintResources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ys.changeskin.utils.Utils;

import java.io.InputStream;

public class SkinVectorEnabledTintResources extends VectorEnabledTintResources {
    /**
     * The base Resources is kept only so that configuration updates can be forwarded to it. Its
     * lookups go through the superclass.
     */
    private Resources mBaseResources;
    /**
     * The singleton is taken once, but the resource manager is fetched from it again on every
     * lookup.
     */
    private SkinManager mSkinManager;

    /**
     * The annotation silences lint's restricted-API check on calling the support library
     * constructor.
     */
    @SuppressLint("RestrictedApi")
    public SkinVectorEnabledTintResources(@NonNull Context context, @NonNull Resources resources) {
        // The superclass receives both the context and the base Resources, and every fallback
        // lookup goes through it.
        super(context, resources);
        mBaseResources=resources;
        mSkinManager = SkinManager.getInstance();
    }
    @Override
    public String getResourceEntryName(int resid) {
        // A 0 from Utils.checkResourceId makes the name null, and otherwise the returned id is the
        // one resolved.
        int resId = Utils.checkResourceId(resid);
        if (resId==0){
            return null;
        }
        // Both catch branches end in returning null, so asking for a name never throws. An unknown
        // id is silent, and other failures are printed.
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
        // This follows the same id check and null rule as the entry name, and yields the type part
        // such as "color" or "string".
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
        // A non-null skin text is returned as is, and only null reaches the superclass, which
        // throws for an unknown id.
        CharSequence textString=mSkinManager.getResourceManager().getTextByName(getResourceEntryName(id),getResourceTypeName(id));
        if (textString!=null){
            return textString;
        }
        return super.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // The default is passed to both the skin lookup and the superclass.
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
        // Density and theme reach the skin lookup unchanged, so both paths get the same density
        // and theme.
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
        // A skin hit skips the superclass entirely, so filling value then depends only on the
        // manager.
        InputStream inputStream=mSkinManager.getResourceManager().openRawResourceByName(getResourceEntryName(id),getResourceTypeName(id),value);
        if (inputStream!=null){
            return inputStream;
        }
        return super.openRawResource(id, value);
    }

    @Override
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {
        // -1 also means "not in skin", so a skin color equal to 0xFFFFFFFF is returned only when
        // the skin has that color.
        int color=mSkinManager.getResourceManager().getColor(getResourceEntryName(id),getResourceTypeName(id),theme);
        // A miss runs two skin lookups by the same names, first a color and then a color state
        // list, before the superclass.
        if (color!=-1||mSkinManager.getResourceManager().getColorStateList(getResourceEntryName(id),getResourceTypeName(id),theme)!=null){
            return  color;
        }
        return super.getColor(id, theme);
    }
    @Override
    public int getColor(int id) throws NotFoundException {
        int color=mSkinManager.getResourceManager().getColor(getResourceEntryName(id),getResourceTypeName(id));
        // This is the theme-less form of the same rule, with no theme passed anywhere.
        if (color!=-1||mSkinManager.getResourceManager().getColorStateList(getResourceEntryName(id),getResourceTypeName(id))!=null){
            return  color;
        }
        return super.getColor(id);
    }
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {

        // Returning null means the skin lacks the list, and then the superclass answers from the
        // base assets.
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
        // A skin layout parser replaces the base one entirely.
        XmlResourceParser layout=mSkinManager.getResourceManager().getLayout(getResourceEntryName(id),getResourceTypeName(id));
        if (layout!=null){
            return  layout;
        }
        return super.getLayout(id);
    }

    @NonNull
    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        // Only entry names are sent, one per attribute and with no type names. Ids that
        // checkResourceId rejects leave null at their index, so {a, b} with b rejected becomes
        // {name of a, null}.
        String[] attrName=new String[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            attrName[i] = getResourceEntryName(attrs[i]);
        }
        TypedArray typedArray=mSkinManager.getResourceManager().obtainAttributes(set,attrName);
        if (typedArray!=null){
            return typedArray;
        }
        // On a skin miss the original int ids go to the superclass, not the names.
        return super.obtainAttributes(set, attrs);
    }

    @NonNull
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        // The array resource is resolved by name in the skin first, then by the base id.
        TypedArray typedArray=mSkinManager.getResourceManager().obtainTypedArray(getResourceEntryName(id),getResourceTypeName(id));
        if (typedArray!=null){
            return typedArray;
        }
        return super.obtainTypedArray(id);
    }

    @Override
    @Deprecated
    public void updateConfiguration(@NonNull Configuration config, @Nullable DisplayMetrics metrics) {
        // The superclass updates first, then the base Resources. The null check covers any call
        // made before the constructor body has stored the field.
        super.updateConfiguration(config, metrics);
        if (mBaseResources!=null){
            mBaseResources.updateConfiguration(config, metrics);
        }
    }
}
