/*
 * Builds a toolbar from an inflated layout that holds a back icon, a title and a menu container,
 * and lets a host screen set the title text and alignment, one text or image menu, and status-bar
 * padding. setupToolbar stores a transparent and an opaque tint color and whether scrolling should
 * switch between them. updateScrollAlpha then maps a scroll offset to the toolbar's background
 * alpha and view alpha, and applies one of the stored colors at the ends of that range.
 * applyTintColor is the shared step that recolors the back icon, the title and any menu image or
 * text view created so far. After release the back button and title references are null.
 */
package com.ralrotix.base.widge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrotix.base.R;
import com.ralrotix.base.utils.DrawUtil;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.TintUtils;

import debug.log.util.DebugLog;

public class CommonNorToolbar extends RelativeLayout {

    public static final int ALIGN_CENTER = 0,
            ALIGN_LEFT = 1;

    private View rootView;
    private ImageView backButton;

    private TextView title, menuText;

    private RelativeLayout container;
    private LinearLayout menuContainer;
    /**
     * Set by setupToolbar; when true, updateScrollAlpha switches the tint between the two stored
     * colors at the ends of the scroll range.
     */
    private boolean changeColorOnScroll;
    private boolean titleCentered;
    /**
     * Color strings in a form Color.parseColor accepts, such as "#RRGGBB"; transparentColor is
     * applied near the top of the scroll and opaqueColor past the threshold.
     */
    private String
            transparentColor,
            opaqueColor;
    /**
     * Set by the latest addImageMenu or addTextMenu call. Neither call clears the other field, so
     * both may be non-null, and applyTintColor then tints both.
     */
    private ImageView menuImageView;
    private TextView menuTextView;

    private View titleUnderline;


    public CommonNorToolbar(Context context) {
        super(context);
        initViews();
    }

    public CommonNorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonNorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }


    /**
     * Inflates with this view as the attach root, so the layout's views become children of the
     * toolbar; each lookup below depends on that id existing in the layout.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.web_common_nor_bar_layout, this);
        container = rootView.findViewById(R.id.rl_container);
        backButton = rootView.findViewById(R.id.iv_back);
        menuText = rootView.findViewById(R.id.menu_text);
        title = rootView.findViewById(R.id.title);
        titleUnderline = rootView.findViewById(R.id.title_bar_under_line);
        menuContainer = rootView.findViewById(R.id.action_bar_menu_container);
    }

    private void applyStatusBarMargin(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) getLayoutParams();
            LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) getLayoutParams();
            titleParam.setMargins(0, StatusBarUtil.getStatusBarHeightFit(getResources()) + DrawUtil.dip2px(12), DrawUtil.dip2px(96), 0);
            lineParam.setMargins(0, StatusBarUtil.getStatusBarHeightFit(getResources()) + DrawUtil.dip2px(12), 0, 0);

        }
    }

    /**
     * A fully transparent white background plus view alpha 0 hides the whole toolbar, children
     * included. The top padding equal to the status bar height keeps the children below the status
     * bar. Does nothing below Lollipop.
     */
    public void makeTransparent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        setBackgroundColor(Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
        setAlpha(0);
        setPadding(0,StatusBarUtil.getStatusBarHeightFit(getResources()),0,0);
    }

    /**
     * Replaces the title's layout params outright, so any position rules from the inflated layout
     * are dropped rather than merged.
     */
    public void centerTitleAndHideBack() {
        titleCentered = true;
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        backButton.setVisibility(GONE);
    }

    /**
     * Center title alignment
     */
    public void centerTitle() {
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
    }

    /**
     * With only a vertical rule the title sits at the parent's left edge; setupToolbar uses this
     * for "left".
     */
    public void centerTitleVertically() {
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        title.setLayoutParams(titleParams);
    }


    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getMenu() {
        return menuText;
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Only swaps the field. The inflated icon stays in the layout, and later listener and tint
     * calls go to the view passed here.
     */
    public void setBackButton(ImageView backButton) {
        this.backButton = backButton;
    }


    public void setBackButtonOnClickListener(OnClickListener listener) {
        if (backButton != null)
            backButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        if (this.title != null)
            this.title.setText(title);
    }

    /**
     * Pads the toolbar by the status bar height and pushes view down by that height plus dimen_48;
     * for example, a 24 px status bar and a 48 px dimension give a 72 px top margin. The cast
     * needs view's layout params to be RelativeLayout params, and its other margins are reset to
     * 0.
     */
    public void applyStatusBarTopMargin(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        setPadding(0, StatusBarUtil.getStatusBarHeightFit(getResources()), 0, 0);
        int margin = StatusBarUtil.getStatusBarHeightFit(getResources()) +
                getResources().getDimensionPixelOffset(R.dimen.dimen_48);

        RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.setMargins(0, margin, 0, 0);
        view.setLayoutParams(params);
    }


    public void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        setPadding(0, StatusBarUtil.getStatusBarHeightFit(getResources()), 0, 0);
    }

    /**
     * Replaces the title reference, so later text, color and layout calls act on the given view.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    /**
     * Clears the container first, so at most one menu shows. The click listener goes on the
     * container, making its whole area tappable. Color.parseColor throws IllegalArgumentException
     * for an unrecognized color string.
     */
    private void addTextMenu(String content, String color, OnClickListener listener) {
        if (menuContainer != null) {
            menuTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.common_web_tool_bar_text_layout, null);
            menuTextView.setText(content);
            menuTextView.setTextColor(Color.parseColor(color));
            menuContainer.removeAllViews();
            menuContainer.setOnClickListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            menuContainer.addView(menuTextView, params);

        }
    }

    /**
     * The arithmetic reduces to percent = yPosition / 1000. For example, yPosition 250 gives 750,
     * then 0.75, then 0.25, so the background alpha is 63 and the view alpha is 0.25.
     */
    public void updateScrollAlpha(int yPosition,  Activity activity) {
        int threshold = 1000;
        yPosition = threshold - yPosition;
        float percent = yPosition / (threshold * 1f);
        percent = 1 - percent;

        // Past an offset of 1000 the toolbar is fully opaque: the status bar leaves translucent
        // mode and, when switching is on, the opaque tint is applied.
        if (percent > 1) {
            StatusBarUtil.setTranslate(activity, false);
            percent = 1;
            if (changeColorOnScroll)
                applyTintColor(opaqueColor);
        }
        DebugLog.d(percent);
        // At yPosition 0 or less, overscroll included, the status bar is made translucent again.
        if (percent <= 0) {
            percent = 0;
            StatusBarUtil.setTranslate(activity, true);

        }
        setBackgroundColor(Color.argb((int) (255 * percent), Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
        setAlpha(percent);
        // Near the top (yPosition 100 or less) with color switching on, this overrides the alpha
        // set above. The toolbar stays at alpha 1 with a transparent background, so only its
        // tinted icons and title show over the content.
        if (changeColorOnScroll && percent <= .1f) {
            setAlpha(1);
            setBackgroundColor(Color.TRANSPARENT);
            applyTintColor(transparentColor);
        }
    }

    /**
     * Returns early on a null or empty color. Otherwise title must be non-null, so this cannot run
     * with a color after release. Each tint uses Color.parseColor, which throws on an unparsable
     * string.
     */
    private void applyTintColor(String color) {
        if (color == null || TextUtils.isEmpty(color)) return;
        TintUtils.tintImageView(backButton, Color.parseColor(color));
        title.setTextColor(Color.parseColor(color));
        if (menuImageView != null) TintUtils.tintImageView(menuImageView, Color.parseColor(color));
        if (menuTextView != null) menuTextView.setTextColor(Color.parseColor(color));

    }

    /**
     * Applies the transparent tint color, the title text and the title alignment ("left" or "center").
     */
    public void setupToolbar(String transparentColor, String opaqueColor, String title,
                             String titleAlign, boolean changeColorOnScroll) {
        // Stores both colors for updateScrollAlpha and applies the transparent one now. titleAlign
        // must not be null, because a switch on a null String throws NullPointerException. Values
        // other than "left" and "center" keep the current alignment, and a null or empty title
        // keeps the current text.
        this.changeColorOnScroll = changeColorOnScroll;
        this.transparentColor = transparentColor;
        this.opaqueColor = opaqueColor;
        // With color switching on, alpha 1 makes the toolbar visible even if makeTransparent set
        // it to 0.
        if (changeColorOnScroll) setAlpha(1);
        applyTintColor(transparentColor);
        if (title != null && !title.isEmpty())
            setTitle(title);
        switch (titleAlign) {
            case "left":
                centerTitleVertically();
                break;
            case "center":
                centerTitle();
                break;
        }
    }

    /**
     * type text/image
     *
     * @param content text of the menu, or url of its image
     */
    public void addMenu(String type, String content, String color, OnClickListener listener) {
        // type must not be null; values other than "text" and "image" add nothing and leave the
        // existing menu in place.
        switch (type) {
            case "text":
                addTextMenu(content, color, listener);
                break;
            case "image":
                addImageMenu(content, color, listener);
                break;
        }
    }

    /**
     * The container is cleared at once, but the new image view is added only when Glide delivers
     * the drawable, so the container stays empty while loading. menuImageView is updated before
     * the load starts, so the callback can detect a newer call.
     */
    private void addImageMenu(String content, String color, OnClickListener listener) {
        if (menuContainer == null) return;
        menuContainer.removeAllViews();
        final ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.common_web_tool_bar_img_layout, null);
        menuImageView = imageView;
        Glide.with(getContext()).asDrawable().load(content).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // A load for an image menu that a later call has replaced adds nothing.
                if (imageView != menuImageView) return;
                imageView.setImageDrawable(resource);
                menuContainer.setOnClickListener(listener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                menuContainer.addView(imageView, params);
            }
        });

    }

    /**
     * GONE removes the title from layout as well as from view.
     */
    public void setTitleVisible(boolean show) {
        title.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Drops the back listener and the back button and title references. Afterwards setTitle and
     * setBackButtonOnClickListener do nothing, but methods that use title without a null check,
     * such as centerTitle or setTitleVisible, throw NullPointerException.
     */
    public void release() {
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        title = null;
    }
}
