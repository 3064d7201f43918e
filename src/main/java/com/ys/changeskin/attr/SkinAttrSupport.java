/*
 * Turns the attribute set of one inflated view into a list of SkinAttr entries, each naming the
 * resource that a skinnable attribute points at. getSkinAttrs walks every attribute and matches
 * its name against the attrType strings of SkinAttrType through getSupportAttrType. It keeps only
 * values that reference a resource by @id. Each kept entry records the matched type plus the
 * resource entry name and type name, resolved through the context's Resources, so the same
 * resource can later be looked up by name in a skin.
 */
package com.ys.changeskin.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.ys.changeskin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤属性的支持类
 */
public class SkinAttrSupport {

    /**
     * 搜集xml中声明的view的所有可换肤属性
     *
     * @param attrs
     * @param context
     * @return
     */
    public static List<SkinAttr> getSkinAttrs(AttributeSet attrs, Context context) {

        // The list is returned even when empty, so a view with no matching attributes gives an
        // empty list, never null.
        List<SkinAttr> mSkinAttrs = new ArrayList<>();
        // 这里面是一个遍历
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            // 属性名字
            String attributeName = attrs.getAttributeName(index);
            // A resource reference arrives as @ followed by the decimal id, for example
            // "@2131165184"; literal values such as "#ff456789" do not start with @ and are
            // skipped below.
            String attrValue = attrs.getAttributeValue(index);
            // 找到对应支持的皮肤属性
            SkinAttrType type = getSupportAttrType(attributeName);
            // 能找到对应的就说明这个属性是搜集的属性
            if (type != null) {
                // attrValue有用的数据应该是资源的ID，资源的ID[@]1400234155,[ ]#ff456789,[字符串]android
                // 如果以@，所有的资源都是通过@
                // 普通的自定义属性： 1. 引用资源的属性 @ 2.写死的数据（字符串 #）
                if (attrValue.startsWith("@")) {
                    // Any failure in this block is caught and drops only this attribute, and the
                    // loop goes on to the next one; examples are a non-numeric value after @, or
                    // an id the Resources cannot resolve.
                    try {
                        // 把@符号截取掉
                        int id = Integer.parseInt(attrValue.substring(1));
                        // 每一个资源都对应着一个唯一的id
                        int resId = Utils.checkResourceId(id);
                        // 有些属性的id值是0说明不能用于换肤的属性
                        if (resId != 0) {
                            // 资源条目的名字
                            String attName = context.getResources().getResourceEntryName(resId);
                            // 属性资源条目的类型
                            String attrType = context.getResources().getResourceTypeName(resId);

                            //只有  1.以skin开头的皮肤属性       2.TEXT、HINT、CONTENTDESCRIPTION这些文字类属性
                            if (attName.startsWith("skin") || type == SkinAttrType.TEXT ||
                                    type == SkinAttrType.HINT || type == SkinAttrType.CONTENTDESCRIPTION) {
                                // 所有可用的属性都加进来
                                mSkinAttrs.add(new SkinAttr(type, attName, attrType));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mSkinAttrs;
    }

    //TODO 其实把这句代码的位置改一下比较好
    // 就是放在SkinAttrType的私有方法中去，这样和枚举耦合程度高一些
    private static SkinAttrType getSupportAttrType(String attributeName) {
        // Linear search over every constant with exact, case-sensitive equals; the first match
        // wins, and null means the attribute is not skinnable.
        for (SkinAttrType type : SkinAttrType.values()) {
            if (type.getAttrType().equals(attributeName)) {
                return type;
            }
        }
        return null;
    }
}
