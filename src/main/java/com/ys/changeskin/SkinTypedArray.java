/*
 * Wraps a TypedArray taken from a Context so that text, drawable and color attributes can be
 * resolved again when skinning is on. getSkinResourceId reads the attribute's resource id and
 * keeps it only when SkinManager says a skin change is needed and Utils.checkResourceId returns a
 * nonzero id. The skin-aware getters then look that id up through the Context or its Resources,
 * instead of using the value already stored in the array. All other getters, and the skin-aware
 * ones when that id is 0, read the wrapped TypedArray directly. Instances come only from the
 * static factories, and recycle must be called once reading is finished.
 */
package com.ys.changeskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnyRes;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StyleableRes;
import android.util.AttributeSet;

import com.ys.changeskin.utils.Utils;

public class SkinTypedArray {
    /**
     * The context is held so that skin ids can be resolved at read time, which makes the Context
     * or its Resources the source of skinned values.
     */
    private Context context;
    /**
     * This array is owned by the wrapper and released through recycle. No getter may run after
     * that.
     */
    private TypedArray typedArray;

    /**
     * 用法和context.obtainStyledAttributes类似
     * <pre>Context.obtainStyledAttributes(...)</pre>
     * @param context 上下文
     * @param attrs 属性id
     */
    public static final SkinTypedArray obtainStyledAttributes(Context context,int[] attrs){
        // These attributes resolve against the context's current theme only, with no AttributeSet.
        return new SkinTypedArray(context,context.obtainStyledAttributes(attrs));
    }

    /**
     * 用法和context.obtainStyledAttributes类似
     * <pre>Context.obtainStyledAttributes(...)</pre>
     * @param context 上下文
     * @param resid 资源id
     * @param attrs 属性id
     * @throws Resources.NotFoundException
     */
    public static final SkinTypedArray obtainStyledAttributes(Context context,int resid,int[] attrs) throws Resources.NotFoundException{
        return new SkinTypedArray(context,context.obtainStyledAttributes(resid,attrs));
    }

    /**
     * 用法和context.obtainStyledAttributes类似
     * <pre>Context.obtainStyledAttributes(...)</pre>
     * @param context 上下文
     * @param set 属性集
     * @param attrs 属性id
     */
    public static final SkinTypedArray obtainStyledAttributes(Context context,@Nullable AttributeSet set,int[] attrs){
        // This passes 0 for defStyleAttr and defStyleRes, so only the set and the theme supply
        // values.
        return new SkinTypedArray(context,context.obtainStyledAttributes(set,attrs,0,0));
    }
    /**
     * 用法和context.obtainStyledAttributes类似
     * <pre>Context.obtainStyledAttributes(...)</pre>
     * @param context 上下文
     * @param set 属性集
     * @param attrs 属性id
     * @param defStyleAttr 默认style属性，参见{@code View()}
     * @param defStyleRes 默认style资源id，参见{@code View()}
     */
    public static final SkinTypedArray obtainStyledAttributes(Context context, AttributeSet set,
                                                              int[] attrs, int defStyleAttr, int defStyleRes) {
        return new SkinTypedArray(context,context.obtainStyledAttributes(set,attrs,defStyleAttr,defStyleRes));
    }
    private SkinTypedArray(Context context,TypedArray array){
        this.context=context;
        this.typedArray=array;
    }

    /**
     * 获取皮肤资源id 这个id可能是皮肤包下的资源id
     * @param index 属性索引
     * @param defaultResId 默认资源id（未使用）
     * @return 皮肤资源id，没有则为0
     */
    public int getSkinResourceId(int index, @AnyRes int defaultResId) {
        //如果没有换肤直接返回0
        if (!SkinManager.getInstance().needChangeSkin()){
            // When no skin change is needed, every skin-aware getter takes its plain TypedArray
            // path.
            return 0;
        }
        // An attribute with an inline value has no resource id. For example, a literal color such
        // as #FF0000 in XML yields 0 here, so the getter falls back to the array.
        int resourceId=typedArray.getResourceId(index, 0);
        //校验资源id 看是否是皮肤包下的资源id
        return Utils.checkResourceId(resourceId);
    }

    /**
     * 因为获取String类型资源id后调用resources的getString方法就可以获得
     * 因此这里的逻辑和{@code TypedArray()}类似
     * @param index 属性索引
     */
    public String getString(@StyleableRes int index){
        int resourceId= getSkinResourceId(index, 0);
        if (resourceId!=0){
            // Resolving by id through the context lets its Resources choose the string, instead of
            // reusing the text captured when the array was obtained.
            return  context.getString(resourceId);
        }
        return typedArray.getString(index);
    }
    public CharSequence getText(@StyleableRes int index) {
        int resourceId= getSkinResourceId(index, 0);
        if (resourceId!=0){
            return  context.getText(resourceId);
        }
        return typedArray.getText(index);
    }
    public CharSequence[] getTextArray(@StyleableRes int index) {
        int resourceId= getSkinResourceId(index, 0);
        if (resourceId!=0){
            // The array goes through context.getResources() rather than the context itself. Like
            // the other skin paths, it can throw NotFoundException if the id is not found.
            return  context.getResources().getTextArray(resourceId);
        }
        return typedArray.getTextArray(index);
    }
    /**
     * 因为获取Drawable类型资源id后调用resources的getDrawable方法就可以获得
     * 因此这里的逻辑和{@code TypedArray()}类似
     * @param index 属性索引
     */
    public Drawable getDrawable(@StyleableRes int index){
        int resourceId= getSkinResourceId(index, 0);
        if (resourceId!=0){
            // This uses the theme-less getDrawable(int) of the context's Resources, so theme
            // attributes inside the drawable are not applied on this path.
            return  context.getResources().getDrawable(resourceId);
        }
        return typedArray.getDrawable(index);
    }
    /**
     * 因为获取Color类型资源id后调用resources的getColor方法就可以获得
     * 因此这里的逻辑和{@code TypedArray()}类似
     * @param index 属性索引
     */
    public int getColor(@StyleableRes int index, @ColorInt int defValue) {
        int resourceId= getSkinResourceId(index, 0);
        if (resourceId!=0){
            // On this branch defValue is ignored, and the color comes from Resources with no
            // theme.
            return  context.getResources().getColor(resourceId);
        }
        return typedArray.getColor(index,defValue);
    }
    /**
     * 因为获取ColorStateList类型资源id后调用resources的getColorStateList方法就可以获得
     * 因此这里的逻辑和{@code TypedArray()}类似
     * @param index 属性索引
     */
    public ColorStateList getColorStateList(@StyleableRes int index){
        int resourceId= getSkinResourceId(index, 0);
        if (resourceId!=0){
            return  context.getResources().getColorStateList(resourceId);
        }
        return typedArray.getColorStateList(index);
    }

    public int getInt(@StyleableRes int index, int defValue) {

        // The numeric, dimension and boolean getters never consult the skin, so their values are
        // always the ones stored in the array.
        return typedArray.getInt(index, defValue);
    }
    public int getInteger(@StyleableRes int index, int defValue){
        return typedArray.getInteger(index, defValue);
    }

    public float getDimension(@StyleableRes int index, float defValue) {
        return typedArray.getDimension(index, defValue);
    }
    public int getDimensionPixelSize(@StyleableRes int index, int defValue) {
        return typedArray.getDimensionPixelSize(index, defValue);
    }

    public int getDimensionPixelOffset(@StyleableRes int index, int defValue) {
        return typedArray.getDimensionPixelOffset(index, defValue);
    }
    public boolean getBoolean(@StyleableRes int index, boolean defValue){
       return typedArray.getBoolean(index, defValue);
    }
    public float getFloat(@StyleableRes int index, float defValue) {
        return typedArray.getFloat(index, defValue);
    }
    public int getResourceId(@StyleableRes int index, @AnyRes int defValue){
        // This returns the raw id without checkResourceId or the skin gate, unlike
        // getSkinResourceId.
        return typedArray.getResourceId(index, defValue);
    }

    public boolean hasValue(@StyleableRes int index) {
        return typedArray.hasValue(index);
    }
    /**
     * 自定义方法  判断是否带有皮肤资源
     */
    public boolean hasSkinValue(int index){
        // This uses the same gate as the skin-aware getters, so it is true exactly when they would
        // take the context path.
        int resourceId= getSkinResourceId(index, 0);
        if (resourceId!=0){
            return  true;
        }
        return false;
    }

    public void recycle(){
        // This returns the wrapped array to the framework. Reading from it afterwards, or
        // recycling it a second time, is not allowed.
        typedArray.recycle();

    }


}
