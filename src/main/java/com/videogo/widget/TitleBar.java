/*
 * Inflates widget_title_bar into itself, then fills it at run time. Text buttons, image buttons
 * and views go into the left or right LinearLayout in the order they are added. The back button is
 * a single reused Button, always first on the left. backButtonResId and onTitleListener are read
 * only when that button is built or clicked, so they may be set before or after it exists.
 */
package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivarex.mira.R;

/**
 * The title bar at the top of most screens: a back button and other buttons on the left, the title
 * (and an optional sub title) in the middle, action buttons and views on the right.
 * Several callers use other names for the same operation (setTitleRes, setTitleResource ...);
 * each is kept as its callers write it.
 */
public class TitleBar extends FrameLayout {

    /** Callbacks for screens that react to the title bar as a whole. */
    public interface OnTitleListener {
        void onSettingTitle();

        void onRightBtnClick();

        void onLeftBtnClick();

        void onFinishTitle();

        void onEditTitle();

        void onAddBtnClick();
    }

    private ViewGroup titleLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView titleTextView;
    private TextView subTitleTextView;
    /**
     * Null until a back button is first added; every back-button method checks it.
     */
    private Button backButton;
    /** Drawable for the back button; set by setBackButton, else the default back arrow. */
    private int backButtonResId = R.drawable.common_title_back_selector;
    private OnTitleListener onTitleListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true puts the inflated views inside this FrameLayout. The ids below must
        // exist in that layout, because later calls use these fields without null checks.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        titleLayout = (ViewGroup) findViewById(R.id.title_layout);
        leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        rightLayout = (LinearLayout) findViewById(R.id.title_right_layout);
        titleTextView = (TextView) findViewById(R.id.title_text);
        subTitleTextView = (TextView) findViewById(R.id.sub_title_text);
    }

    // ---- title ----

    public TextView setTitle(int stringResource) {
        // Returns the title view so callers can style it further.
        titleTextView.setText(stringResource);
        return titleTextView;
    }

    public TextView setTitle(CharSequence title) {
        titleTextView.setText(title);
        return titleTextView;
    }

    public void setTitleRes(int stringResource) {
        setTitle(stringResource);
    }

    public void setTitleResource(int stringResource) {
        setTitle(stringResource);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    /** Sets the title and the sub title; a null sub title hides it. */
    public TextView showTitle(CharSequence title, CharSequence subTitle) {
        titleTextView.setText(title);
        setSubTitleText(subTitle);
        return titleTextView;
    }

    public TextView setSubTitle(int stringResource) {
        // getText keeps any styling in the string resource; an empty string hides the sub title
        // just as null does.
        return setSubTitleText(getResources().getText(stringResource));
    }

    private TextView setSubTitleText(CharSequence subTitle) {
        subTitleTextView.setText(subTitle);
        // Null and empty text both take the sub title out of the layout; any other text shows it
        // again.
        subTitleTextView.setVisibility(subTitle == null || subTitle.length() == 0 ? GONE : VISIBLE);
        return subTitleTextView;
    }

    public void setTextColor(int color) {
        titleTextView.setTextColor(color);
        subTitleTextView.setTextColor(color);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleTextView.setOnClickListener(listener);
    }

    public void setOnTitleListener(OnTitleListener listener) {
        // Also adds the default back button if there is none, because that button's click is what
        // reaches onLeftBtnClick.
        this.onTitleListener = listener;
        if (backButton == null) {
            addBackButton();
        }
    }

    // ---- back button ----

    /** Adds the back button; without a listener it goes back in the hosting activity. */
    public Button addBackButton() {
        // The cast picks the OnClickListener overload; a null listener means the default back
        // action.
        return addBackButton((OnClickListener) null);
    }

    public Button addBackButton(OnClickListener clickListener) {
        // Uses backButtonResId, so a drawable chosen earlier with setBackButton or the int
        // overload is kept.
        return addBackButton(getResources().getDrawable(backButtonResId), clickListener);
    }

    public Button addBackButton(int imageResource, OnClickListener clickListener) {
        // Remembered so later calls that pass no drawable reuse this one.
        backButtonResId = imageResource;
        return addBackButton(getResources().getDrawable(imageResource), clickListener);
    }

    public Button addBackButton(Drawable icon, OnClickListener clickListener) {
        // Created once and put at index 0, so it stays leftmost even after addLeftButton calls.
        // Later calls reuse it and only replace its drawable, visibility and listener.
        if (backButton == null) {
            backButton = new Button(getContext());
            backButton.setId(R.id.title_back_button);
            leftLayout.addView(backButton, 0, buttonParams(0));
        }
        // No text, so only the background drawable shows.
        backButton.setText(null);
        backButton.setBackgroundDrawable(icon);
        backButton.setVisibility(VISIBLE);
        // A listener passed here replaces the default action entirely, so onTitleListener is not
        // called for that button.
        backButton.setOnClickListener(clickListener != null ? clickListener : new BackClickListener());
        return backButton;
    }

    public Button addDefaultBackButton() {
        return addBackButton();
    }

    public Button addBackButtonFinish() {
        return addBackButton();
    }

    public void applyDefaultStyle() {
        addBackButton();
    }

    public void setup() {
        addBackButton();
    }

    public void showBackButton() {
        // Builds the button with the default action if it was never added; otherwise it only shows
        // the button again, keeping its drawable and listener.
        if (backButton == null) {
            addBackButton();
        } else {
            backButton.setVisibility(VISIBLE);
        }
    }

    public void hideBackButton() {
        if (backButton != null) {
            // GONE frees its space; the button and its listener remain for showBackButton.
            backButton.setVisibility(GONE);
        }
    }

    /** Changes the back button's drawable, for the button shown now and one added later. */
    public void setBackButton(int imageResource) {
        backButtonResId = imageResource;
        if (backButton != null) {
            // Only the drawable changes; the listener stays as it was.
            backButton.setBackgroundDrawable(getResources().getDrawable(imageResource));
        }
    }

    public void setBackListener(OnClickListener clickListener) {
        if (backButton == null) {
            addBackButton(clickListener);
        } else {
            backButton.setOnClickListener(clickListener);
        }
    }

    public void setOnBackClickListener(OnClickListener clickListener) {
        setBackListener(clickListener);
    }

    public void setBackClickListener(OnClickListener clickListener) {
        setBackListener(clickListener);
    }

    // ---- left side ----

    public View addLeftButton(int imageResource, OnClickListener clickListener) {
        // No margin: the button sits right after the previous left view.
        return addLeftButton(imageResource, 0, clickListener);
    }

    public View addLeftButton(int imageResource, int margin, OnClickListener clickListener) {
        // Goes after the back button and any earlier left buttons; the margin is in pixels.
        Button button = newImageButton(imageResource, clickListener);
        leftLayout.addView(button, buttonParams(margin));
        return button;
    }

    // ---- right side ----

    public LinearLayout getRightLayout() {
        // The same layout that getButtonContainer returns, handed out so callers can add or remove
        // views directly.
        return rightLayout;
    }

    public LinearLayout getButtonContainer() {
        return rightLayout;
    }

    public Button addRightButton(int imageResource, OnClickListener clickListener) {
        Button button = newImageButton(imageResource, clickListener);
        // Right buttons appear left to right in the order they are added.
        rightLayout.addView(button, buttonParams(0));
        return button;
    }

    /** A right button with the default cancel icon. */
    public Button addRightButton(OnClickListener clickListener) {
        return addRightButton(R.drawable.common_title_cancel_selector, clickListener);
    }

    public Button addRightButton(CharSequence text, OnClickListener clickListener) {
        Button button = newTextButton(text, clickListener);
        rightLayout.addView(button, buttonParams(0));
        return button;
    }

    public Button addRightTextButton(CharSequence text, OnClickListener clickListener) {
        return addRightButton(text, clickListener);
    }

    public Button addTextButton(CharSequence text, OnClickListener clickListener) {
        return addRightButton(text, clickListener);
    }

    public Button addButton(int stringResource, OnClickListener clickListener) {
        // The text comes from getText, so styled string resources keep their styling.
        return addRightButton(getResources().getText(stringResource), clickListener);
    }

    public ImageView addImageButton(int imageResource, OnClickListener clickListener) {
        // Unlike newImageButton, which stretches the drawable as a background over the whole view,
        // this draws the image unscaled in the middle.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(imageResource);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setOnClickListener(clickListener);
        rightLayout.addView(imageView, buttonParams(0));
        return imageView;
    }

    /** Adds a view at the end of the right side; margin (px) goes before it. */
    public void addRightView(View view, int margin) {
        rightLayout.addView(view, buttonParams(margin));
    }

    public void addRightButton(View view, int margin) {
        addRightView(view, margin);
    }

    public void addActionView(View view, int margin) {
        addRightView(view, margin);
    }

    /** Adds a view at the start of the right side; margin (px) goes before it. */
    public void addRightViewAtStart(View view, int margin) {
        rightLayout.addView(view, 0, buttonParams(margin));
    }

    /**
     * A two-state text button on the right: it shows uncheckedText, and checkedText while checked;
     * each click toggles it.
     */
    public CompoundButton setRightToggleButton(CharSequence uncheckedText, CharSequence checkedText,
                                               CompoundButton.OnCheckedChangeListener listener) {
        // ToggleButton shows textOff while unchecked and textOn while checked. setChecked(false)
        // runs before the listener is set, so the caller never hears that first state.
        ToggleButton toggleButton = new ToggleButton(getContext());
        toggleButton.setTextOff(uncheckedText);
        toggleButton.setTextOn(checkedText);
        toggleButton.setChecked(false);
        // No background, so it looks like the plain text buttons.
        toggleButton.setBackgroundDrawable(null);
        toggleButton.setTextColor(getResources().getColor(R.color.title_bar_text));
        toggleButton.setOnCheckedChangeListener(listener);
        rightLayout.addView(toggleButton, buttonParams(0));
        return toggleButton;
    }

    /**
     * A check text button on the right: it shows uncheckedText, and checkedText while checked;
     * each click toggles it and the listener hears the change.
     */
    public CheckTextButton addCheckTextButton(final CharSequence uncheckedText, final CharSequence checkedText,
                                              final CompoundButton.OnCheckedChangeListener listener) {
        // The text swap is done here, not by the button: on each change the wrapper sets
        // checkedText or uncheckedText, then passes the change on to the caller's listener, which
        // may be null.
        CheckTextButton button = new CheckTextButton(getContext());
        button.setText(uncheckedText);
        button.setBackgroundDrawable(null);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(getResources().getColor(R.color.title_bar_text));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setText(isChecked ? checkedText : uncheckedText);
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        rightLayout.addView(button, buttonParams(0));
        return button;
    }

    // ---- helpers ----

    private Button newImageButton(int imageResource, OnClickListener clickListener) {
        Button button = new Button(getContext());
        // The image is the button's background, so it is stretched to the button's bounds.
        button.setBackgroundResource(imageResource);
        button.setOnClickListener(clickListener);
        return button;
    }

    private Button newTextButton(CharSequence text, OnClickListener clickListener) {
        Button button = new Button(getContext());
        button.setText(text);
        // 15 sp text in the title bar colour on no background, like addCheckTextButton.
        button.setBackgroundDrawable(null);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(getResources().getColor(R.color.title_bar_text));
        button.setOnClickListener(clickListener);
        return button;
    }

    /**
     * Shared params for every added view: wrap content, centred vertically in the row, with
     * leftMargin in pixels before the view.
     */
    private LinearLayout.LayoutParams buttonParams(int leftMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = leftMargin;
        return params;
    }

    private Activity findActivity() {
        Context context = getContext();
        // The view's context may be a wrapper, such as a theme wrapper, around the activity, so
        // the chain of base contexts is walked until an Activity turns up. A chain without one
        // yields null, and the back click then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Default back action: the OnTitleListener if one is set, else back in the activity. */
    private final class BackClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // onTitleListener is read at click time, so a listener set after the button was built
            // still takes over the back action.
            if (onTitleListener != null) {
                onTitleListener.onLeftBtnClick();
                return;
            }
            Activity activity = findActivity();
            if (activity != null) {
                // The activity's own back handling, which by default finishes it.
                activity.onBackPressed();
            }
        }
    }
}
