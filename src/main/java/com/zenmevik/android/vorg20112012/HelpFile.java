/*
 * Shows a paged help screen whose ten topics are numbered by the PAGE_ constants and titled by
 * pageTitles. onCreate reads the starting page from the intent's "PAGE" extra, styles the fixed
 * header and navigation labels, and calls showPage. showPage empties the content container and
 * rebuilds the chosen topic from inflated holders, text views, spacers and images. It also
 * relabels and shows or hides the previous/next buttons using the clamped nextPage/previousPage.
 * Images are inflated right away, but an ImageLoadThread fills each one later, and applyBitmap
 * sizes the view to the image.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;
import com.zenmevik.android.vorg20112012.graphics.Fonts;

public class HelpFile extends Activity {

	/**
	 * Each constant is both an index into pageTitles and a case label in showPage, so the numbers
	 * must stay contiguous from 0 and in the same order as the titles.
	 */
	final public static int PAGE_INDEX = 0;
	final public static int PAGE_GENERAL = 1;
	final public static int PAGE_LOGIN = 2;
	final public static int PAGE_HEADQUARTERS = 3;
	final public static int PAGE_MAP_OVERVIEW = 4;
	final public static int PAGE_NAVIGATING = 5;
	final public static int PAGE_WIND_FORECASTS = 6;
	final public static int PAGE_SHOP = 7;
	final public static int PAGE_PREFERENCES = 8;
	final public static int PAGE_ABOUT = 9;
	
	/**
	 * The order must match the PAGE_ constants; the array length (10) also marks the last page
	 * (index 9) for navigation and for the index loop.
	 */
	final private static String[] pageTitles = new String[] {
		"Index", "General Instructions", "Logging In",
		"Headquarters", "Map Overview", "Navigating",
		"Wind Forecasts", "Shop", "Preferences", "About"
	};
	
	/**
	 * Clamps at the last page instead of wrapping: nextPage(3) gives 4, while nextPage(9) gives 9,
	 * since 10 >= 10.
	 */
	public static final int nextPage(final int current) {
		if (current+1 >= pageTitles.length) return pageTitles.length-1;
		else return current+1;
	}
	
	/**
	 * Clamps at the index page: previousPage(5) gives 4, previousPage(0) gives 0.
	 */
	public static final int previousPage(final int current) {
		if (current-1 < 0) return 0;
		else return current-1;
	}
	
	/**
	 * Set from the "PAGE" extra in onCreate; showPage itself never writes it, so any change when
	 * the user navigates must happen elsewhere.
	 */
	int currentPage = 0;
	
	/**
	 * Base spacer height in density-independent units; callers add to it (spacing+5, spacing+30)
	 * for larger gaps, and createSpacer converts it to pixels.
	 */
	private final int spacing = 20;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 */
	Handler handler = new Handler();
	
	private TextView createHeader(final String text, final LinearLayout content) {
		
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Passing content as parent with attachToRoot false gives the view LinearLayout parameters
		// from the layout XML but does not add it; the caller adds it, often to a nested holder
		// instead of content.
		final TextView header = (TextView)inflater.inflate(R.layout.helpfileheader, content, false);
		header.setTypeface(Fonts.arialBold);
		header.setText(text);
		return header;
		
	}
	
	/**
	 * Same pattern as createHeader, but inflates the bold body-text layout; the caller still has
	 * to add the returned view.
	 */
	private TextView createBoldText(final String text, final LinearLayout content) {
		
		final LayoutInflater inflater = LayoutInflater.from(this);
		final TextView boldtext = (TextView)inflater.inflate(R.layout.helpfiletextbold, content, false);
		boldtext.setTypeface(Fonts.arialBold);
		boldtext.setText(text);
		return boldtext;
		
	}
	
	/**
	 * Same pattern again with the plain body layout; all three helpers set the same bold typeface,
	 * so any visual difference comes from the layout resources.
	 */
	private TextView createText(final String text, final LinearLayout content) {
		
		final LayoutInflater inflater = LayoutInflater.from(this);
		final TextView textView = (TextView)inflater.inflate(R.layout.helpfiletext, content, false);
		textView.setTypeface(Fonts.arialBold);
		textView.setText(text);
		return textView;
		
	}
	
	private LinearLayout createSpacer(final int size) {
		
		final LinearLayout layout = new LinearLayout(this);
		// Height is size times SailUnited.density, truncated by the int cast: with density 1.5,
		// spacing 20 gives 30 px and spacing+5 gives 37 px (37.5 truncated).
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(size*SailUnited.density)));
		return layout;
		
	}
	
	private LinearLayout createTextHolder(final String title, final LinearLayout content) {
		
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Callers add this holder to content and then look up helpfile_textholder_content inside
		// it to append the body views.
		final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.helpfiletextholder, content, false);
		
		// A null title hides the title view with GONE, so it takes no space; a holder with no
		// title is not used by any page here.
		if (title == null) ((TextView)layout.findViewById(R.id.helpfile_textholder_title)).setVisibility(View.GONE);
		else ((TextView)layout.findViewById(R.id.helpfile_textholder_title)).setText(title);
		
		return layout;
		
	}
	
	private RelativeLayout createIndexButton(final String title, final int pageId, final LinearLayout content) {
		
		final LayoutInflater inflater = LayoutInflater.from(this);
		final RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.helpfileindexbutton, content, false);
		((TextView)layout.findViewById(R.id.helpfile_indexbutton_label)).setText(title);
		// Touch and click are handled separately: the touch listener gets only the activity, while
		// the click listener also gets the target page number and the content container to
		// rebuild.
		layout.setOnTouchListener(new ContextTouchListener(this));
		layout.setOnClickListener(new PageSelectListener(this,pageId,content));
		
		return layout;
		
	}
	
	private LinearLayout addImage(final String name, final LinearLayout content, final int width, final int height) {
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Unlike the text helpers, this one attaches the inflated layout to content itself, so the
		// image always comes before any text the caller adds afterwards.
		final LinearLayout imgLayout = (LinearLayout)inflater.inflate(R.layout.helpfileimage, content, false);
		content.addView(imgLayout);
		final View imgView = imgLayout.findViewById(R.id.helpfile_image);
		
		// The thread is given the file name and the nominal pixel size from the file name's
		// numbers, such as 480 and 205, which applyBitmap later needs for the aspect ratio.
		final ImageLoadThread imgThread = new ImageLoadThread(this, name, imgView, width, height);
		imgThread.start();
		
		return imgLayout;
	}
	
	// Scales the view to the image's aspect ratio at the view's current width
	public final void applyBitmap(final Bitmap bitmap, final View view, final int originalWidth, final int originalHeight) {
		// Touches views, so it has to run on the UI thread. A null bitmap shows the error drawable
		// and leaves the view's size untouched.
		if (bitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			
			// The width comes from the view as laid out: a 720 px wide view and a 480x205 image
			// give scale 1.5 and a 720x307 view (307.5 truncated). A view that has not been
			// measured yet has width 0, so both sizes become 0.
			final float scale = (float)view.getWidth()/originalWidth;
			view.setLayoutParams(new LinearLayout.LayoutParams((int)(originalWidth*scale),(int)(originalHeight*scale)));
		}
		else view.setBackgroundDrawable(getResources().getDrawable(R.drawable.error));
		
	}
	
	public final void showPage(final LinearLayout content, final int page) {
		// page must be 0..9, or the pageTitles lookup below throws. The content is cleared first
		// so the views of the old page do not remain above the new one.
		content.removeAllViewsInLayout();
		((TextView) findViewById(R.id.helpfile_currentpage_text)).setText(pageTitles[page]);
				
		final RelativeLayout navigateNext = (RelativeLayout)findViewById(R.id.helpfile_next);
		final RelativeLayout navigatePrevious = (RelativeLayout)findViewById(R.id.helpfile_previous);
		
		((TextView)findViewById(R.id.helpfile_next_label)).setText(pageTitles[nextPage(page)]);
		((TextView)findViewById(R.id.helpfile_previous_label)).setText(pageTitles[previousPage(page)]);
		
		// INVISIBLE rather than GONE keeps the hidden button's space, so the other button does not
		// shift in the navigation bar.
		if (page == PAGE_INDEX) {
			navigatePrevious.setVisibility(View.INVISIBLE);
			navigateNext.setVisibility(View.VISIBLE);
		}
		else if (page == pageTitles.length-1) {
			navigatePrevious.setVisibility(View.VISIBLE);
			navigateNext.setVisibility(View.INVISIBLE);
		}
		else {
			navigatePrevious.setVisibility(View.VISIBLE);
			navigateNext.setVisibility(View.VISIBLE);
		}
		
		// Every value from 0 to 9 has a case; any other value would already have failed at the
		// title lookup above.
		switch (page) {
			
			case PAGE_INDEX:
				
				content.addView(createHeader("Select the topic of your choice for more information. You can also use the buttons in the navigation bar at the bottom to browse the topics in order.", content));
				
				// Starts at 1 so the index does not list itself; each button carries its own page
				// number for PageSelectListener.
				for (int i = 1, maxPages = pageTitles.length; i < maxPages; i++) {
					
					content.addView(createIndexButton(pageTitles[i],i,content));
					
				}
				
				break;
			
			case PAGE_GENERAL:
				
				final LinearLayout contextMenu = createTextHolder("The contextual menu", content);
				content.addView(contextMenu);
				// The body views go into the holder's inner container, while spacers go into
				// content itself, between holders.
				final LinearLayout contextText = (LinearLayout)contextMenu.findViewById(R.id.helpfile_textholder_content);
				
				// Called before the text views so the image sits at the top of the holder.
				addImage("helpfile_menu_480_205_v1.png",contextText,480,205);
				contextText.addView(createText("Throughout the application you can find additional options in the contextual menu. " +
						"Open this menu by pressing the 'MENU' button on your device.", content));
				contextText.addView(createText("Selecting the 'Help' option will bring you to the corresponding page in the Help section. " +
						"Select the 'Preferences' option to fit the game to your needs and preferences.", content));
				
				content.addView(createSpacer(spacing));
				
				break;
				
			case PAGE_LOGIN:
				
				final LinearLayout loginProcess = createTextHolder("The login process", content);
				content.addView(loginProcess);
				final LinearLayout loginText = (LinearLayout)loginProcess.findViewById(R.id.helpfile_textholder_content);
				
				addImage("helpfile_login_480_356_v1.png",loginText,480,356);
				loginText.addView(createText("1. Enter the E-mail address used during account registration.", content));
				loginText.addView(createText("2. Enter your chosen corresponding password.", content));
				loginText.addView(createText("3. Press the button labeled 'LOG IN'.", content));
				
				// Created empty and then given HTML, because createText takes a plain String.
				// LinkMovementMethod is what makes the anchor tappable; without it the link text
				// shows but does nothing.
				final TextView registrationLink = createText("", content);
				registrationLink.setText(Html.fromHtml("<a href=\"http://sailinggame.example/\">Need an account?</a>"));
				registrationLink.setMovementMethod(LinkMovementMethod.getInstance());
				
				loginText.addView(registrationLink);
				
				// This spacer is added to content, under the whole holder, while the next
				// paragraph still goes into the holder; so a 25-unit and a 50-unit spacer end up
				// stacked below it.
				content.addView(createSpacer(spacing+5));
				
				loginText.addView(createText("If you have a Facebook account you can also use that to register with this game. " +
						"To do so, press the Facebook button and follow the instructions.", content));
				
				content.addView(createSpacer(spacing+30));
				
				break;
				
			case PAGE_HEADQUARTERS:
				
				final LinearLayout selectRace = createTextHolder("Selecting a race", content);
				content.addView(selectRace);
				final LinearLayout raceText = (LinearLayout)selectRace.findViewById(R.id.helpfile_textholder_content);
				
				addImage("helpfile_races_480_243_v1.png",raceText,480,243);
				raceText.addView(createText("Select one of the legs in the top of the screen to view all your boats in that leg. " +
						"If you do not have a boat in the most current leg you can join that leg by pressing the button 'Join this race!'.", content));
				
				content.addView(createSpacer(spacing));
				
				break;
				
			case PAGE_MAP_OVERVIEW:
				
				// Each topic block follows the same steps: create a titled holder, add it to
				// content, fetch its inner container, optionally add an image, append text views,
				// then add a spacer to content.
				final LinearLayout boatStatus = createTextHolder("Boat Status", content);
				content.addView(boatStatus);
				final LinearLayout statusText = (LinearLayout)boatStatus.findViewById(R.id.helpfile_textholder_content);
				
				addImage("helpfile_info_bar_480_331_v2.png",statusText,480,331);
				statusText.addView(createText("The Status Bar holds all your status information.", content));
				statusText.addView(createText("On the left you see your boat's speed and heading. On the right " +
						"the wind situation at your boat's current coordinates is displayed.",content));
				statusText.addView(createText("Directly under the Status Bar, you can find the Ranking Drawer. The Ranking Drawer can be closed and opened by tapping the bottom part of the frame. Your current Rank as wel as your Distance To Finish (DTF) are displayed here, including any recent changes.", content));
				statusText.addView(createText("The indicators in the middle show you which automatic options you have enabled on your boat. " +
						"Auto Sails tells you if your boat has Auto Sails enabled which means that the fastest sail on your current heading is always selected. " +
						"Auto Angle tells you if your ship is currently sailing with a constant angle to the wind. " +
						"Sail Insurance tells you if this option has been enabled on this boat causing a ripped sail to be repaired automatically.", content));
				statusText.addView(createText("Underneath, your Crew Energy is displayed as a percentage. Performing maneuvers decreases this value. When it drops below 100% your speed will start to decrease. Energy regenerates over time, but in order to maintain optimum speed be sure to not make any unnecessary manoeuvres.", content));
				
				content.addView(createSpacer(spacing));
				
				final LinearLayout viewMap = createTextHolder("Viewing the map", content);
				content.addView(viewMap);
				final LinearLayout mapViewText = (LinearLayout)viewMap.findViewById(R.id.helpfile_textholder_content);

				// Two of the images on this page share a name prefix; each file is told apart by
				// its size suffix (480x391 here, 480x256 below).
				addImage("helpfile_control_buttons_480_391_v1.png",mapViewText,480,391);
				mapViewText.addView(createText("To move your view of the map, tap and drag the map area to move it around. Press and hold the + and - buttons to zoom in and out.", content));
				mapViewText.addView(createText("If either your boat or the next gate you are sailing towards fall outside of the visible area, pointers will guide you to their location.", content));

				content.addView(createSpacer(spacing));
				
				final LinearLayout additionalControls = createTextHolder("Additional controls", content);
				content.addView(additionalControls);
				final LinearLayout additionalControlsText = (LinearLayout)additionalControls.findViewById(R.id.helpfile_textholder_content);

				addImage("helpfile_control_buttons_480_256_v1.png",additionalControlsText,480,256);
				additionalControlsText.addView(createText("The buttons in the bottom part of the screen will open additional controls. " +
						"These are explained in the following pages.", content));
				
				content.addView(createSpacer(spacing));
				
				break;
				
			case PAGE_NAVIGATING:
				
				final LinearLayout chooseHeading = createTextHolder("Choosing a heading", content);
				content.addView(chooseHeading);
				final LinearLayout headingText = (LinearLayout)chooseHeading.findViewById(R.id.helpfile_textholder_content);

				// The only image whose nominal width is 478 rather than 480; applyBitmap still
				// stretches it to the view's width using these numbers.
				addImage("helpfile_polar_478_424_v1.png",headingText,478,424);
				headingText.addView(createText("To change your heading tap and turn the compass you see in the center of the screen. For fine adjustment use the +1 and -1 buttons to change your heading by a single degree.", content));
				headingText.addView(createText("The line shape within the compass is your polar. It displays the projected distance traveled in that direction within a certain timespan. Different sails all sport different polars.", content));
				headingText.addView(createText("It is very important to use the right sail under the right circumstances and make efficient use of your sail. " +
						"Every sail has its particular advantage resulting from a combination of wind angles and wind speeds.", content));
				headingText.addView(createText("The green part of the polar indicates that the sail you have selected is the best performing sail for that heading.", content));

				content.addView(createSpacer(spacing));
				
				final LinearLayout selectSail = createTextHolder("Choosing a sail", content);
				content.addView(selectSail);
				final LinearLayout sailText = (LinearLayout)selectSail.findViewById(R.id.helpfile_textholder_content);

				addImage("helpfile_sails_480_232_v2.png",sailText,480,232);
				sailText.addView(createText("Tap and drag the the sails to select one. Those that display a lock have to be purchased before you are able to use them. You can purchase these by visiting the Shop.", content));
				sailText.addView(createText("Confirm your new configuration by tapping the 'Set heading' button or tap 'Cancel' to leave everything as it was before.", content));
				sailText.addView(createText("Above the sails is an indicater that shows you the quality of your sail. The higher the quality of the sail, the less chance it has of ripping. " +
						"The sail also rips when the quality has deteriorated to zero. A ripped sail performs only at a fraction of its original performance.", content));
				sailText.addView(createText("If you want to repair a sail you can find the approriate items in the Shop menu.", content));

				content.addView(createSpacer(spacing));
				
				final LinearLayout autoEffects = createTextHolder("Auto Sails and Auto Angle", content);
				content.addView(autoEffects);
				final LinearLayout autoLayout = (LinearLayout)autoEffects.findViewById(R.id.helpfile_textholder_content);

				// No image in this block, so the text comes straight after the title.
				autoLayout.addView(createText("Once you have bought and used these options from the Shop they become available for your boat. When you set a new heading " +
						"for your boat the App will ask you if you want either of these options to be enabled with your current action. You can see the status of these options " +
						"in the information drawer underneath the status bar.", content));

				content.addView(createSpacer(spacing));
				break;
				
			case PAGE_SHOP:
				
				final LinearLayout shopTitle = createTextHolder("In-game shop", content);
				content.addView(shopTitle);
				final LinearLayout shopText = (LinearLayout)shopTitle.findViewById(R.id.helpfile_textholder_content);
				
				// This page adds no spacer after its holder, unlike the other topic pages.
				shopText.addView(createText("In the shop you can see the items you currently own and use them by pressing the 'Use' button " +
						"or buy more by pressing the 'Buy' button. When you press 'Buy' the corresponding amount of credits is subtracted from your account. " +
						"You can see your account balance in the top of the screen.", content));
				shopText.addView(createText("If you want to purchase more credits tap the 'Add Credits' button. Another shop will appear where you " +
						"can select seceral Credit Packs to purchase.", content));
				shopText.addView(createText("Purchases of Credit Packs are handled by the Android Market. You need to provide the Android Market Billing Service with payment details " +
						"if you have not done so already.", content));
				
				break;
				
			case PAGE_PREFERENCES:
				
				final LinearLayout gameSettings = createTextHolder("Game settings", content);
				content.addView(gameSettings);
				final LinearLayout gameSettingsText = (LinearLayout)gameSettings.findViewById(R.id.helpfile_textholder_content);
				
				// Settings pages alternate a bold label view with a plain description view, all in
				// the same holder.
				gameSettingsText.addView(createBoldText("Speed display", content));
				gameSettingsText.addView(createText("Choose the unit of speed that you are most comfortable with.", content));
				gameSettingsText.addView(createBoldText("Wind display", content));
				gameSettingsText.addView(createText("If you are a hardened sailor you might be used to see wind displayed as barbs instead of arrows. You can select these here.", content));
				
				content.addView(createSpacer(spacing));
				
				final LinearLayout visibilitySettings = createTextHolder("Visibility", content);
				content.addView(visibilitySettings);
				final LinearLayout visibilityText = (LinearLayout)visibilitySettings.findViewById(R.id.helpfile_textholder_content);
				
				visibilityText.addView(createBoldText("Show friends", content));
				visibilityText.addView(createText("Choose whether you want to see your friends displayed on the map.", content));
				visibilityText.addView(createBoldText("Show followed", content));
				visibilityText.addView(createText("Choose whether you want to see the players you follow displayed on the map.", content));
				
				content.addView(createSpacer(spacing));
				
				final LinearLayout mobileSettings = createTextHolder("Mobile Settings", content);
				content.addView(mobileSettings);
				final LinearLayout mobileText = (LinearLayout)mobileSettings.findViewById(R.id.helpfile_textholder_content);
				
				mobileText.addView(createBoldText("Haptic Feedback", content));
				mobileText.addView(createText("With this option you can turn vibrations while playing the game on and off.", content));
				mobileText.addView(createBoldText("Receive grounding notifications", content));
				mobileText.addView(createText("When you enable this option the game will automatically check up on your boats periodically. " +
						"If a boat has grounded you will receive a notification. Use this option to leave nothing to chance.", content));
				mobileText.addView(createBoldText("Receive weather notifications", content));
				mobileText.addView(createText("By enabling this option you are informed as soon as the world wide weather has updated " +
						"after the 12 hour cycle.", content));
				
				content.addView(createSpacer(spacing));
				
				break;
				
			case PAGE_WIND_FORECASTS:
				
				final LinearLayout windForecastsTitle = createTextHolder("Wind Forecasts", content);
				content.addView(windForecastsTitle);
				final LinearLayout windForecastsText = (LinearLayout)windForecastsTitle.findViewById(R.id.helpfile_textholder_content);
				
				addImage("helpfile_forecast_480_234_v1.png",windForecastsText,480,234);
				
				windForecastsText.addView(createText("During sailing, weather is crucial. Using this screen you can keep an eye on what nature has in store for you.", content));
				windForecastsText.addView(createText("The current winds updated every 12 hours and the forecasts update correspondingly. Select a forecast to see the corresponding date and time " +
						"by tapping and draggin to the timeslot of your choice.", content));
				windForecastsText.addView(createText("Moving around the map you can use the reticule in the center of the map to inspect a particular position on the world. " +
						"The wind speed and heading for these coordinates are displayed in the top of the screen.", content));
				
				content.addView(createSpacer(spacing));
				
				break;
				
			case PAGE_ABOUT:
				final LinearLayout aboutTitle = createTextHolder("About", content);
				content.addView(aboutTitle);
				final LinearLayout aboutText = (LinearLayout)aboutTitle.findViewById(R.id.helpfile_textholder_content);
				
				aboutText.addView(createText("Copyright 2012 Harbor Studio B.V.", content));
				
				// Built the same way as the registration link on the login page: empty text, HTML
				// anchor, then a link movement method so a tap opens the target.
				final TextView termsLink = createText("", content);
				termsLink.setText(Html.fromHtml("<a href=\"http://www.gamestudio.example/company-profile/terms-of-service\">Terms of Service</a>"));
				termsLink.setMovementMethod(LinkMovementMethod.getInstance());
				aboutText.addView(termsLink);
				
				final TextView rulesLink = createText("", content);
				rulesLink.setText(Html.fromHtml("<a href=\"http://sailinggame.example/tournamentrules\">Tournament Rules</a>"));
				rulesLink.setMovementMethod(LinkMovementMethod.getInstance());
				aboutText.addView(rulesLink);
				
				// A larger final gap, as on the login page, leaves extra room under the last
				// holder.
				content.addView(createSpacer(spacing+30));
				
				break;
			
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, or those lookups return
		// null.
		setContentView(R.layout.helpfile);
		
		// getExtras() is null when the starting intent has no extras, which would throw here, so
		// callers must put "PAGE" in it. When extras exist but lack "PAGE", getInt returns 0 and
		// the index page opens.
		final int page = getIntent().getExtras().getInt("PAGE");
		currentPage = page;
		
		((TextView)findViewById(R.id.helpfile_title_text)).setTypeface(Fonts.arialBold);
		final TextView currentPageText = (TextView) findViewById(R.id.helpfile_currentpage_text);
		currentPageText.setTypeface(Fonts.arialBold);
		// showPage sets this same title again, so this line only matters if the typeface has to be
		// in place before the first page is built.
		currentPageText.setText(pageTitles[currentPage]);
		
		((TextView)findViewById(R.id.helpfile_next_label)).setTypeface(Fonts.arialBold);
		((TextView)findViewById(R.id.helpfile_previous_label)).setTypeface(Fonts.arialBold);
		((TextView)findViewById(R.id.helpfile_next_label)).setTypeface(Fonts.arialBold);
		((TextView)findViewById(R.id.helpfile_previous_label)).setTypeface(Fonts.arialBold);
		((TextView)findViewById(R.id.helpfile_index_label)).setTypeface(Fonts.arialBold);
		
		final ScrollView scrollPane = (ScrollView) findViewById(R.id.helpfile_scrollpane);
		final LinearLayout content = (LinearLayout) findViewById(R.id.helpfile_content);
		
		// Builds the first page before the listeners are attached; the listeners get the same
		// scrollPane and content objects.
		showPage(content, page);
		
		final RelativeLayout index = (RelativeLayout)findViewById(R.id.helpfile_index);
		index.setOnTouchListener(new ContextTouchListener(this));
		// The index, next and previous buttons all get the activity, the scroll pane and the
		// content container; moving between pages and any scrolling are left to those listener
		// classes.
		index.setOnClickListener(new HelpTopClickListener(this, scrollPane, content));
		
		final RelativeLayout stepNext = (RelativeLayout)findViewById(R.id.helpfile_next);
		stepNext.setOnTouchListener(new ContextTouchListener(this));
		stepNext.setOnClickListener(new HelpNextClickListener(this,scrollPane, content));
		
		final RelativeLayout stepPrevious = (RelativeLayout)findViewById(R.id.helpfile_previous);
		stepPrevious.setOnTouchListener(new ContextTouchListener(this));
		stepPrevious.setOnClickListener(new HelpPreviousClickListener(this, scrollPane, content));
		
	}
}
