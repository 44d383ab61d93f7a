/*
 * Adapts an appcompat Toolbar to the ToolbarDecor interface. It keeps action-bar state (title,
 * subtitle, icon, logo, navigation icon and description, custom views) in fields and pushes each
 * part to the toolbar only while its displayOptions bit is set. The bits used are 1 use logo, 2
 * show home, 4 home-as-up, 8 show title and 0x10 show custom navigation view. setDisplayOptions
 * XORs old and new values and refreshes only the parts whose bits changed. The constructor either
 * applies the theme's ActionBar style or derives default options from the existing navigation
 * icon, then forwards navigation clicks to the window callback once setMenuPrepared has been
 * called.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.R;

public class ToolbarWrapper implements ToolbarDecor
{
	public Toolbar       toolbar;
	/**
	 * setCustomView lays out a custom view only when this is 2.
	 */
	public int           navigationMode              = 0;
	/**
	 * Starts at 0, so setters called before the first setDisplayOptions only store their values.
	 */
	public int           displayOptions;
	public CharSequence  title;
	public CharSequence  subtitle;
	public Drawable      icon;
	public Drawable      logo;
	/**
	 * Once true, setWindowTitle stops overwriting the title.
	 */
	public boolean       titleSet;

	public Drawable      navigationIcon;
	public CharSequence  navigationContentDescription;
	/**
	 * Starts at 0, so a later call with resource 0 returns early in setNavigationDescriptionRes.
	 */
	public int           navigationDescriptionRes = 0;
	public View          customView;
	public View          customNavView;
	/**
	 * Fallback icon used by updateNavigationIcon when navigationIcon is null.
	 */
	public Drawable      defaultNavigationIcon;
	public ActionMenuPresenter actionMenuPresenter;
	public Window.Callback windowCallback;
	/**
	 * Navigation clicks are dropped until setMenuPrepared sets this.
	 */
	public boolean menuPrepared;

	public ToolbarWrapper(Toolbar toolbar, boolean applyDecor)
	{
		// Defaults to appcompat's up description and back-arrow drawable.
		this(toolbar, applyDecor, ResStrings.abc_action_bar_up_description, ResDrawables.abc_ic_ab_back_material);
	}


	public ToolbarWrapper(Toolbar toolbar, boolean applyDecor, int homeAsUpDescription, int homeAsUpIndicatorRes)
	{
		this.toolbar = toolbar;
		title = toolbar.getTitle();
		subtitle = toolbar.getSubtitle();
		titleSet = title != null;
		navigationIcon = toolbar.getNavigationIcon();

		// Reads the ActionBar styleable through the theme's actionBarStyle; the array is recycled
		// only after every read below.
		ThemeTypedArray ta = ThemeTypedArray.obtain(toolbar.getContext(), null,
				R.styleable.ActionBar, R.attr.actionBarStyle, 0);
		defaultNavigationIcon = ta.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);

		if (applyDecor)
		{
			CharSequence title = ta.getText(R.styleable.ActionBar_title);

			if (!TextUtils.isEmpty(title))
			{
				setTitle(title);
			}

			CharSequence subTitle = ta.getText(R.styleable.ActionBar_subtitle);

			if (!TextUtils.isEmpty(subTitle))
			{
				setSubtitle(subTitle);
			}

			Drawable logo = ta.getDrawable(R.styleable.ActionBar_logo);

			if (logo != null)
			{
				setLogo(logo);
			}

			Drawable icon = ta.getDrawable(R.styleable.ActionBar_icon);

			if (icon != null)
			{
				setIcon(icon);
			}

			// The theme's up indicator is applied only when the toolbar had no navigation icon of
			// its own.
			if (navigationIcon == null && defaultNavigationIcon != null)
			{
				setNavigationIcon(defaultNavigationIcon);
			}

			// Values set above were only stored, because displayOptions was still 0; applying the
			// theme's options now pushes them. For example, 0x0C flips bits 4 and 8, so the
			// navigation icon, its description, the title and the subtitle reach the toolbar.
			setDisplayOptions(ta.getInt(R.styleable.ActionBar_displayOptions, 0));

			// The view is inflated against the toolbar for its layout params but not attached;
			// adding bit 0x10 attaches it exactly once, whether or not the theme already set that
			// bit.
			int customNavId = ta.getResourceId(R.styleable.ActionBar_customNavigationLayout, 0);

			if (customNavId != 0)
			{
				setCustomNavView(LayoutInflater.from(toolbar.getContext()).inflate(customNavId, toolbar, false));
				// show the custom navigation view
				setDisplayOptions(displayOptions | 0x10);
			}

			int height = ta.getDimensionPixelSize(R.styleable.ActionBar_height, 0);
			if (height > 0)
			{
				// The theme height replaces the toolbar's layout height only when it is positive.
				final ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
				lp.height = height;
				toolbar.setLayoutParams(lp);
			}

			// -1 marks an inset the theme omits; if only one is present, the other becomes 0, so
			// start 16 with no end is passed as (16, 0).
			int contentInsetStart = ta.getDimensionPixelSize(R.styleable.ActionBar_contentInsetStart, -1);
			int contentInsetEnd = ta.getDimensionPixelSize(R.styleable.ActionBar_contentInsetEnd, -1);

			if (contentInsetStart >= 0 || contentInsetEnd >= 0)
			{
				toolbar.a(Math.max(contentInsetStart, 0), Math.max(contentInsetEnd, 0));
			}

			final int titleTextStyle = ta.getResourceId(R.styleable.ActionBar_titleTextStyle, 0);
			if (titleTextStyle != 0)
			{
				toolbar.b(toolbar.getContext(), titleTextStyle);
			}

			final int subTitleTextStyle = ta.getResourceId(R.styleable.ActionBar_subtitleTextStyle, 0);
			if (subTitleTextStyle != 0)
			{
				toolbar.a(toolbar.getContext(), subTitleTextStyle);
			}

			final int popupTheme = ta.getResourceId(R.styleable.ActionBar_popupTheme, 0);
			if (popupTheme != 0)
			{
				toolbar.setPopupTheme(popupTheme);
			}
		}
		else
		{
			// Assigned directly rather than through setDisplayOptions, so nothing is pushed to the
			// toolbar: 15 (bits 1, 2, 4, 8) with a navigation icon, else 11 (bits 1, 2, 8).
			displayOptions = selectNavigationIconLevel();
		}

		ta.recycle();

		// The resource string is applied only if the toolbar has no description yet; the field is
		// then re-read from the toolbar.
		setNavigationDescriptionRes(homeAsUpDescription);
		navigationContentDescription = toolbar.getNavigationContentDescription();

		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			// Built once with the title held at construction, so later title changes do not reach
			// this item.
			public final SimpleMenuItem menuItem = new SimpleMenuItem(toolbar.getContext(), 0, android.R.id.home,
					0, 0, title);

			@Override
			public void onClick(View v)
			{
				if (windowCallback != null && menuPrepared)
				{
					windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem);
				}
			}
		});
	}

	public void setLogo(Drawable drawable)
	{
		this.logo = drawable;
		updateLogo();
	}

	public void setSubtitle(CharSequence subTitle)
	{
		// Stored either way, so setDisplayOptions can push it once bit 8 turns on.
		this.subtitle = subTitle;

		// title shown
		if ((displayOptions & 8) != 0)
		{
			toolbar.setSubtitle(subTitle);
		}
	}

	public final void updateTitle(CharSequence title)
	{
		this.title = title;

		// title shown
		if ((displayOptions & 8) != 0)
		{
			toolbar.setTitle(title);
		}
	}

	@Override
	public void collapseActionView()
	{
		toolbar.c();
	}

	public void setNavigationDescriptionRes(int descriptionRes)
	{
		// The resource is applied only when the toolbar lacks a description, so an explicit one is
		// kept.
		if (descriptionRes == this.navigationDescriptionRes)
		{
			return;
		}

		this.navigationDescriptionRes = descriptionRes;
		final CharSequence originalHomeDescription = toolbar.getNavigationContentDescription();

		if (TextUtils.isEmpty(originalHomeDescription))
		{
			setNavigationDescriptionFromRes(this.navigationDescriptionRes);
		}
	}

	@Override
	public boolean isOverflowMenuShowing()
	{
		return toolbar.r();
	}

	@Override
	public boolean canShowOverflowMenu()
	{
		return toolbar.b();
	}

	@Override
	public void hideOverflowMenu()
	{
		toolbar.d();
	}

	@Override
	public CharSequence getTitle()
	{
		return toolbar.getTitle();
	}

	@Override
	public ViewGroup getToolbarView()
	{
		return toolbar;
	}

	@Override
	public Context getContext()
	{
		return toolbar.getContext();
	}

	@Override
	public boolean hasEmbeddedTabs()
	{
		return toolbar.k();
	}

	@Override
	public int getDisplayOptions()
	{
		return displayOptions;
	}

	@Override
	public Menu getMenu()
	{
		return toolbar.getMenu();
	}

	@Override
	public int getNavigationMode()
	{
		return navigationMode;
	}

	/**
	 * Also records the toolbar's existing icon as the default navigation icon when there is one.
	 */
	public final int selectNavigationIconLevel()
	{
		int level;

		if (toolbar.getNavigationIcon() != null)
		{
			level = 15;
			defaultNavigationIcon = toolbar.getNavigationIcon();
		}
		else
		{
			level = 11;
		}

		return level;
	}

	public final void updateNavigationContentDescription()
	{
		// home-as-up shown
		if ((displayOptions & 4) != 0)
		{
			// An empty stored description falls back to the resource id.
			if (TextUtils.isEmpty(navigationContentDescription))
			{
				toolbar.setNavigationContentDescription(navigationDescriptionRes);
			}
			else
			{
				toolbar.setNavigationContentDescription(navigationContentDescription);
			}
		}
	}

	public final void updateNavigationIcon()
	{

		// home-as-up shown
		if ((displayOptions & 4) != 0)
		{
			// Prefers the explicit icon, then the default; with bit 4 off the icon is cleared.
			toolbar.setNavigationIcon(navigationIcon != null ? navigationIcon : defaultNavigationIcon);
		}
		else
		{
			toolbar.setNavigationIcon(null);
		}
	}

	public final void updateLogo()
	{
		Drawable logoImage = null;

		// 2: home shown, 1: use logo instead of icon
		if ((displayOptions & 2) != 0)
		{
			// With bits 1 and 2 and no logo, the icon is shown; with bit 2 alone the icon is shown
			// even if a logo exists; without bit 2 the logo is cleared.
			Drawable logo = (displayOptions & 1) != 0
					? (this.logo != null ? this.logo : icon) : icon;
			logoImage = logo;
		}

		toolbar.setLogo(logoImage);
	}

	@Override
	public void setIcon(int resId)
	{
		// Resource 0 clears the icon.
		setIcon(resId != 0 ? DrawableLoader.getDrawable(getContext(), resId) : null);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		titleSet = true;
		updateTitle(title);
	}

	@Override
	public void setWindowCallback(Window.Callback callback)
	{
		windowCallback = callback;
	}

	@Override
	public void setWindowTitle(CharSequence title)
	{
		// After setTitle("A"), setWindowTitle("B") is ignored.
		if (!titleSet)
		{
			updateTitle(title);
		}
	}

	public void setNavigationDescriptionFromRes(int resId)
	{
		setNavigationDescription(resId == 0 ? null : getContext().getString(resId));
	}

	@Override
	public void setIcon(Drawable icon)
	{
		this.icon = icon;
		updateLogo();
	}

	@Override
	public boolean hasExpandedActionView()
	{
		return toolbar.n();
	}

	@Override
	public void initMenu(Menu menu, MenuPresenter.Callback cb)
	{
		// The presenter is created once and reused; only its callback is replaced on each call.
		if (actionMenuPresenter == null)
		{
			actionMenuPresenter = new ActionMenuPresenter(toolbar.getContext());
			actionMenuPresenter.setId(ResIds.action_menu_presenter);
		}

		actionMenuPresenter.setCallback(cb);
		toolbar.a(((MenuBuilder) menu), actionMenuPresenter);
	}

	@Override
	public void setMenuPrepared()
	{
		menuPrepared = true;
	}

	@Override
	public void setLogoResource(int resId)
	{
		setLogo(resId != 0 ? DrawableLoader.getDrawable(getContext(), resId) : null);
	}

	@Override
	public void restoreHierarchy()
	{

	}

	@Override
	public void setDisplayOptions(int displayOptions)
	{
		// Old 0x0B and new 0x0E give 0x05: the up icon, its description and the logo refresh, the
		// title does not.
		int flagChanged = displayOptions ^ this.displayOptions;
		this.displayOptions = displayOptions;
		if (flagChanged != 0)
		{
			// home-as-up
			if ((flagChanged & 4) != 0)
			{
				// The description is refreshed only when home-as-up turns on; the icon is
				// refreshed, or cleared, either way.
				if ((displayOptions & 4) != 0)
				{
					updateNavigationContentDescription();
				}
				updateNavigationIcon();
			}

			// use logo / show home
			if ((flagChanged & 3) != 0)
			{
				updateLogo();
			}

			// show title
			if ((flagChanged & 8) != 0)
			{
				if ((displayOptions & 8) != 0)
				{
					toolbar.setTitle(title);
					toolbar.setSubtitle(subtitle);
				}
				else
				{
					toolbar.setTitle(null);
					toolbar.setSubtitle(null);
				}
			}

			// show custom view
			if ((flagChanged & 0x10) != 0 && customNavView != null)
			{
				if ((displayOptions & 0x10) != 0)
				{
					toolbar.addView(customNavView);
				}
				else
				{
					toolbar.removeView(customNavView);
				}
			}

		}
	}

	@Override
	public boolean isMenuVisible()
	{
		return toolbar.m();
	}

	@Override
	public boolean isSplitActionBar()
	{
		return toolbar.l();
	}

	@Override
	public void setCustomView(TabContainerView view)
	{
		// The old view is removed only if it is still a child of this toolbar.
		if (customView != null && customView.getParent() == toolbar)
		{
			toolbar.removeView(customView);
		}

		customView = view;

		// tabs navigation mode
		if (customView != null && navigationMode == 2)
		{
			toolbar.addView(customView, 0);
			final Toolbar.e lp = (Toolbar.e) customView.getLayoutParams();
			lp.width = Toolbar.e.WRAP_CONTENT;
			lp.height = Toolbar.e.WRAP_CONTENT;
			lp.a = Gravity.BOTTOM | Gravity.START;
			view.setAllowCollapse(true);
		}
	}

	@Override
	public void setCollapsible(boolean collapsible)
	{
		toolbar.setCollapsible(collapsible);
	}

	@Override
	public void dismissPopups()
	{

	}

	public void setNavigationIcon(Drawable navigationIcon)
	{
		this.navigationIcon = navigationIcon;
		updateNavigationIcon();
	}

	public void setCustomNavView(View customView)
	{
		// The custom navigation view is a toolbar child exactly when it is non-null and bit 0x10
		// is set.
		if (this.customNavView != null && ((displayOptions & 0x10) != 0))
		{
			toolbar.removeView(customNavView);
		}

		this.customNavView = customView;

		if ((customView != null) && ((displayOptions & 0x10) != 0))
		{
			toolbar.addView(customView);
		}
	}

	@Override
	public void setCollapsed(final boolean collapsed)
	{

	}

	@Override
	public void setVisibility(int visibility)
	{
		toolbar.setVisibility(visibility);
	}

	@Override
	public PropertyAnimator setupAnimatedVisibility(final int visibility, long duration)
	{
		final PropertyAnimator anim = ViewSupport.animate(toolbar);
		// The alpha target is 1 for VISIBLE and 0 for any other visibility.
		anim.alpha(visibility == View.VISIBLE ? 1f : 0f);
		anim.setDuration(duration);
		anim.setListener(new PropertyAnimatorListener()
		{
			// Each call gets its own flag, so one animation's cancel does not affect another.
			public boolean cancelled = false;

			@Override
			public void onAnimationCancel(View view)
			{
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(View view)
			{
				// A cancelled fade-out leaves the toolbar visible, since the visibility forced at
				// start is not undone.
				if (!cancelled)
				{
					toolbar.setVisibility(visibility);
				}
			}

			@Override
			public void onAnimationStart(View view)
			{
				// The toolbar is forced visible at start so a fade-in can be seen.
				toolbar.setVisibility(View.VISIBLE);
			}
		});
		return anim;
	}

	@Override
	public void setMenuCallbacks(MenuPresenter.Callback presenterCb, MenuBuilder.Callback menuBuilderCallback)
	{
		toolbar.a(presenterCb, menuBuilderCallback);
	}

	public void setNavigationDescription(CharSequence contentDescription)
	{
		// The description is stored even when hidden and reaches the toolbar only while bit 4 is
		// set.
		navigationContentDescription = contentDescription;
		updateNavigationContentDescription();
	}
}
