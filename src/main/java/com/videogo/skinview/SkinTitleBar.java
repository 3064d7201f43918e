/*
 * Title bar that applies skin attributes again whenever the skin changes. The constructor stores
 * the AttributeSet and style and calls applyAttributes, which reads skin values through
 * SkinTypedArray and pushes them onto the title text, background and buttons. The overridden
 * setters and add-button methods record the resource ids and views they receive. onSkinChanged
 * reruns applyAttributes so it can reapply those texts and images to whichever views exist at that
 * time. Buttons added after construction are null during the first pass and are picked up only by
 * later passes.
 */
package com.videogo.skinview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.ys.changeskin.SkinTypedArray;
import com.ys.changeskin.callback.ISkinChangedListener;

import com.mivarex.mira.R;

public class SkinTitleBar extends TitleBar implements ISkinChangedListener {
    private TextView titleTextView;
    private TextView subTitleTextView;
    private Button actionButton;
    private CheckTextButton checkTextButton;
    private ImageView imageButton;
    private Button backButton;
    private ViewGroup titleLayout;

    /**
     * Kept so that onSkinChanged can read the same attributes again against the new skin.
     */
    private AttributeSet attrs;
    private int defStyleAttr;
    /**
     * These fields change only when the current skin has a value, so a skin lacking an attribute
     * keeps the value read from an earlier skin.
     */
    private ColorStateList textButtonColors;
    private Drawable titleBackgroundDrawable;
    private Drawable backButtonDrawable;
    private String titleString;
    /**
     * Used only when hasTextColor is set; otherwise no skin text colour was found, so the
     * default colours stay.
     */
    private int textColor = -1;
    private boolean hasTextColor = false;
    /**
     * Resource ids recorded by the setters. 0 means never set, and applyAttributes skips those.
     */
    private int titleTextId = 0;
    private int subTitleTextId = 0;
    private int imageResId = 0;
    private int buttonBackgroundResId = 0;
    private int backButtonResId = 0;
    private int uncheckedTextResId = 0;
    private int checkedTextResId = 0;
    private int buttonTextResId = 0;

    public SkinTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        this.defStyleAttr = defStyle;
        // Only these three views are looked up here. The button fields stay null until the add
        // methods assign them.
        titleLayout = (ViewGroup) findViewById(R.id.title_layout);
        titleTextView = (TextView) findViewById(R.id.title_text);
        subTitleTextView = (TextView) findViewById(R.id.sub_title_text);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        SkinTypedArray typedArray = SkinTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.TitleBar, defStyle,
                R.style.TitleBar_Light);
        if (typedArray.hasSkinValue(R.styleable.TitleBar_textColor)) {
            this.textColor = typedArray.getColor(R.styleable.TitleBar_textColor, 0);
            this.hasTextColor = true;
        }
        if (typedArray.hasSkinValue(R.styleable.TitleBar_textButtonColor)) {
            this.textButtonColors = typedArray.getColorStateList(R.styleable.TitleBar_textButtonColor);
        }
        if (typedArray.hasSkinValue(R.styleable.TitleBar_titleBackground)) {
            this.titleBackgroundDrawable = typedArray.getDrawable(R.styleable.TitleBar_titleBackground);
        }

        if (typedArray.hasSkinValue(R.styleable.TitleBar_backButton)) {
            this.backButtonDrawable = typedArray.getDrawable(R.styleable.TitleBar_backButton);
        }

        if (typedArray.hasSkinValue(R.styleable.TitleBar_titleText)) {
            this.titleString = typedArray.getString(R.styleable.TitleBar_titleText);
        }

        // Every value has been copied into fields before the typed array is recycled.
        typedArray.recycle();

        if (titleString != null) {
            titleTextView.setText(titleString);
        }
        if (titleBackgroundDrawable != null) {
            titleLayout.setBackgroundDrawable(titleBackgroundDrawable);
        }

        // One skin colour is applied to both the title and the subtitle.
        if (hasTextColor) {
            titleTextView.setTextColor(textColor);
            subTitleTextView.setTextColor(textColor);
            subTitleTextView.setTextColor(textColor);
        }
        if (checkTextButton != null) {
            if (textButtonColors != null) {
                checkTextButton.setTextColor(textButtonColors);
            }

            if (uncheckedTextResId != 0 && checkedTextResId != 0) {
                checkTextButton.setText(checkTextButton.isChecked() ? checkedTextResId : uncheckedTextResId);
            }
        }

        if (backButton != null) {
            // An id given to setBackButton reloads its drawable from app resources, which replaces
            // the skin's backButton drawable read above.
            if (backButtonResId != 0) {
                backButtonDrawable = getResources().getDrawable(backButtonResId);
            }

            if (backButtonDrawable != null) {
                backButton.setBackgroundDrawable(backButtonDrawable);
            }

            if (buttonBackgroundResId != 0) {
                Drawable drawable = getResources().getDrawable(buttonBackgroundResId);
                backButton.setBackgroundDrawable(drawable);
            }
        }

        if (imageButton != null && imageResId != 0) {
            imageButton.setImageResource(imageResId);
        }

        // This runs after the skin title string, so an id given to setTitle wins over it. It calls
        // super directly because the id is already recorded.
        if (titleTextId != 0) {
            super.setTitle(titleTextId);
        }
        if (subTitleTextId != 0) {
            super.setSubTitle(subTitleTextId);
        }
        if (buttonTextResId != 0) {
            // actionButton is assigned in addButton, which also sets buttonTextResId.
            actionButton.setText(buttonTextResId);
        }
    }

    @Override
    public final TextView setTitle(int stringResource) {
        // Recorded so that a skin change restores this text.
        this.titleTextId = stringResource;
        return super.setTitle(stringResource);
    }

    @Override
    public final TextView setSubTitle(int stringResource) {
        this.subTitleTextId = stringResource;
        return super.setSubTitle(stringResource);
    }

    @Override
    public final ImageView addImageButton(int imageResource, View.OnClickListener clickListener) {
        this.imageResId = imageResource;
        // The returned view is kept so that later skin passes can set its image again.
        this.imageButton = super.addImageButton(imageResource, clickListener);
        return imageButton;
    }

    @Override
    public final Button addButton(int stringResource, View.OnClickListener clickListener) {
        // The id passed as the button text is recorded so the text is reapplied after a skin change.
        this.buttonTextResId = stringResource;
        this.actionButton = super.addButton(stringResource, clickListener);
        return actionButton;
    }

    @Override
    public void setBackButton(int imageResource) {
        this.backButtonResId = imageResource;
        // The drawable is loaded at once so that a back button added later, or already present at
        // the next skin pass, gets it.
        this.backButtonDrawable = getResources().getDrawable(backButtonResId);
        super.setBackButton(imageResource);
    }

    @Override
    public final Button addBackButton(Drawable icon, View.OnClickListener clickListener) {
        backButton = super.addBackButton(icon, clickListener);
        // A drawable already known from the skin or from setBackButton becomes the new button's
        // background.
        if (backButton != null && backButtonDrawable != null) {
            backButton.setBackgroundDrawable(backButtonDrawable);
        }
        return backButton;
    }

    @Override
    public void onSkinChanged() {
        // Rereads with the attributes and style captured at construction, now resolved against the
        // new skin.
        applyAttributes(attrs, defStyleAttr);
    }

}
