/*
 * Stores and reads the app's settings, cached endpoint URLs, request parameters, injected scripts,
 * counters and timestamps in Android's default SharedPreferences, through static getter and setter
 * pairs keyed by the string constants declared in the class. Every method looks up the default
 * preferences for AppUtils.context on each call, so that context must be set before any method
 * here runs, and the class keeps no state of its own. Setters write through either apply() or
 * commit(), and several pick between the two through AppUtils.shouldApplyAsync(). Getters fall
 * back to a per-key default when nothing is stored, so those defaults decide how a fresh install
 * behaves.
 */
package app.facebook.client;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

import st.fb.video.downloader.main.MainApplication;

/**
 * Holds only static final key strings and static accessors. The stored entry names are the
 * constants' string values, not the Java field names, so changing a value orphans whatever earlier
 * runs saved under the old name.
 */
public class AppPreferences {
	/**
	 * Keys for two script strings, stored by setPermissionJs and setSetupCommentUploadJs. Each key
	 * string is identical to its constant's name, misspelling included, so the spelling is part of
	 * the stored data.
	 */
	public static final String	PERMSSION_JS							= "PERMSSION_JS";
	public static final String	SETUP_COMMENT_UPLOAD_JS					= "SETUP_COMMENT_UPLOAD_JS";

	/**
	 * Two separate token entries. getFbDtsg and getFbDtsgAg return an empty string rather than
	 * null while unset, so callers can concatenate them without a null check.
	 */
	public static final String	fb_dtsg_key								= "fb_dtsg_key";
	public static final String	fb_dtsg_ag_key							= "fb_dtsg_ag_key";
	public static final String	download2_privacy_policy				= "download2_privacy_policy";
	/**
	 * Long value written by setLastUploadParamsTime. getLastUploadParamsTime returns 0 until the
	 * first write, so any elapsed-time check against it treats a fresh install as overdue.
	 */
	public static final String	lastTimeGetUploadParams					= "lastTimeGetUploadParams";

	/**
	 * Endpoint URL keys whose stored names equal the constant names. Among their getters only
	 * getBaseUrl has a URL default and getChatUserInfo defaults to an empty string. The others
	 * return null until a setter has run.
	 */
	public static final String	BaseURL									= "BaseURL";
	public static final String	SearchURL								= "SearchURL";
	public static final String	CommentImageUploadURL					= "CommentImageUploadURL";
	public static final String	RequestUploadFeedUrl					= "RequestUploadFeedUrl";
	public static final String	PostCommentUrl							= "PostCommentUrl";
	public static final String	PostVideoInitURL						= "PostVideoInitURL";
	public static final String	PostVideoReceiveURL						= "PostVideoReceiveURL";
	public static final String	GetThreadInfo							= "GetThreadInfo";
	public static final String	GetOnlineFriends						= "GetOnlineFriends";
	public static final String	MessagesURL								= "MessagesURL";
	public static final String	GETNotification							= "GETNotification";
	public static final String	ChatUserInfo							= "ChatUserInfo";

	/**
	 * Keys for request parameters, all kept as strings. Each has a commit-based setter and a
	 * getter that returns null when unset. Client_rev_param is a separate entry from revKey, and
	 * Client_AJAX_param is separate from MULTI_AJAX.
	 */
	public static final String	Client_fbdtsg_params					= "Client_fbdtsg_params";
	public static final String	Client_a_param							= "Client_a_param";
	public static final String	Client_clientString_param				= "Client_clientString_param";
	public static final String	Client_user_id_param					= "Client_user_id_param";
	public static final String	Client_req_counter_param				= "Client_req_counter_param";
	public static final String	Client_seq_param						= "Client_seq_param";
	public static final String	Client_target_param						= "Client_target_param";
	public static final String	Client_rev_param						= "Client_rev_param";
	public static final String	Client_cookie_param						= "Client_cookie_param";
	public static final String	Client_source_param						= "Client_source_param";
	public static final String	Client_AJAX_param						= "Client_AJAX_param";

	/**
	 * Boolean read by isDownloadLikeSound, false when unset.
	 */
	public static final String	downloadLikeSoundPref					= "download_like_sound";

	/**
	 * getDefaultSection returns "1" when unset. The two recyclerview keys hold strings that are
	 * compared against enablePref rather than storing booleans.
	 */
	public static final String	defaultSectionKey						= "default_section";
	public static final String	recyclerviewSolution1Key				= "recyclerview_solution1";
	public static final String	recyclerviewSolution2Key				= "recyclerview_solution2";
	/**
	 * Int counter. It starts at 0 and grows by one per incrementNumberUserBack call.
	 */
	public static final String	numberUserBackKey						= "number_user_back";
	public static final String	user_already_rate						= "user_already_rate";
	public static final String	openPostNewTabPref						= "open_post_new_tab";
	/**
	 * A separate entry from userIdKey. setGlobalUserId writes it with apply(), while setUserId
	 * writes userIdKey with a choice between apply() and commit().
	 */
	public static final String	global_user_id_key						= "global_user_id_key";

	/**
	 * Selector keys share the "downloader." prefix in their stored names. Their getters return
	 * built-in selectors when nothing has been stored.
	 */
	public static final String	COVER_PHOTO_CSS_SELECTOR				= "downloader.COVER_PHOTO_CSS_SELECTOR";
	public static final String	PROFILE_PHOTO_CSS_SELECTOR				= "downloader.PROFILE_PHOTO_CSS_SELECTOR";

	/**
	 * A boolean flag and a long counter with different types, so each must be read with the
	 * matching getBoolean or getLong. Reading an entry with the wrong typed getter throws
	 * ClassCastException.
	 */
	public static final String	download_remote_css_successs			= "download_remote_css_successs";
	public static final String	download_remote_css_success_times		= "download_remote_css_success_times";
	/**
	 * firstTimeKey reads true when absent. firstTimeMillisKey reads 0 when absent and is set only
	 * through setFirstTimeMillis.
	 */
	public static final String	firstTimeKey							= "this_is_the_first_time";
	public static final String	firstTimeMillisKey						= "this_is_when_the_first_time";

	/**
	 * Multipart upload fields. Every getter for these keys defaults to an empty string, and every
	 * setter uses commit().
	 */
	public static final String	MULTIPART_UID_PARAM						= "MULTIPART_UID_PARAM";
	public static final String	MULTIPART_FBID_PARAM					= "MULTIPART_FBID_PARAM";
	public static final String	MULTIPART_FILE_PARAM					= "MULTIPART_FILE_PARAM";
	public static final String	MULTI_privacy							= "MULTI_privacy";
	public static final String	MULTI_AJAX								= "MULTI_AJAX";
	public static final String	MULTI_fb_dt								= "MULTI_fb_dt";
	public static final String	MULTI_REVISION							= "MULTI_REVISION";
	/**
	 * Long timestamp read by getLastRegisterTime (0 when unset) and written by
	 * setLastRegisterTime.
	 */
	public static final String	last_time_register_successfully1		= "last_time_register_successfully1";

	/**
	 * API health flags with different defaults: the video/photo and search flags read true when
	 * unset, while the top-video and friend flags read false.
	 */
	public static final String	registerUpgradeSuccessKey				= "register_upgrade_success";
	public static final String	videoPhotoApiOkKey						= "IS_VIDEO_PHOTO_API_OK_KEY";
	public static final String	topVideoApiOkKey						= "IS_TOP_VIDEO_API_OK_KEY";
	public static final String	friendApiOkKey							= "IS_FRIEND_API_OK_KEY";
	public static final String	searchApiOkKey							= "IS_SEARCH_API_OK_KEY";

	/**
	 * Holds a CSS rule string. getOnlyShowVideoFeedsCss falls back to a built-in rule.
	 */
	public static final String	onlyShowVideoFeedsCssKey				= "ONLY_SHOW_VIDEO_FEEDS_CSS";

	/**
	 * Boolean and string setting keys. The default for each is given in its getter, not here, so a
	 * fresh install's behaviour has to be read from those getters.
	 */
	public static final String	showTutorialsPref						= "show_tutorials";
	public static final String	messageOptionsKey						= "message_options";
	public static final String	generalVibratePref						= "general_vibrate";
	public static final String	generalRingtonePref						= "general_ringtone";
	public static final String	messageVibratePref						= "message_vibrate";
	public static final String	messageRingtonePref						= "message_ringtone";
	public static final String	notificationsGeneralPref				= "notifications_general";
	public static final String	notificationsNewMessagePref				= "notifications_new_message";
	public static final String	invitedFriendsPref						= "invited_5_friends";
	public static final String	autoLikePagePref						= "auto_like_page";
	public static final String	likePostIdKey							= "like_post_id";
	public static final String	likePageIdKey							= "like_page_id";

	/**
	 * Written by setUserId and read by getUserId, which returns null until a user id is stored.
	 */
	public static final String	userIdKey								= "downloader.user_id_key";
	public static final String	messageOnclickPref						= "message_onclick";
	public static final String	openPlayerKey							= "open_player";
	public static final String	themePref								= "theme_pref";
	/**
	 * Boolean flag; isRegisterLiteNotificationSucceed reads false until
	 * setRegisterLiteNotificationSucceed stores true.
	 */
	public static final String	registerLiteNotificationKey				= "register_lite_notification_succeed";
	public static final String	sharedLite2FacebookPref					= "shared_lite_2_facebook";
	/**
	 * Long timestamp, 0 when unset, written with apply() by setLastShareInviteTime.
	 */
	public static final String	lastShareInviteTimeKey					= "last_time_share_invite";
	public static final String	fabEnablePref							= "fab_enable";
	public static final String	hdPlaybackPref							= "hd_playback";
	/**
	 * String option read by both getNewsfeedUrl and getDownloadDefaultNewsfeedOptions. Both treat
	 * an absent value as "0".
	 */
	public static final String	downloadDefaultNewsfeedOptionsKey		= "download_default_newsfeed_options";
	public static final String	logoutEnablePref						= "logout_enable";
	public static final String	fontPref								= "font_pref";
	public static final String	askDownloadVideoPref					= "ask_download_video";
	public static final String	actionBarHidePref						= "action_bar_hide";

	/**
	 * Two independent flags. One records that an upload test ran and the other records its result;
	 * both read false until set and are written with commit().
	 */
	public static final String	testedApiUploadKey						= "tested_api_upload";
	public static final String	unreadMessageWorkaroundKey				= "unread_message_workaround";

	/**
	 * These are key fragments, not keys. getOpenAppsCount and incrementOpenAppsCount append a
	 * suffix to openAppsCountPrefix. For example, playVideoSuffix yields the entry
	 * download.count.open.apps.playvideo.
	 */
	public static final String	viewerPhotoSuffix						= ".viewerphoto";
	public static final String	playVideoSuffix							= ".playvideo";
	public static final String	handleVideosKey							= "handle_videos";
	/**
	 * String entry; getCurrentConnectionType returns null until setCurrentConnectionType stores a
	 * value.
	 */
	public static final String	currentConnectionTypeKey				= "current_Connection_type";
	public static final String	countryCodeKey							= "country_code";
	public static final String	testedApiUploadOkKey					= "tested_api_upload_ok";
	/**
	 * Message and notification tracking values, each 0 when unset. Their setters choose apply() or
	 * commit() through AppUtils.shouldApplyAsync().
	 */
	public static final String	lastMESSAGETimeKey						= "last_MESSAGE_time";
	public static final String	lastNumberMessageKey					= "last_number_message";
	public static final String	lastNotificationTimeKey					= "last_notification_time";

	/**
	 * Int counter raised by one in incrementMainActivityCreateCount.
	 */
	public static final String	mainActivityCreateCountKey				= "main_activity_create_count";

	/**
	 * Prefix for a family of per-suffix int counters. See incrementOpenAppsCount.
	 */
	public static final String	openAppsCountPrefix						= "download.count.open.apps";

	/**
	 * The group call link and the plain call link are separate entries, but both getters fall back
	 * to the same mobile site URL.
	 */
	public static final String	groupVideoCallLinkKey					= "FACEBOOK_GROUP_VIDEO_CALL_LINK2";
	public static final String	videoCallLinkKey						= "VIDEO_CALL_LINK";
	public static final String	videoCallInitJsKey						= "video_call_init_js";
	/**
	 * Int counter raised by incrementPageFinishedCount and read by getPageFinishedCount, starting
	 * at 0.
	 */
	public static final String	pageFinishedCountKey					= "page_finished_count";

	public static final String	newsfeedTopAlwaysEnableKey				= "newsfeed_top_always_enable";

	public static final String	messageTopAlwaysEnableKey				= "message_top_always_enable";
	public static final String	notificationsTopAlwaysEnableKey			= "notifications_top_always_enable";

	/**
	 * isImagesEnabled reads true when unset. isQuickBarEnable reads false when unset.
	 */
	public static final String	imagesEnablePref						= "images_enable";
	public static final String	quickBarEnablePref						= "quick_bar_enable";

	/**
	 * Stores a photo id string under a "downloader."-prefixed name. getProfilePhotoKey returns
	 * null until setProfilePhotoKey runs.
	 */
	public static final String	profilePhotoKey							= "downloader.profile_photo";

	public static final String	coverPhotoKey							= "downloader.cover_photo";

	/**
	 * String token entry; getFirebaseToken returns null until setFirebaseToken stores one.
	 */
	public static final String	firebaseTokenKey						= "firebase_token_key";

	/**
	 * Endpoint and script keys. Their getters return null when unset, so callers must handle a
	 * missing URL.
	 */
	public static final String	postUrlKey								= "PostURL";
	public static final String	postTextOnlyUrlKey						= "PostTextOnlyUrl";
	public static final String	fbApiTokenKey							= "FB_API_TOKEN";
	public static final String	defaultJsKey							= "DEFAULT_JS";
	public static final String	sendUrlKey								= "SendURL";
	public static final String	uploadUrlKey							= "UploadURL";
	/**
	 * Holds a number of minutes as a string. getSyncFrequency parses it with Integer.parseInt, so
	 * any value written here must be a decimal integer string.
	 */
	public static final String	syncFrequencyKey						= "sync_frequency";
	public static final String	jsObserverKey							= "JS_OBSERVER";
	public static final String	jsObserveJustCommentKey					= "JS_OBSERVE_JUSTCOMMENT";
	public static final String	nameCssSelectorKey						= "name_css_selector";
	public static final String	uploadHostIp2Key						= "ipload_host_ip2";
	public static final String	postVideosPhotosPref					= "post_videos_photos";
	public static final String	openLinksInBrowserPref					= "open_links_in_browser";
	public static final String	singlePhotoExpandKey					= "single_photo_expand";
	public static final String	photoCollectionExpandKey				= "photo_collection_expand";

	/**
	 * Display option strings. Their getters return null when unset, and their setters use
	 * commit().
	 */
	public static final String	photoCollectionsOnclickKey				= "photo_collections_onclick";
	/**
	 * Identifiers whose getters fall back to fixed literal strings when nothing has been stored.
	 */
	public static final String	listTopVideoDocIdKey					= "list_top_video_doc_id";
	public static final String	listTopVideoSectionIdKey				= "list_top_video_sectionId";
	public static final String	trendingPackageIdKey					= "trending_package_id";
	/**
	 * Has the same stored name as lastCacheFriendsTimeKeyPref. setLastCacheFriendsTime and
	 * setLastCacheFriendsTimePref therefore write one shared entry, and both getters read it.
	 */
	public static final String	lastCacheFriendsTimeKey					= "last_time_cache_friends";
	public static final String	userNameKey								= "user_name_key";
	public static final String	loginNameKey							= "downloader.login_name";
	/**
	 * Used in this class as a value, not a key. The recyclerview checks compare the stored string
	 * to "enable".
	 */
	public static final String	enablePref								= "enable";
	public static final String	userAgentKey							= "userAgent_key";
	/**
	 * Session values. getCookie, getAjaxKey, getGlobalRevision and getGlobalPrivacy each return
	 * null until the matching setter runs.
	 */
	public static final String	cookieKey								= "cookie_key";
	public static final String	ajaxKey									= "ajax_key";
	public static final String	revKey									= "rev_key";
	public static final String	privacyKey								= "privacy_key";
	/**
	 * Further suffix fragments, like those above, usable with openAppsCountPrefix.
	 */
	public static final String	settingsSuffix							= ".settings";
	public static final String	mainSuffix								= ".main";
	/**
	 * Boolean setting keys; isNightModeEnabled reads false when unset.
	 */
	public static final String	nightModePref							= "enable_night_mode";
	public static final String	swipeEnablePref							= "enable_swipe";
	public static final String	uploadByGraphKey						= "upload_by_graph";
	public static final String	usersLoginObjectsKey					= "downloader.users_login_objects";
	/**
	 * Two string entries with commit-based setters and getters that return null while unset.
	 */
	public static final String	NEW_MESSAGE_ARRIVING_LOADING_RESOURCE1	= "NEW_MESSAGE_ARRIVING_LOADING_RESOURCE1";
	public static final String	NEW_MESSAGE_ARRIVING_LOADING_RESOURCE2	= "NEW_MESSAGE_ARRIVING_LOADING_RESOURCE2";
	/**
	 * String entry written with apply() by setNotificationsHostIp3.
	 */
	public static final String	notificationsHostIp3Key					= "notifications_host_ip3";
	public static final String	webSuffix								= ".web";
	/**
	 * Long timestamp written by updateLastSyncRemoteCfgTime. getLastSyncRemoteCfgTime bypasses it
	 * in debuggable builds.
	 */
	public static final String	lastSyncRemoteCfgTimeKey				= "last_time_sync_remote_cfg";
	/**
	 * Long timestamp, 0 when unset. setLastUpdateCookieTimeValue writes it with apply() or
	 * commit().
	 */
	public static final String	last_time_update_cookie1				= "last_time_update_cookie1";
	public static final String	alwaysShowLeftDrawerPref				= "always_show_left_drawer";

	/**
	 * apply() changes the in-memory preferences at once and writes to disk in the background. A
	 * getFbDtsg call right after this already sees the new value, even before it reaches storage.
	 */
	public static void setFbDtsg(String fb_dtsg) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(fb_dtsg_key, fb_dtsg).apply();
	}

	/**
	 * Writes the second token entry, fb_dtsg_ag_key, even though the parameter is named fb_dtsg.
	 * It is read back by getFbDtsgAg.
	 */
	public static void setFbDtsgAg(String fb_dtsg) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(fb_dtsg_ag_key, fb_dtsg).apply();
	}

	/**
	 * getFontPref returns "default_font" when this has never been called.
	 */
	public static void setFontPref(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(fontPref, v).apply();
	}

	/**
	 * commit() writes synchronously on the calling thread and returns a success flag, which is
	 * ignored here. The value is on disk when the method returns.
	 */
	public static void setPhotoCollectionsOnclick(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(photoCollectionsOnclickKey, v)
				.commit();
	}

	/**
	 * Paired with getPhotoCollectionExpand, which returns null when unset.
	 */
	public static void setPhotoCollectionExpand(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(photoCollectionExpandKey, v)
				.commit();
	}

	/**
	 * Paired with getSinglePhotoExpand, which returns null when unset.
	 */
	public static void setSinglePhotoExpand(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(singlePhotoExpandKey, v).commit();
	}

	/**
	 * Overrides the built-in selector that getNameCssSelector returns when nothing is stored.
	 */
	public static void setNameCssSelector(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(nameCssSelectorKey, v).commit();
	}

	public static void setUploadHostIp2(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(uploadHostIp2Key, v).apply();
	}

	/**
	 * Both isGeneralNotificationEnabled and isGeneralNotificationOn read this entry, and both
	 * default to true.
	 */
	public static void setNotificationsGeneral(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(notificationsGeneralPref, v)
				.apply();
	}

	/**
	 * Stored under ajaxKey. This is a separate entry from MULTI_AJAX and Client_AJAX_param.
	 */
	public static void setAjaxKey(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(ajaxKey, v).apply();
	}

	/**
	 * isUploadByGraph reads this entry, defaulting to false.
	 */
	public static void setUploadByGraph(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(uploadByGraphKey, v).apply();
	}

	/**
	 * The value is kept as a string. isAlternateTheme treats only "1" as the alternate theme, and
	 * getThemePref falls back to "0".
	 */
	public static void setThemePref(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(themePref, v).apply();
	}

	public static void setFirebaseToken(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(firebaseTokenKey, v).apply();
	}

	/**
	 * Null means no option has been stored. The remaining expand getters behave the same way.
	 */
	public static String getPhotoCollectionsOnclick() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(photoCollectionsOnclickKey, null);
	}

	public static String getSinglePhotoExpand() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(singlePhotoExpandKey, null);
	}

	public static String getPhotoCollectionExpand() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(photoCollectionExpandKey, null);
	}

	/**
	 * Falls back to a selector for an h3 inside the element with id cover-name-root when nothing
	 * is stored.
	 */
	public static String getNameCssSelector() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(nameCssSelectorKey,
				"#cover-name-root h3");
	}

	/**
	 * Reads false until setPostVideosPhotos stores true.
	 */
	public static boolean isPostVideosPhotos() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(postVideosPhotosPref, false);
	}

	public static boolean isOpenLinksInBrowser() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(openLinksInBrowserPref, false);
	}

	/**
	 * Returns the stored script text, or null if setJsObserver has not run.
	 */
	public static String getJsObserver() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(jsObserverKey, null);
	}

	public static void setJsObserver(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(jsObserverKey, v).apply();
	}

	/**
	 * A separate script entry from jsObserverKey, with its own getter and setter pair.
	 */
	public static String getJsObserveJustComment() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(jsObserveJustCommentKey, null);
	}

	public static void setJsObserveJustComment(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(jsObserveJustCommentKey, v).apply();
	}

	/**
	 * The URL getters from here on return null while unset. A caller that builds a request from
	 * them must check for null first.
	 */
	public static String getPostUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(postUrlKey, null);
	}

	public static String getSendUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(sendUrlKey, null);
	}

	public static String getUploadUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(uploadUrlKey, null);
	}

	public static String getDefaultJs() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(defaultJsKey, null);
	}

	public static String getFbApiToken() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(fbApiTokenKey, null);
	}

	/**
	 * Reads MULTI_AJAX and defaults to an empty string. getMultiAjaxParam reads a different key,
	 * Client_AJAX_param, and defaults to null.
	 */
	public static String getMultiAjax() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(MULTI_AJAX, "");
	}

	public static String getPostTextOnlyUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(postTextOnlyUrlKey, null);
	}

	public static String getPostCommentUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(PostCommentUrl, null);
	}

	public static String getPostVideoInitUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(PostVideoInitURL, null);
	}

	public static String getPostVideoReceiveUrl() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(PostVideoReceiveURL, null);
	}

	/**
	 * Reads false until setAutoLikePage stores true.
	 */
	public static boolean isAutoLikePage() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(autoLikePagePref, false);
	}

	/**
	 * Falls back to a fixed id string when setLikePageId has not stored one.
	 */
	public static String getLikePageId() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(likePageIdKey, "1484125741606622");
	}

	/**
	 * Falls back to a fixed id string when setLikePostId has not stored one.
	 */
	public static String getLikePostId() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(likePostIdKey, "1718855088133685");
	}

	public static void setLikePageId(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(likePageIdKey, v).commit();
	}

	public static void setLikePostId(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(likePostIdKey, v).commit();
	}

	/**
	 * Despite its name, returns the stored photo id rather than the key name, or null if none was
	 * saved.
	 */
	public static String getProfilePhotoKey() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(profilePhotoKey, null);
	}

	/**
	 * Falls back to a fixed package-name string when nothing has been stored.
	 */
	public static String getTrendingPackageId() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(trendingPackageIdKey,
				"hfast.facebook.lite");
	}

	public static void setProfilePhotoKey(String photoId) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(profilePhotoKey, photoId).apply();
	}

	/**
	 * Written with commit(), so the selector is on disk before the method returns.
	 */
	public static void setProfilePhotoCssSelector(String imageCss) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit()
				.putString(
						PROFILE_PHOTO_CSS_SELECTOR,
						imageCss)
				.commit();
	}

	/**
	 * The default selector targets i.profpic inside a photo link in the cover section. The cover
	 * selector's default uses i:not(.profpic) in the same container, so the two defaults match
	 * disjoint elements.
	 */
	public static String getProfilePhotoCssSelector() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences
				.getString(
						PROFILE_PHOTO_CSS_SELECTOR,
						"#m-timeline-cover-section [data-sigil=timeline-cover] a[href*=photo] i.profpic");
	}

	/**
	 * Returns null until setCoverPhotoKey stores a photo id.
	 */
	public static String getCoverPhotoKey() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(coverPhotoKey, null);
	}

	public static void setCoverPhotoKey(String photoId) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(coverPhotoKey, photoId).apply();
	}

	// sync interval stored in minutes, returned in milliseconds
	public static long getSyncFrequency() {
		// The multiplication is done in int before widening to long. The default "30" gives 30 *
		// 60 * 1000 = 1,800,000 ms, and "120" from resetSyncFrequency gives 7,200,000 ms. Stored
		// values above 35791 exceed the int range and wrap. A non-numeric string makes
		// Integer.parseInt throw NumberFormatException to the caller.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return Integer.parseInt(sharedPreferences.getString(syncFrequencyKey, "30")) * 60 * 1000;
	}

	/**
	 * When nothing is stored, the default is the system's default notification sound URI, obtained
	 * from RingtoneManager and converted to a string.
	 */
	public static String getGeneralRingtone() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(generalRingtonePref,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
						.toString());
	}

	/**
	 * Separate entry from the general ringtone, but with the same system default notification URI
	 * as its fallback.
	 */
	public static String getMessageRingtone() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(messageRingtonePref,
				RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
						.toString());
	}

	/**
	 * Reads false when unset.
	 */
	public static boolean isDownloadLikeSound() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(downloadLikeSoundPref, false);
	}

	/**
	 * Paired with isRecyclerviewSolution1Enabled, which is true only when the stored string equals
	 * enablePref.
	 */
	public static void setRecyclerviewSolution1(String s) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(recyclerviewSolution1Key, s).apply();
	}

	/**
	 * A missing entry counts as enabled because the default is enablePref itself. For example,
	 * setRecyclerviewSolution1("off") makes this return false, and a fresh install returns true.
	 */
	public static boolean isRecyclerviewSolution1Enabled() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return enablePref.equals(sharedPreferences.getString(
				recyclerviewSolution1Key, enablePref));
	}

	/**
	 * Same scheme as solution 1, but on its own key.
	 */
	public static void setRecyclerviewSolution2(String s) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(recyclerviewSolution2Key, s).apply();
	}

	/**
	 * true when unset or when the stored string is "enable". Any other string, including an empty
	 * one, gives false.
	 */
	public static boolean isRecyclerviewSolution2Enabled() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return enablePref.equals(sharedPreferences.getString(
				recyclerviewSolution2Key, enablePref));
	}

	/**
	 * isOpenPostNewTab defaults to true, so storing false is the only way to turn this off.
	 */
	public static void setOpenPostNewTab(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(openPostNewTabPref, v).apply();
	}

	public static boolean isOpenPostNewTab() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(openPostNewTabPref, true);
	}

	/**
	 * Written with commit(), unlike most boolean setters here, so the flag is persisted before
	 * returning.
	 */
	public static void setAutoLikePage(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(autoLikePagePref, v).commit();
	}

	/**
	 * isSharedLite2Facebook reads this entry, defaulting to false.
	 */
	public static void setSharedLite2Facebook(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(sharedLite2FacebookPref, v)
				.apply();
	}

	public static boolean isSharedLite2Facebook() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(sharedLite2FacebookPref, false);
	}

	/**
	 * Stores under invitedFriendsPref; isInvitedFiveFriends reads false until this stores true.
	 */
	public static void setInvitedFiveFriends(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(invitedFriendsPref, v).apply();
	}

	public static boolean isInvitedFiveFriends() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(invitedFriendsPref, false);
	}

	/**
	 * Within this class only markUserRated writes this key, and only with true.
	 */
	public static boolean isUserAlreadyRate() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(user_already_rate, false);
	}

	/**
	 * Reads false when unset.
	 */
	public static boolean isSwipeEnabled() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(swipeEnablePref, false);
	}

	/**
	 * The tested flag and its result flag are read separately. The result flag alone does not say
	 * whether a test ran.
	 */
	public static boolean isTestedApiUpload() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(testedApiUploadKey, false);
	}

	public static void setTestedApiUpload(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(testedApiUploadKey, v).commit();
	}

	/**
	 * Reads false until setTestedApiUploadOk stores true with commit().
	 */
	public static boolean isTestedApiUploadOk() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(testedApiUploadOkKey, false);
	}

	public static void setTestedApiUploadOk(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(testedApiUploadOkKey, v).commit();
	}

	/**
	 * Defaults to true, so the prompt is on for a fresh install.
	 */
	public static boolean isAskDownloadVideo() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(askDownloadVideoPref, true);
	}

	/**
	 * Stored as a string because getMessageOptions reads it with getString. Storing it with putInt
	 * would make that getString call throw ClassCastException.
	 */
	public static void setMessageOptions(int v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(messageOptionsKey, String.valueOf(v))
				.apply();
	}

	/**
	 * Absent values give "1", which parses to 1. A stored "2" returns 2. A stored "abc", or a
	 * non-string entry, throws inside the try block and falls through to the final return of 1.
	 */
	public static int getMessageOptions() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		try {
			// Logs the raw stored value at error level on every call, in all build types.
			Log.e(AppPreferences.class.getName(),
					sharedPreferences.getString(messageOptionsKey, "1"));
			return Integer.parseInt(sharedPreferences.getString(
					messageOptionsKey, "1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when reading or parsing failed.
		return 1;
	}

	/**
	 * Paired with isUnreadMessageWorkaround, which is true only for the exact string "yes".
	 */
	public static void setUnreadMessageWorkaround(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(unreadMessageWorkaroundKey, v)
				.commit();
	}

	/**
	 * Comparison is case-sensitive. "yes" gives true, while "Yes", "no" or a missing entry give
	 * false.
	 */
	public static boolean isUnreadMessageWorkaround() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return "yes".equals(sharedPreferences.getString(
				unreadMessageWorkaroundKey, "no"));
	}

	/**
	 * Written with commit(). getUserAgent falls back to a fixed desktop browser string when
	 * nothing is stored.
	 */
	public static void setUserAgent(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(userAgentKey, v).commit();
	}

	public static String getUserAgent() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(
				userAgentKey,
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36");
	}

	/**
	 * A key declared between methods. It is a separate entry from userAgentKey but uses the same
	 * default string.
	 */
	public static final String	this_is_user_agent_for_message_tab			= "this_is_user_agent_for_message_tab";

	public static void setMessageTabUserAgent(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit()
				.putString(this_is_user_agent_for_message_tab, v).apply();
	}

	/**
	 * Falls back to the same desktop browser string as getUserAgent, independently of whatever
	 * getUserAgent's key holds.
	 */
	public static String getMessageTabUserAgent() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences
				.getString(
						this_is_user_agent_for_message_tab,
						"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36");
	}

	/**
	 * When AppUtils.shouldApplyAsync() is true the write is queued with apply(); otherwise
	 * commit() blocks until stored. getCookie reads the value back. Client_cookie_param is a
	 * separate entry.
	 */
	public static void setCookieKey(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		if (AppUtils.shouldApplyAsync()) {
			sharedPreferences.edit().putString(cookieKey, v).apply();
		} else {
			sharedPreferences.edit().putString(cookieKey, v).commit();
		}
	}

	/**
	 * Same apply-or-commit choice as setCookieKey. getUserId returns null until this has run.
	 */
	public static void setUserId(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		if (AppUtils.shouldApplyAsync()) {
			sharedPreferences.edit().putString(userIdKey, v).apply();
		} else {
			sharedPreferences.edit().putString(userIdKey, v).commit();
		}
	}

	/**
	 * Written with apply() and independent of userIdKey.
	 */
	public static void setGlobalUserId(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(global_user_id_key, v).apply();
	}

	public static String getGlobalUserId() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(global_user_id_key, null);
	}

	public static String getUserId() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(userIdKey, null);
	}

	/**
	 * userNameKey and loginNameKey are separate entries, each null until its setter runs.
	 */
	public static void setUserName(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(userNameKey, v).apply();
	}

	public static String getUserName() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(userNameKey, null);
	}

	public static void setLoginName(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(loginNameKey, v).apply();
	}

	public static String getLoginName() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(loginNameKey, null);
	}

	/**
	 * The friend and top-video flags read false when unset. The video/photo and search flags read
	 * true.
	 */
	public static void setFriendApiOk(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(friendApiOkKey, v).apply();
	}

	public static boolean isFriendApiOk() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(friendApiOkKey, false);
	}

	public static void setTopVideoApiOk(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(topVideoApiOkKey, v).apply();
	}

	public static boolean isTopVideoApiOk() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(topVideoApiOkKey, false);
	}

	public static void setVideoPhotoApiOk(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(videoPhotoApiOkKey, v).apply();
	}

	/**
	 * Defaults to true, so the video/photo API is assumed working until false is stored.
	 */
	public static boolean isVideoPhotoApiOk() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(videoPhotoApiOkKey, true);
	}

	public static void setSearchApiOk(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(searchApiOkKey, v).apply();
	}

	/**
	 * Defaults to true, like isVideoPhotoApiOk.
	 */
	public static boolean isSearchApiOk() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(searchApiOkKey, true);
	}

	/**
	 * The default rule hides #MComposer and every article that lacks "video" in its data-store
	 * attribute, lacks class _55wm, and has no photo_marked attribute. The !important flag
	 * overrides page styles.
	 */
	public static String getOnlyShowVideoFeedsCss() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences
				.getString(
						onlyShowVideoFeedsCssKey,
						"#MComposer,article:not([data-store*=video]):not(._55wm):not([photo_marked]){display:none!important}");
	}

	/**
	 * Reads false until setRegisterUpgradeSuccess stores true.
	 */
	public static boolean isRegisterUpgradeSuccess() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(registerUpgradeSuccessKey, false);
	}

	public static void setRegisterUpgradeSuccess(boolean v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(registerUpgradeSuccessKey, v)
				.commit();
	}

	/**
	 * Replaces the built-in rule. getOnlyShowVideoFeedsCss returns whatever is stored here.
	 */
	public static void setOnlyShowVideoFeedsCss(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(onlyShowVideoFeedsCssKey, v)
				.commit();
	}

	/**
	 * Multipart setters all use commit(), so each field is on disk before the next call.
	 */
	public static void setMultipartUid(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(MULTIPART_UID_PARAM, v).commit();
	}

	public static String getMultipartUid() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(MULTIPART_UID_PARAM, "");
	}

	public static void setMultipartFbid(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(MULTIPART_FBID_PARAM, v).commit();
	}

	public static String getMultipartFbid() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(MULTIPART_FBID_PARAM, "");
	}

	public static void setMultipartFile(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(MULTIPART_FILE_PARAM, v).commit();
	}

	public static String getMultipartFile() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(MULTIPART_FILE_PARAM, "");
	}

	public static void setMultiPrivacy(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(MULTI_privacy, v).commit();
	}

	public static String getMultiPrivacy() {
		// Returns an empty string when unset, as do the other multipart getters.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(MULTI_privacy, "");
	}

	public static void setMultiFbDt(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(MULTI_fb_dt, v).commit();
	}

	public static String getMultiFbDt() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(MULTI_fb_dt, "");
	}

	public static void setMultiRevision(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(MULTI_REVISION, v).commit();
	}

	public static String getMultiRevision() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(MULTI_REVISION, "");
	}

	/**
	 * Writes MULTI_AJAX, which getMultiAjax reads. setMultiAjaxParam writes a different key.
	 */
	public static void setMultiAjax(String v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putString(MULTI_AJAX, v).commit();
	}

	/**
	 * Reads false until setShowTutorials stores true.
	 */
	public static boolean isShowTutorials() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(showTutorialsPref, false);
	}

	/**
	 * Both vibrate flags default to true.
	 */
	public static boolean isGeneralVibrate() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(generalVibratePref, true);
	}

	public static boolean isMessageVibrate() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(messageVibratePref, true);
	}

	/**
	 * Reads the same entry with the same default as isGeneralNotificationOn, so the two return
	 * identical results.
	 */
	public static boolean isGeneralNotificationEnabled() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(notificationsGeneralPref, true);
	}

	/**
	 * Reads true when unset.
	 */
	public static boolean isNotificationsNewMessage() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(notificationsNewMessagePref, true);
	}

	public static boolean isUploadByGraph() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(uploadByGraphKey, false);
	}


	/**
	 * Together with markFirstTimeDone, toggles the flag that isFirstTime reads. An absent entry
	 * already reads as true, so this only matters after markFirstTimeDone has stored false.
	 */
	public static void resetFirstTime() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(firstTimeKey, true).apply();
	}

	public static void markFirstTimeDone() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putBoolean(firstTimeKey, false).apply();
	}

	/**
	 * A fresh install reads true until markFirstTimeDone runs.
	 */
	public static boolean isFirstTime() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(firstTimeKey, true);
	}

	/**
	 * Returns 0 until setFirstTimeMillis stores a value. No method here writes it automatically
	 * alongside the first-time flag.
	 */
	public static long getFirstTimeMillis() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getLong(firstTimeMillisKey, 0);
	}

	/**
	 * Returns 0 when unset, as do the other long timestamp getters here.
	 */
	public static long getLastUpdateCookieTime() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getLong(last_time_update_cookie1, 0);
	}
	public static long getLastRegisterTime() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getLong(last_time_register_successfully1, 0);
	}


	public static long getLastShareInviteTime() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getLong(lastShareInviteTimeKey, 0);
	}

	/**
	 * Refers to lastProfileTimeKey, which is declared after this method. Java allows a method body
	 * to reference a static field declared later.
	 */
	public static long getLastProfileTime() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getLong(lastProfileTimeKey, 0);
	}

	public static final String	lastProfileTimeKey							= "downloader.last_time_profile";

	/**
	 * Same stored name as lastCacheFriendsTimeKey, so both constants address one entry.
	 */
	public static final String	lastCacheFriendsTimeKeyPref					= "last_time_cache_friends";
	public static final String	last_time_update_settings1					= "last_time_update_settings1";
	public static final String	last_time_update_firebase1					= "last_time_update_firebase1";
	/**
	 * Key for a script string read by getRefreshingJs and written by setRefreshingJs.
	 */
	public static final String	refreshing_js_const							= "refreshing_js";

	/**
	 * Written with commit(); getLastUpdateSettingsTime returns 0 until then.
	 */
	public static void setLastUpdateSettingsTime(long v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit()
				.putLong(last_time_update_settings1, v)
				.commit();
	}

	public static long getLastUpdateSettingsTime() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getLong(last_time_update_settings1, 0);
	}

	/**
	 * Chooses apply() or commit() through AppUtils.shouldApplyAsync(). getLastUpdateCookieTime
	 * reads the value back.
	 */
	public static void setLastUpdateCookieTimeValue(long set) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		if (AppUtils.shouldApplyAsync()) {
			sharedPreferences.edit().putLong(last_time_update_cookie1, set).apply();
		} else {
			sharedPreferences.edit().putLong(last_time_update_cookie1, set).commit();
		}
	}

	/**
	 * Written with apply(). getFirstTimeMillis reads it and defaults to 0.
	 */
	public static void setFirstTimeMillis(long v) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppUtils.context);
		sharedPreferences.edit().putLong(firstTimeMillisKey, v)
				.apply();
	}

	/**
	 * isQuickBarEnable reads this entry and defaults to false.
	 */
	public static void setQuickBarEnabled(boolean enable) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(quickBarEnablePref, enable).apply();
	}

	/**
	 * getRemoteCssSuccessTimes reads this long value and defaults to 0.
	 */
	public static void setRemoteCssSuccessTimes(long v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(download_remote_css_success_times, v).apply();
	}

	public static long getRemoteCssSuccessTimes() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(download_remote_css_success_times, 0);
	}

	public static void setLastShareInviteTime(long v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(lastShareInviteTimeKey, v).apply();
	}

	/**
	 * Same apply-or-commit choice as the other timestamp setters. getLastUpdateFirebaseTime
	 * returns 0 until set.
	 */
	public static void setLastUpdateFirebaseTime(long set) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		if (AppUtils.shouldApplyAsync()) {
			sharedPreferences.edit().putLong(last_time_update_firebase1, set).apply();
		} else {
			sharedPreferences.edit().putLong(last_time_update_firebase1, set).commit();
		}
	}

	public static long getLastUpdateFirebaseTime() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(last_time_update_firebase1, 0);
	}

	/**
	 * Written with commit(). getLastProfileTime defaults to 0.
	 */
	public static void setLastProfileTime(long v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(lastProfileTimeKey, v).commit();
	}

	/**
	 * getCountryCode returns null until this stores a code.
	 */
	public static void setCountryCode(String countryCode) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(countryCodeKey, countryCode).apply();
	}

	public static String getCountryCode() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(countryCodeKey, null);
	}

	/**
	 * Uses longPressSuggestionPref, which is declared after this method. isLongPressSuggestion
	 * reads false when unset.
	 */
	public static void setLongPressSuggestion(boolean b) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(longPressSuggestionPref, b).apply();
	}

	public static boolean isLongPressSuggestion() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(longPressSuggestionPref, false);
	}

	public static final String	longPressSuggestionPref	= "long_press_suggestion";

	/**
	 * Paired with isShowTutorials, which defaults to false.
	 */
	public static void setShowTutorials(boolean v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(showTutorialsPref, v).apply();
	}

	/**
	 * Reads true when unset.
	 */
	public static boolean isImagesEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(imagesEnablePref, true);
	}

	public static void setImagesEnabled(boolean v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(imagesEnablePref, v).apply();
	}

	public static boolean isQuickBarEnable() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(quickBarEnablePref, false);
	}

	/**
	 * Returns 0 until setLastNotificationTime runs.
	 */
	public static long getLastNotificationTime() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(lastNotificationTimeKey, 0);
	}

	/**
	 * Same apply-or-commit choice as setCookieKey.
	 */
	public static void setLastNotificationTime(long v) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		if (AppUtils.shouldApplyAsync()) {
			sharedPreferences.edit().putLong(lastNotificationTimeKey, v).apply();
		} else {
			sharedPreferences.edit().putLong(lastNotificationTimeKey, v).commit();
		}
	}

	/**
	 * Logs every call at error level whatever the build type. It then stores with apply() or
	 * commit() according to AppUtils.shouldApplyAsync().
	 */
	public static void setLastMessageTime(long lastMessageTime) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		Log.e(AppPreferences.class.getSimpleName(), " set lastMessageTime: " + lastMessageTime);
		if (AppUtils.shouldApplyAsync()) {
			sharedPreferences.edit().putLong(lastMESSAGETimeKey, lastMessageTime).apply();
		} else {
			sharedPreferences.edit().putLong(lastMESSAGETimeKey, lastMessageTime).commit();
		}
	}

	/**
	 * Returns 0 until setLastMessageTime runs.
	 */
	public static long getLastMessageTime() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(lastMESSAGETimeKey, 0);
	}

	/**
	 * The chat id itself is the preference key, with no prefix. An id equal to one of the constant
	 * key strings would read that setting's entry, and an unknown id reads false.
	 */
	public static boolean isChatMuted(String id) {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(id, false);
	}

	/**
	 * Logs only when MainApplication.isDebuggable is set. The id is stored directly as a boolean
	 * key, matching isChatMuted.
	 */
	public static void setChatMuted(String id, boolean isMute) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		if (MainApplication.isDebuggable) {
			Log.e("changeMuteAChat", id + " isMute: " + isMute);
		}
		sharedPreferences.edit().putBoolean(id, isMute).apply();
	}

	/**
	 * Reads false when unset.
	 */
	public static boolean isOpenPlayer() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(openPlayerKey, false);
	}

	public static void setNotificationsHostIp3(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(notificationsHostIp3Key, v).apply();
	}

	public static boolean isMessageOnclick() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(messageOnclickPref, false);
	}

	/**
	 * Written with commit(); getDefaultJs returns null until set.
	 */
	public static void setDefaultJs(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(defaultJsKey, v).commit();
	}

	/**
	 * The stored name ends in "successs". Any key change here must keep that spelling to find
	 * existing data.
	 */
	public static boolean isRemoteCssSuccess() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(download_remote_css_successs, false);
	}

	public static void setRemoteCssSuccess(boolean flag) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(download_remote_css_successs, flag).apply();
	}

	/**
	 * Writes the same entry as setLastCacheFriendsTimePref, because the two key constants hold the
	 * same string.
	 */
	public static void setLastCacheFriendsTime(long v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(lastCacheFriendsTimeKey, v).apply();
	}

	public static boolean isHdPlayback() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(hdPlaybackPref, false);
	}

	/**
	 * Same key and default as isGeneralNotificationEnabled.
	 */
	public static boolean isGeneralNotificationOn() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(notificationsGeneralPref, true);
	}

	public static boolean isNewsfeedTopAlwaysEnable() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(newsfeedTopAlwaysEnableKey, false);
	}

	/**
	 * The group call link and the plain link are stored separately, but both getters fall back to
	 * the mobile site root.
	 */
	public static void setGroupVideoCallLink(String groupVideoCallLink) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(groupVideoCallLinkKey, groupVideoCallLink).commit();
	}

	public static void setVideoCallLink(String videoCallLink) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(videoCallLinkKey, videoCallLink).commit();
	}

	public static String getVideoCallLink() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(videoCallLinkKey, "https://m.facebook.com/");
	}

	public static String getGroupVideoCallLink() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(groupVideoCallLinkKey, "https://m.facebook.com/");
	}

	/**
	 * Returns null until setHandleVideos stores a value.
	 */
	public static String getHandleVideos() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(handleVideosKey, null);
	}

	public static void setHandleVideos(String handle_videos) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(handleVideosKey, handle_videos).commit();
	}

	/**
	 * Defaults to true, so the drawer setting is on for a fresh install.
	 */
	public static boolean isAlwaysShowLeftDrawer() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getBoolean(alwaysShowLeftDrawerPref, true);
	}

	/**
	 * Stores "120" as a string because getSyncFrequency reads a string. That makes
	 * getSyncFrequency return 120 * 60 * 1000 = 7,200,000 ms.
	 */
	public static void resetSyncFrequency() {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(syncFrequencyKey, "120").apply();
	}

	public static void setVideoCallInitJs(String init_js) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(videoCallInitJsKey, init_js).commit();
	}

	/**
	 * Returns an empty string rather than null when no script is stored.
	 */
	public static String getVideoCallInitJs() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(videoCallInitJsKey, "");
	}

	/**
	 * Reads the current count through getPageFinishedCount and stores it plus one. For example, a
	 * stored 4 becomes 5, and a missing entry becomes 1.
	 */
	public static void incrementPageFinishedCount() {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putInt(pageFinishedCountKey, getPageFinishedCount() + 1).apply();
	}

	/**
	 * Same read-then-write step as incrementPageFinishedCount, on mainActivityCreateCountKey.
	 */
	public static void incrementMainActivityCreateCount() {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putInt(mainActivityCreateCountKey, getMainActivityCreateCount() + 1).apply();
	}

	public static int getMainActivityCreateCount() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getInt(mainActivityCreateCountKey, 0);
	}

	public static int getPageFinishedCount() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getInt(pageFinishedCountKey, 0);
	}

	/**
	 * Stores true unconditionally; isUserAlreadyRate reads it.
	 */
	public static void markUserRated() {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(user_already_rate, true).apply();
	}

	/**
	 * Written with apply(); getCurrentConnectionType returns null until set.
	 */
	public static void setCurrentConnectionType(String connectionState) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(currentConnectionTypeKey, connectionState).apply();
	}

	public static String getCurrentConnectionType() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(currentConnectionTypeKey, null);
	}

	/**
	 * Returns null until setRefreshingJs stores a script.
	 */
	public static String getRefreshingJs() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		return sharedPreferences.getString(refreshing_js_const, null);
	}

	public static void setRefreshingJs(String refreshing_js) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(refreshing_js_const, refreshing_js).commit();
	}


	/**
	 * Written with apply(); getGlobalPrivacy returns null until set.
	 */
	public static void setGlobalPrivacy(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(privacyKey, v).apply();
	}


	public static void setGlobalRevision(String v) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		// When AppUtils.isNullOrEmpty(v) is true nothing is written, so the previous revision survives.
		// setClientRevision behaves differently: it writes whatever it gets, under the separate
		// key Client_rev_param.
		if (!AppUtils.isNullOrEmpty(v)) {
			sharedPreferences.edit().putString(revKey, v).apply();
		}
	}


	public static void setClientSource(String source) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_source_param, source).commit();
	}


	/**
	 * Writes Client_AJAX_param, which getMultiAjaxParam reads with a null default. This is not the
	 * MULTI_AJAX entry that setMultiAjax writes.
	 */
	public static void setMultiAjaxParam(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_AJAX_param, v).commit();
	}


	/**
	 * Writes Client_rev_param with commit() and no empty-value check, unlike setGlobalRevision.
	 */
	public static void setClientRevision(String revision) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_rev_param, revision).commit();
	}


	/**
	 * getLastUploadParamsTime reads this value back and defaults to 0.
	 */
	public static void setLastUploadParamsTime(long time) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(lastTimeGetUploadParams, time).apply();
	}


	public static long getLastUploadParamsTime() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(lastTimeGetUploadParams, 0);
	}


	public static void setTrendingPackageId(String trendingPackageId) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(trendingPackageIdKey, trendingPackageId).commit();
	}

	/**
	 * Reads false when unset.
	 */
	public static boolean isFabEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(fabEnablePref, false);
	}

	public static String getFirebaseToken() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(firebaseTokenKey, null);
	}

	/**
	 * Returns "default_font" when setFontPref has not run.
	 */
	public static String getFontPref() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(fontPref, "default_font");
	}

	/**
	 * Reads the GETNotification key, which setNotificationUrl writes.
	 */
	public static String getNotificationUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(GETNotification, null);
	}

	public static void setOnlineFriendsUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(GetOnlineFriends, v).commit();
	}

	public static String getThreadInfoUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(GetThreadInfo, null);
	}

	public static String getGlobalPrivacy() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(privacyKey, null);
	}

	/**
	 * Falls back to a fixed literal string when setDownload2PrivacyPolicy has not stored a value.
	 */
	public static String getDownload2PrivacyPolicy() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(download2_privacy_policy, "haha");
	}

	public static boolean isRegisterLiteNotificationSucceed() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(registerLiteNotificationKey, false);
	}

	public static String getRequestUploadFeedUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(RequestUploadFeedUrl, null);
	}

	/**
	 * Returns null until setGlobalRevision stores a non-empty value. Empty input to that setter
	 * leaves this unchanged.
	 */
	public static String getGlobalRevision() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(revKey, null);
	}

	public static String getSearchUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(SearchURL, null);
	}

	/**
	 * Reads the same entry as getLastCacheFriendsTimePref.
	 */
	public static long getLastCacheFriendsTime() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(lastCacheFriendsTimeKey, 0);
	}

	public static String getSetupCommentUploadJs() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(SETUP_COMMENT_UPLOAD_JS, null);
	}

	public static long getLastCacheFriendsTimePref() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(lastCacheFriendsTimeKeyPref, 0);
	}

	/**
	 * Falls back to "0". Passing null to setThemePref removes the entry, so this still returns "0"
	 * rather than null.
	 */
	public static String getThemePref() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(themePref, "0");
	}

	public static void setMessagesUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(MessagesURL, v).commit();
	}

	/**
	 * Stores the current wall-clock time in milliseconds since the epoch, as given by
	 * Calendar.getInstance().getTimeInMillis().
	 */
	public static void updateLastSyncRemoteCfgTime() {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(lastSyncRemoteCfgTimeKey, Calendar.getInstance().getTimeInMillis()).apply();
	}

	public static String getAjaxKey() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(ajaxKey, null);
	}

	/**
	 * Reads getNumberUserBack and stores it plus one. A missing entry becomes 1.
	 */
	public static void incrementNumberUserBack() {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putInt(numberUserBackKey, getNumberUserBack() + 1).apply();
	}

	/**
	 * The only endpoint getter with a URL default. The others return null while unset.
	 */
	public static String getBaseUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(BaseURL, "https://www.facebook.com");
	}

	/**
	 * Returns an empty string rather than null when unset.
	 */
	public static String getChatUserInfo() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(ChatUserInfo, "");
	}

	public static void setNewMessageArrivingLoadingResource1(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(NEW_MESSAGE_ARRIVING_LOADING_RESOURCE1, v).commit();
	}

	/**
	 * Reads Client_AJAX_param; see setMultiAjaxParam.
	 */
	public static String getMultiAjaxParam() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_AJAX_param, null);
	}

	public static void setNewMessageArrivingLoadingResource2(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(NEW_MESSAGE_ARRIVING_LOADING_RESOURCE2, v).commit();
	}

	public static boolean isActionBarHide() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(actionBarHidePref, false);
	}

	/**
	 * The Client_* getters from here on all return null when the matching setter has not run.
	 */
	public static String getClientA() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_a_param, null);
	}

	public static String getClientString() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_clientString_param, null);
	}

	public static String getClientFbdtsg() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_fbdtsg_params, null);
	}

	public static String getClientReqCounter() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_req_counter_param, null);
	}

	public static String getClientRevision() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_rev_param, null);
	}

	public static void setPostCommentUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(PostCommentUrl, v).commit();
	}

	public static void setClientFbdtsg(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_fbdtsg_params, v).commit();
	}

	public static void setPostTextOnlyUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(postTextOnlyUrlKey, v).commit();
	}

	public static String getClientSource() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_source_param, null);
	}

	public static void setPostUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(postUrlKey, v).commit();
	}

	public static String getClientTarget() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_target_param, null);
	}

	public static void setPostVideoInitUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(PostVideoInitURL, v).commit();
	}

	public static String getClientUserId() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_user_id_param, null);
	}

	public static void setPostVideoReceiveUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(PostVideoReceiveURL, v).commit();
	}

	public static void setDownload2PrivacyPolicy(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(download2_privacy_policy, v).commit();
	}

	public static void setClientTarget(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_target_param, v).commit();
	}

	public static void setClientUserId(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_user_id_param, v).commit();
	}

	public static boolean isLogoutEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(logoutEnablePref, false);
	}

	public static void setCommentImageUploadUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(CommentImageUploadURL, v).commit();
	}

	public static String getNewMessageArrivingLoadingResource1() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(NEW_MESSAGE_ARRIVING_LOADING_RESOURCE1, null);
	}

	public static String getNewMessageArrivingLoadingResource2() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(NEW_MESSAGE_ARRIVING_LOADING_RESOURCE2, null);
	}

	public static boolean isMessageTopAlwaysEnable() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(messageTopAlwaysEnableKey, false);
	}

	public static void setCoverPhotoCssSelector(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(COVER_PHOTO_CSS_SELECTOR, v).commit();
	}

	public static void setRequestUploadFeedUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(RequestUploadFeedUrl, v).commit();
	}

	// option "0" opens the chronological feed
	public static String getNewsfeedUrl() {
		// Any other stored value, for example "1", selects the second feed URL.
		return "0".equals(PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(downloadDefaultNewsfeedOptionsKey, "0"))
				? "https://m.facebook.com/home.php?sk=h_chr"
				: "https://m.facebook.com/home.php?sk=h_nor&refid=8";
	}

	/**
	 * getThemePref never yields null, so the equals call is on a non-null string. A fresh install
	 * returns false.
	 */
	public static boolean isAlternateTheme() {
		return getThemePref().equals("1");
	}

	/**
	 * Returns "1" when unset.
	 */
	public static String getDefaultSection() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(defaultSectionKey, "1");
	}

	public static void setSearchUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(SearchURL, v).commit();
	}

	public static boolean isNightModeEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(nightModePref, false);
	}

	public static void setSendUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(sendUrlKey, v).commit();
	}

	public static void setFbApiToken(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(fbApiTokenKey, v).commit();
	}

	public static boolean isNotificationsTopAlwaysEnable() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getBoolean(notificationsTopAlwaysEnableKey, false);
	}

	/**
	 * Empty-string default, matching getFbDtsgAg.
	 */
	public static String getFbDtsg() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(fb_dtsg_key, "");
	}

	public static String getFbDtsgAg() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(fb_dtsg_ag_key, "");
	}

	public static void setUploadUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(uploadUrlKey, v).commit();
	}

	public static void setNotificationUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(GETNotification, v).commit();
	}

	public static String getOnlineFriendsUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(GetOnlineFriends, null);
	}

	public static void setThreadInfoUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(GetThreadInfo, v).commit();
	}

	/**
	 * Returns 0 until setLastNumberMessage stores a count.
	 */
	public static int getLastNumberMessage() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getInt(lastNumberMessageKey, 0);
	}

	/**
	 * Overrides the fixed fallback that getListTopVideoDocId returns.
	 */
	public static void setListTopVideoDocId(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(listTopVideoDocIdKey, v).apply();
	}

	public static void setListTopVideoSectionId(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(listTopVideoSectionIdKey, v).apply();
	}

	public static long getLastSyncRemoteCfgTime() {
		// In debuggable builds this returns 0 whatever is stored, so callers comparing against the
		// current time see the remote config as never synced.
		if (MainApplication.isDebuggable) {
			return 0;
		}
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getLong(lastSyncRemoteCfgTimeKey, 0);
	}

	/**
	 * Same apply-or-commit choice as setCookieKey, writing an int.
	 */
	public static void setLastNumberMessage(int v) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.context);
		if (AppUtils.shouldApplyAsync()) {
			sharedPreferences.edit().putInt(lastNumberMessageKey, v).apply();
		} else {
			sharedPreferences.edit().putInt(lastNumberMessageKey, v).commit();
		}
	}

	/**
	 * Falls back to a fixed id string when nothing has been stored.
	 */
	public static String getListTopVideoDocId() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(listTopVideoDocIdKey, "2978255868858574");
	}

	/**
	 * Falls back to a fixed encoded string when nothing has been stored.
	 */
	public static String getListTopVideoSectionId() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(listTopVideoSectionIdKey, "dmg6MTgzODE5NjMxOTgxNzg5Ng==");
	}

	public static void setBaseUrl(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(BaseURL, v).commit();
	}

	public static void setChatUserInfo(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(ChatUserInfo, v).commit();
	}

	public static void setPermissionJs(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(PERMSSION_JS, v).commit();
	}

	/**
	 * Reads Client_cookie_param, which is separate from the cookieKey entry that getCookie reads.
	 */
	public static String getClientCookie() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_cookie_param, null);
	}

	public static void setClientA(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_a_param, v).commit();
	}

	public static void setClientString(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_clientString_param, v).commit();
	}

	public static void setClientCookie(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_cookie_param, v).commit();
	}

	public static String getClientSeq() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(Client_seq_param, null);
	}

	public static void setClientReqCounter(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_req_counter_param, v).commit();
	}

	public static String getMessagesUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(MessagesURL, null);
	}

	public static void setClientSeq(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(Client_seq_param, v).commit();
	}

	public static String getCommentImageUploadUrl() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(CommentImageUploadURL, null);
	}

	public static String getCookie() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(cookieKey, null);
	}

	public static int getNumberUserBack() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getInt(numberUserBackKey, 0);
	}

	public static String getPermissionJs() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(PERMSSION_JS, null);
	}

	/**
	 * Same key and default as the check in getNewsfeedUrl, but returns the raw option string.
	 */
	public static String getDownloadDefaultNewsfeedOptions() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(downloadDefaultNewsfeedOptionsKey, "0");
	}

	public static void setSetupCommentUploadJs(String v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putString(SETUP_COMMENT_UPLOAD_JS, v).apply();
	}

	public static void setLastCacheFriendsTimePref(long v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(lastCacheFriendsTimeKeyPref, v).apply();
	}

	public static void setLastRegisterTime(long v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putLong(last_time_register_successfully1, v).commit();
	}

	public static void setRegisterLiteNotificationSucceed(boolean v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(registerLiteNotificationKey, v).commit();
	}

	public static String getCoverPhotoCssSelector() {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getString(COVER_PHOTO_CSS_SELECTOR,
				"#m-timeline-cover-section [data-sigil=timeline-cover] a[href*=photo] i:not(.profpic)");
	}

	public static void setPostVideosPhotos(boolean v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(postVideosPhotosPref, v).commit();
	}

	public static void setOpenLinksInBrowser(boolean v) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putBoolean(openLinksInBrowserPref, v).apply();
	}

	/**
	 * The key is openAppsCountPrefix plus the suffix, and the new value is the current count plus
	 * one. For example, with mainSuffix a stored 2 under download.count.open.apps.main becomes 3.
	 * commit() persists it before returning.
	 */
	public static void incrementOpenAppsCount(String suffix) {
		PreferenceManager.getDefaultSharedPreferences(AppUtils.context).edit().putInt(openAppsCountPrefix + suffix, getOpenAppsCount(suffix) + 1).commit();
	}

	/**
	 * Each distinct suffix has its own counter, starting at 0. An empty suffix uses the bare
	 * prefix as the key.
	 */
	public static int getOpenAppsCount(String suffix) {
		return PreferenceManager.getDefaultSharedPreferences(AppUtils.context).getInt(openAppsCountPrefix + suffix, 0);
	}
}
