/*
 * Builds a web-page toolbar with a back area, a close icon, a title and one menu slot, and moves
 * it between a translucent light look at the top of a page and an opaque look as the page scrolls.
 * applyThemeColor records a theme style and a background color. updateScrollAlpha reads these,
 * together with keepTitleAlpha, to fade the background, container and title and to swap the back
 * icon, text colors and status-bar translucency. An image menu added through addMenu stores two
 * URLs, so the scroll handler can reload the menu image for each state through setRightImg.
 * setTitleBarImmerse, setKeepTitleAlpha and applyThemeColor only store or apply state that later
 * calls read, so they take effect on the calls that follow them.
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
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.base.utils.DrawUtil;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.TintUtils;

import debug.log.util.DebugLog;

public class CommonWebToolbar extends RelativeLayout {


    public static final int ALIGN_CENTER = 0,
            ALIGN_LEFT = 1;

    private View rootView;
    public ImageView backButton;
    /**
     * layout area of toolbar back button
     */
    public View backArea;
    private ImageView closeImage;

    /**
     * toolbar title
     */
    private TextView title;

    private TextView menuText;

    private RelativeLayout container;
    private LinearLayout menuContainer;
    private boolean changeColorOnScroll;
    private boolean titleCentered;
    /**
     * transparentImageUrl and opaqueImageUrl come from an image addMenu call; the scroll handler
     * loads the first at the top of the page and the second from percent 0.7 up.
     */
    private String
            transparentColor,
            opaqueColor,
            transparentImageUrl,
            opaqueImageUrl;
    private ImageView menuImageView;
    private TextView menuTextView;

    private View titleUnderline;
    /**
     * When true, applyThemeColor leaves the background, icons and status bar untouched, and
     * addTextMenu uses the light text color.
     */
    private boolean titleImmersed;
    /**
     * current toolbar theme style, 1: dark, 2: light
     */
    private int themeStyle;
    /**
     * current toolbar bg color
     */
    private int toolbarColor = Color.WHITE;
    /**
     * if true, the title's alpha and text color are left unchanged
     */
    private boolean keepTitleAlpha;

    public CommonWebToolbar(Context context) {
        super(context);
        initViews();
    }

    public CommonWebToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonWebToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Ends with alignTitleRightOfClose, so by default the title sits to the right of the close
     * icon. The RIGHT_OF rule takes effect only if web_close is a sibling of the title under the
     * same RelativeLayout.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.web_common_tool_bar_layout, this);
        container = rootView.findViewById(R.id.rl_container);
        backButton = rootView.findViewById(R.id.iv_back);
        backArea = rootView.findViewById(R.id.ft_back);
        menuText = rootView.findViewById(R.id.menu_text);
        title = rootView.findViewById(R.id.title);
        closeImage = rootView.findViewById(R.id.web_close);
        titleUnderline = rootView.findViewById(R.id.title_bar_under_line);
        menuContainer = rootView.findViewById(R.id.action_bar_menu_container);
        alignTitleRightOfClose();
    }

    private void applyStatusBarMargin() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) getLayoutParams();
            LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) getLayoutParams();
            titleParam.setMargins(0, StatusBarUtil.getStatusBarHeightFit(getResources()) + DrawUtil.dip2px(12), DrawUtil.dip2px(96), 0);
            lineParam.setMargins(0, StatusBarUtil.getStatusBarHeightFit(getResources()) + DrawUtil.dip2px(12), 0, 0);

        }
    }

    /**
     * Loads into the existing menu image view in place, without changing the container. With no
     * menu image or an empty url nothing happens. Uses the context from ContextUtil rather than
     * this view's.
     */
    private void setRightImg(String url) {
        if (menuImageView == null || TextUtils.isEmpty(url)) return;
        Glide.with(ContextUtil.get().getContext()).load(url).into(menuImageView);
    }

    /**
     * Sets the light icon, light title and menu text, and a translucent status bar; this is the
     * look at the top of the page and for theme style 2.
     */
    private void setThemeLight(Activity activity) {
        backButton.setBackgroundResource(R.drawable.ic_web_back_light);
        title.setTextColor(getResources().getColor(R.color.web_theme_light));
        if (menuTextView != null)
            menuTextView.setTextColor(getResources().getColor(R.color.web_theme_light));
        StatusBarUtil.setTranslate(activity, true);
    }

    /**
     * Center title alignment and hide the back button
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
     * Like the other alignment methods it replaces the title's params wholesale; setupToolbar uses
     * it for "left".
     */
    public void alignTitleRightOfClose() {
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(RIGHT_OF, R.id.web_close);
        title.setLayoutParams(titleParams);
    }


    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getCloseIv() {
        return closeImage;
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


    public void setBackButton(ImageView backButton) {
        this.backButton = backButton;
    }


    /**
     * The listener goes on backArea rather than on the icon, so the tappable region is that area.
     */
    public void setBackButtonOnClickListener(OnClickListener listener) {
        if (backArea != null)
            backArea.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        if (this.title != null)
            this.title.setText(title);
    }

    /**
     * Only stores the flag; it affects later applyThemeColor and addTextMenu calls.
     */
    public void setTitleBarImmerse(boolean titleImmerse) {
        this.titleImmersed = titleImmerse;
    }

    /**
     * Sets the top-of-page state: a transparent white background, container alpha 0 and, unless
     * keepTitleAlpha is set, title alpha 0, with the light icon, light title color and a
     * translucent status bar. The status-bar padding keeps the children below the status bar. Does
     * nothing below Lollipop.
     */
    public void applyTranslucentStyle(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        setBackgroundColor(Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
        container.setAlpha(0);
        if (!keepTitleAlpha)
            title.setAlpha(0);
        setPadding(0, StatusBarUtil.getStatusBarHeightFit(getResources()), 0, 0);
        backButton.setBackgroundResource(R.drawable.ic_web_back_light);
        title.setTextColor(getResources().getColor(R.color.web_theme_light));
        StatusBarUtil.setTranslate(activity, true);
    }


    public void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        setPadding(0, StatusBarUtil.getStatusBarHeightFit(getResources()), 0, 0);
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    /**
     * Pads the toolbar by the status bar height and gives view a top margin of that height plus
     * dimen_48. RelativeLayout and LinearLayout params are handled; for other params types only
     * the padding applies.
     */
    public void applyStatusBarTopMargin(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        setPadding(0, StatusBarUtil.getStatusBarHeightFit(getResources()), 0, 0);
        int margin = StatusBarUtil.getStatusBarHeightFit(getResources()) +
                getResources().getDimensionPixelOffset(R.dimen.dimen_48);
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.setMargins(0, margin, 0, 0);
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, margin, 0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * Undoes applyStatusBarTopMargin: zeroes all four margins for the same two params types and
     * removes this toolbar's padding.
     */
    public void clearViewMargins(View view) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
        }
        setPadding(0, 0, 0, 0);

    }

    /**
     * The text color is chosen from the theme state: the dark menu color unless the bar is
     * immersed or themeStyle is 2, in which case the light color is used.
     */
    private void addTextMenu(String content, String color, OnClickListener listener) {
        if (menuContainer != null) {
            menuTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.common_web_tool_bar_text_layout, null);
            menuTextView.setText(content);
            if (!titleImmersed && themeStyle != 2)
                menuTextView.setTextColor(getResources().getColor(R.color.web_theme_right_dart));
            else
                menuTextView.setTextColor(getResources().getColor(R.color.web_theme_light));
            menuContainer.removeAllViews();
            menuContainer.setOnClickListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            menuContainer.addView(menuTextView, params);

        }
    }

    /**
     * percent reduces to offset / 800; for example, offset 600 gives 200, then 0.25, then 0.75.
     */
    public void updateScrollAlpha(int offset, Activity activity) {
        int threshold = 800;
        offset = threshold - offset;
        float percent = offset / (threshold * 1f);
        percent = 1 - percent;
        // From offset 560 (percent 0.7) the bar takes its opaque look. Theme 2 stays light, and
        // other styles get a dark icon and dark text with a non-translucent status bar. The menu
        // image switches to the opaque URL, and the title fades in with percent; below 0.7 the
        // title is hidden unless keepTitleAlpha is set.
        if (percent >= 0.7) {
            if (themeStyle == 2) {
                setThemeLight(activity);
            } else {
                backButton.setBackgroundResource(R.drawable.ic_web_back_dart);
                title.setTextColor(getResources().getColor(R.color.web_theme_dart));
                if (menuTextView != null)
                    menuTextView.setTextColor(getResources().getColor(R.color.web_theme_right_dart));
                StatusBarUtil.setTranslate(activity, false);
            }
            setRightImg(opaqueImageUrl);
            if (!keepTitleAlpha)
                title.setAlpha(percent);
        } else {
            if (!keepTitleAlpha)
                title.setAlpha(0);
        }
        if (percent > 1) {
            percent = 1;

        }
        DebugLog.d(percent);
        // At offset 0 or less the bar returns to the light look and the transparent-state menu
        // image.
        if (percent <= 0) {
            percent = 0;
            setThemeLight(activity);
            setRightImg(transparentImageUrl);
        }
        // The background keeps toolbarColor's RGB with alpha 255 * percent, for example 191 at
        // 0.75, and the container fades by the same amount.
        setBackgroundColor(Color.argb((int) (255 * percent), Color.red(toolbarColor), Color.green(toolbarColor), Color.blue(toolbarColor)));
        container.setAlpha(percent);
    }

    /**
     * Only the title and menu views are tinted; the back icon changes through per-theme drawables
     * instead. With keepTitleAlpha set, the title color is left alone. Color.parseColor throws on
     * a malformed string.
     */
    private void applyTintColor(String color) {
        if (color == null || TextUtils.isEmpty(color)) return;
        if (!keepTitleAlpha) {
            title.setTextColor(Color.parseColor(color));
        }
        if (menuImageView != null) TintUtils.tintImageView(menuImageView, Color.parseColor(color));
        if (menuTextView != null) menuTextView.setTextColor(Color.parseColor(color));

    }

    /**
     * Applies the theme style (1: dark, 2: light) and a "#"-prefixed background color.
     */
    public void applyThemeColor(int themeStyle, String backgroundColor, Activity activity) {
        // Only strings starting with "#" are parsed. For example, "#333333" is used, while
        // "333333", null or empty fall back to white.
        this.themeStyle = themeStyle;
        toolbarColor = TextUtils.isEmpty(backgroundColor) ? Color.WHITE : (backgroundColor.startsWith("#") ? Color.parseColor(backgroundColor) : Color.WHITE);
        // White is never set as an explicit background here, and an immersed bar keeps its current
        // background.
        if (!titleImmersed && toolbarColor != Color.WHITE)
            setBackgroundColor(toolbarColor);
        // Style 0 or an immersed bar stops after the color step, leaving the icons and status bar
        // as they are.
        if (themeStyle == 0 || titleImmersed) {
            return;
        }
        if (themeStyle == 1) {
            // The icon and title change only while isShown reports this view and its ancestors as
            // visible and attached, but the status bar mode is set either way.
            if (isShown()) {
                backButton.setBackgroundResource(R.drawable.ic_web_back_dart);
                title.setTextColor(getResources().getColor(R.color.web_theme_dart));
            }
            StatusBarUtil.setTranslate(activity, false);
        } else {
            if (isShown()) {
                backButton.setBackgroundResource(R.drawable.ic_web_back_light);
                title.setTextColor(getResources().getColor(R.color.web_theme_light));
            }
            StatusBarUtil.setTranslate(activity, true);
        }
    }

    /**
     * Applies the transparent tint color, the title alignment ("left" or "center") and the title text.
     */
    public void setupToolbar(String transparentColor, String opaqueColor, String title,
                             String titleAlign, boolean changeColorOnScroll) {
        // Stores the colors, applies the transparent tint now, then sets the alignment before the
        // text. titleAlign must not be null, and values other than "left" and "center" keep the
        // current alignment. A null or empty title keeps the existing text.
        this.changeColorOnScroll = changeColorOnScroll;
        this.transparentColor = transparentColor;
        this.opaqueColor = opaqueColor;
        // With color switching on, the container becomes fully visible even if
        // applyTranslucentStyle set it to 0.
        if (changeColorOnScroll) container.setAlpha(1f);
        applyTintColor(transparentColor);
        switch (titleAlign) {
            case "left":
                alignTitleRightOfClose();
                break;
            case "center":
                centerTitle();
                break;
        }
        if (title != null && !title.isEmpty())
            setTitle(title);
    }

    /**
     * type text/image
     *
     * @param content   text of the menu, or url of the image shown while the toolbar is transparent
     * @param opaqueUrl url of the image shown once the toolbar has turned opaque
     */
    public void addMenu(String type, String content, String opaqueUrl, String color, OnClickListener listener) {
        // For an image, the URLs are stored before addImageMenu runs, because it loads
        // transparentImageUrl and updateScrollAlpha later swaps between the two. Other types add
        // nothing, and type must not be null.
        switch (type) {
            case "text":
                addTextMenu(content, color, listener);
                break;
            case "image":
                transparentImageUrl = content;
                opaqueImageUrl = opaqueUrl;
                addImageMenu(content, color, listener);
                break;
        }
    }

    /**
     * Clears the container at once and adds the image view only when Glide delivers the
     * transparent-state drawable. menuImageView is set first, so setRightImg can load into it even
     * before it is attached.
     */
    private void addImageMenu(String content, String color, OnClickListener listener) {
        if (menuContainer == null) return;
        menuContainer.removeAllViews();
        final ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.common_web_tool_bar_img_layout, null);
        menuImageView = imageView;
        Glide.with(ContextUtil.get().getContext()).asDrawable().load(transparentImageUrl).into(new SimpleTarget<Drawable>() {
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
     * Read by the title alpha steps in applyTranslucentStyle and updateScrollAlpha and by
     * applyTintColor; set it before those calls.
     */
    public void setKeepTitleAlpha(boolean keep) {
        this.keepTitleAlpha = keep;
    }

    /**
     * Clears both back listeners and drops backButton and title, but keeps backArea. Afterwards,
     * methods that use backButton or title without a null check, such as updateScrollAlpha or
     * centerTitle, throw NullPointerException.
     */
    public void release() {
        if (backArea != null) {
            backArea.setOnClickListener(null);
        }
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        title = null;
    }
}
