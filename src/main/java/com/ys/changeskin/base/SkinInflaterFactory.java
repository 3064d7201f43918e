/*
 * Installed as a LayoutInflater.Factory2, it is asked for every view of a layout. AppCompat's
 * delegate gets the first try, then createView. A view made either way gets its skinnable
 * attributes, as found by SkinAttrSupport, stored under R.id.skin_attrs_tag, where
 * SkinManager.applyView reads them at later skin changes. Returning null leaves the tag to the
 * inflater's own creation.
 */
package com.ys.changeskin.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.mivarex.mira.R;
import com.ys.changeskin.SkinManager;
import com.ys.changeskin.attr.SkinAttr;
import com.ys.changeskin.attr.SkinAttrSupport;
import com.ys.changeskin.callback.ISkinChangedListener;

import java.util.List;

/**
 * Inflater factory of the skinnable activities: makes each view (through AppCompat's delegate when
 * there is one), records its skinnable attributes on it for SkinManager.apply, and applies the
 * loaded skin to it at once.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    /**
     * Tried in order for tag names without a package: WebView fails as android.widget.WebView and
     * android.view.WebView and is then made as android.webkit.WebView.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final Activity activity;
    private final AppCompatDelegate delegate;
    private final ISkinChangedListener listener;

    public SkinInflaterFactory(Activity activity, ISkinChangedListener listener) {
        this(activity, null, listener);
    }

    public SkinInflaterFactory(Activity activity, AppCompatDelegate delegate, ISkinChangedListener listener) {
        this.activity = activity;
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        if (delegate != null) {
            view = delegate.createView(parent, name, context, attrs);
        }
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view != null) {
            List<SkinAttr> skinAttrs = SkinAttrSupport.getSkinAttrs(attrs, context);
            // Views with no skinnable attribute get no tag, so applyView skips them.
            if (!skinAttrs.isEmpty()) {
                view.setTag(R.id.skin_attrs_tag, skinAttrs);
                // With no skin loaded, the layout's own values stay until SkinManager.apply runs.
                if (SkinManager.getInstance().needChangeSkin()) {
                    for (SkinAttr attr : skinAttrs) {
                        attr.apply(view);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The older Factory entry point, with no parent view.
        return onCreateView(null, name, context, attrs);
    }

    /** Makes a view from its tag name; null lets the inflater make it itself. */
    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = activity.getLayoutInflater();
        try {
            // A dotted name is a full class name and is used as it is.
            if (name.indexOf('.') >= 0) {
                return inflater.createView(context, name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(context, name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            // Any other failure, and a name no prefix matches, returns null so the inflater makes
            // the view itself; such a view gets no skin attributes recorded.
            return null;
        }
        return null;
    }
}
