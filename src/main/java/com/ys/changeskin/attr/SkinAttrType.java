/*
 * Defines each skinnable view attribute as an enum constant that carries its XML attribute name
 * and its own apply step. Each apply looks up a replacement by resource entry name and type name
 * in the ResourceManager held by the SkinManager singleton, then sets it on the view. When the
 * lookup gives nothing, apply returns and leaves the view unchanged. Text-like constants first
 * pass the looked-up string through checkStringValid. SkinAttrSupport matches XML attribute names
 * against getAttrType, so the string given to each constant must equal the attribute name exactly.
 */
package com.ys.changeskin.attr;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ys.changeskin.ResourceManager;
import com.ys.changeskin.SkinManager;

/**
 * 支持的皮肤属性类型
 */

public enum SkinAttrType {
    /**
     * 背景
     */
    BACKGROUND("background") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {

            // A drawable is tried first; only when the skin has no drawable of that name does it
            // fall back to a color of the same name.
            Drawable drawable = getResourceManager().getDrawableByName(attrValueRefName, attrValueTypeName);
            if (drawable != null) {
                view.setBackgroundDrawable(drawable);
            } else {
                try {
                    // getColor may throw Resources.NotFoundException, which is caught here, so a
                    // missing color leaves the current background in place.
                    int color = getResourceManager().getColor(attrValueRefName, attrValueTypeName);
                    // -1 is also "no color found", so an opaque-white value equal to -1
                    // (0xFFFFFFFF) is set only when that color is found.
                    if (color != -1 || getResourceManager().getColorStateList(attrValueRefName, attrValueTypeName) != null) {
                        view.setBackgroundColor(color);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    },

    /**
     * 文字颜色
     */
    COLOR("textColor") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            // A ColorStateList is used rather than a single color, so per-state colors such as
            // pressed or disabled come over from the skin.
            ColorStateList colorList = getResourceManager().getColorStateList(attrValueRefName, attrValueTypeName);
            if (colorList == null) {
                return;
            }
            // The view is cast without an instanceof check, so textColor is expected only on
            // TextView and its subclasses; any other view would throw ClassCastException here.
            TextView textView = (TextView) view;
            textView.setTextColor(colorList);
        }
    },

    /**
     * src指定imageview的图像来源
     */
    SRC("src") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            // 只有imageview才有src属性
            if (view instanceof ImageView) {
                Drawable drawable = getResourceManager().getDrawableByName(attrValueRefName, attrValueTypeName);
                if (drawable == null) {
                    return;
                }
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(drawable);
            }
        }
    },

    DIVIDER("divider") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            // Only ListView has setDivider; other views, including other AbsListView types, are
            // left alone.
            if (view instanceof ListView) {
                Drawable drawable = getResourceManager().getDrawableByName(attrValueRefName, attrValueTypeName);
                if (drawable == null) {
                    return;
                }
                ListView listView = (ListView) view;
                listView.setDivider(drawable);
            }
        }
    },

    LISTSELECTOR("listSelector") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            // The check is on AbsListView, so GridView and any other AbsListView subclass also
            // gets its selector replaced.
            if (view instanceof AbsListView) {
                Drawable drawable = getResourceManager().getDrawableByName(attrValueRefName, attrValueTypeName);
                if (drawable == null) {
                    return;
                }
                AbsListView listView = (AbsListView) view;
                listView.setSelector(drawable);
            }
        }
    },


    TEXT("text") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // The lookup uses the resource entry name. For example, a text attribute that
                // referenced a resource named skin_title is replaced by the skin's string of that
                // same name.
                String text = getResourceManager().getStringByName(attrValueRefName, attrValueTypeName);
                // 后续的过程中还要去判断一下,不然的话会过多的去匹配程序里原本就有的一些属性,这样会造成换肤之后
                // 有的时候明明原来是显示空白,现在却是有数字
                if (!checkStringValid(attrValueRefName, text))
                    return;
                textView.setText(text);
            }
        }

    },

    HINT("hint") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String hint = getResourceManager().getStringByName(attrValueRefName, attrValueTypeName);
                // The filter is the same as for TEXT: a hint that is null, contains %, or comes
                // from a name in resNames keeps the original hint.
                if (!checkStringValid(attrValueRefName, hint))
                    return;
                textView.setHint(hint);
            }
        }

    },
    //仅针对于Android 8.0以及更高版本
    AUTOFILLHINTS("autofillHints") {
        // setAutofillHints exists only from API 26, so older devices skip it.
        @Override
        @TargetApi(26)
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            if (Build.VERSION.SDK_INT >= 26 && view instanceof TextView) {
                TextView textView = (TextView) view;
                String autofillHints = getResourceManager().getStringByName(attrValueRefName, attrValueTypeName);
                if (!checkStringValid(attrValueRefName, autofillHints))
                    return;
                textView.setAutofillHints(autofillHints);
            }
        }

    },

    CONTENTDESCRIPTION("contentDescription") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            // No instanceof check is needed because setContentDescription is defined on View
            // itself.
            String contentDescription = getResourceManager().getStringByName(attrValueRefName, attrValueTypeName);
            if (!checkStringValid(attrValueRefName, contentDescription))
                return;
            view.setContentDescription(contentDescription);
        }

    },

    IMEACTIONLABEL("imeActionLabel") {
        @Override
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            String imeActionLabel = getResourceManager().getStringByName(attrValueRefName, attrValueTypeName);
            if (!checkStringValid(attrValueRefName, imeActionLabel))
                return;
            // Like COLOR, the cast assumes a TextView; the current IME action id is read back and
            // passed again, so only the label changes.
            TextView textView = (TextView) view;
            textView.setImeActionLabel(imeActionLabel, textView.getImeActionId());
        }
    },
    //要设置view加载切入切出动画的唯一标识
    TRANSITIONNAME("transitionName") {
        @Override
        @TargetApi(21)
        public final void apply(View view, String attrValueRefName, String attrValueTypeName) {
            // setTransitionName exists only from API 21, so older devices return before any lookup
            // is made.
            if (Build.VERSION.SDK_INT < 21)
                return;
            String transitionName = getResourceManager().getStringByName(attrValueRefName, attrValueTypeName);
            if (!checkStringValid(attrValueRefName, transitionName))
                return;
            view.setTransitionName(transitionName);
        }
    },

    /**
     * The semicolon ends the constant list; a new attribute is added as a constant above it, with
     * its own apply.
     */
    ;

    /**
     * 不能用的资源名字
     */
    private static final String[] resNames = {"unknown_device"};


    /**
     * 每个可用的属性申明了一个实例对象，这个就是自定义好的属性的名字
     */
    String attrType;

    /**
     * Each constant stores the XML attribute name it stands for; for example, BACKGROUND holds
     * "background".
     */
    SkinAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrType() {
        return attrType;
    }

    /*
    把皮肤资源应用到view上，参数依次是view、属性值引用的资源名字、资源的类型
    这些都将是从属性资源的xml中取到
     */
    abstract public void apply(View view, String attrValueRefName, String attrValueTypeName);

    /**
     * The manager is fetched on every call, not cached, so each apply uses whatever
     * ResourceManager the SkinManager holds at that moment.
     */
    public ResourceManager getResourceManager() {
        return SkinManager.getInstance().getResourceManager();
    }

    /**
     * 检查是否是可用的字符串：不能为空、不能含有%，资源名字也不能在不可用的名字列表中
     *
     * @param attrValueRefName
     * @param stringToCheck
     * @return
     */
    private static boolean checkStringValid(String attrValueRefName, String stringToCheck) {
        // A string containing % is treated as a format template, such as "%d items", and rejected
        // so it is never shown unformatted.
        if (stringToCheck == null ||
                stringToCheck.contains("%"))
            return false;
        for (String name : resNames) {
            // Names are compared case-insensitively, so a resource named UNKNOWN_DEVICE is
            // rejected as well.
            if (name.equalsIgnoreCase(attrValueRefName)) {
                return false;
            }
        }
        return true;
    }
}
