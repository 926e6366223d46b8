/*
 * Holds a flat table of named int identifiers as public static final fields of one final class,
 * with no methods and no state that changes after class initialization. Most fields are
 * compile-time constants set where they are declared. The rest are blank finals that get their
 * value in the static initializer at the bottom. Together the two groups form one run in which
 * each declaration is one above the one before it, in name order. Only the first group can be
 * inlined into other classes or used as switch case labels, so which group a field is in matters
 * to any caller.
 */
package com.cyravio.premium;

/**
 * Callers read fields by name and compare the int values by equality. Nothing maps a value back to
 * its name, so two names that share a value could not be told apart. Each value here is distinct
 * because the run rises by one per declaration.
 */
public final class ViewIds{
    /**
     * Start of the run: ALT holds the smallest value, and each later field is one higher, so
     * BOTTOM_END is 2131427329 and BOTTOM_START is 2131427330. Names are sorted by character code,
     * which puts all the uppercase-initial names, ALT through Title, ahead of every
     * lowercase-initial name. Neighbouring values differ by exactly one, so no unused value lies
     * between any two adjacent names.
     */
    public static final int ALT = 2131427328;
    public static final int BOTTOM_END = 2131427329;
    public static final int BOTTOM_START = 2131427330;
    public static final int CTRL = 2131427331;
    /**
     * Content and the lowercase content further down are separate fields because Java names are
     * case-sensitive. Content is 2131427332 and content is 2131427522, so typing one in place of
     * the other compiles cleanly but selects a different value.
     */
    public static final int Content = 2131427332;
    public static final int FUNCTION = 2131427333;
    public static final int IconOnLeft = 2131427334;
    public static final int IconOnRight = 2131427335;
    public static final int ImageOnly = 2131427336;
    public static final int META = 2131427337;
    public static final int NO_DEBUG = 2131427338;
    public static final int SHIFT = 2131427339;
    public static final int SHOW_ALL = 2131427340;
    public static final int SHOW_PATH = 2131427341;
    public static final int SHOW_PROGRESS = 2131427342;
    public static final int SYM = 2131427343;
    public static final int TOP_END = 2131427344;
    public static final int TOP_START = 2131427345;
    /**
     * Title is 2131427346, while title, title_ and the other title-prefixed names below each carry
     * their own value. A change of case or a trailing underscore therefore gives a different
     * number, not a compile error.
     */
    public static final int Title = 2131427346;
    /**
     * First lowercase name, and so the first value after the uppercase group: Title is 2131427346
     * and accelerate is 2131427347.
     */
    public static final int accelerate = 2131427347;
    public static final int accessibility_action_clickable_span = 2131427348;
    /**
     * The numeric suffixes here are sorted as text, not as numbers. So _1 is 2131427350 and is
     * followed directly by _10 (2131427351) through _19, and only then by _2, which is 2131427361.
     * The value for a suffix cannot be worked out by adding the suffix to _0's value.
     */
    public static final int accessibility_custom_action_0 = 2131427349;
    public static final int accessibility_custom_action_1 = 2131427350;
    public static final int accessibility_custom_action_10 = 2131427351;
    public static final int accessibility_custom_action_11 = 2131427352;
    public static final int accessibility_custom_action_12 = 2131427353;
    public static final int accessibility_custom_action_13 = 2131427354;
    public static final int accessibility_custom_action_14 = 2131427355;
    public static final int accessibility_custom_action_15 = 2131427356;
    public static final int accessibility_custom_action_16 = 2131427357;
    public static final int accessibility_custom_action_17 = 2131427358;
    public static final int accessibility_custom_action_18 = 2131427359;
    public static final int accessibility_custom_action_19 = 2131427360;
    public static final int accessibility_custom_action_2 = 2131427361;
    public static final int accessibility_custom_action_20 = 2131427362;
    public static final int accessibility_custom_action_21 = 2131427363;
    public static final int accessibility_custom_action_22 = 2131427364;
    public static final int accessibility_custom_action_23 = 2131427365;
    public static final int accessibility_custom_action_24 = 2131427366;
    public static final int accessibility_custom_action_25 = 2131427367;
    public static final int accessibility_custom_action_26 = 2131427368;
    public static final int accessibility_custom_action_27 = 2131427369;
    public static final int accessibility_custom_action_28 = 2131427370;
    public static final int accessibility_custom_action_29 = 2131427371;
    public static final int accessibility_custom_action_3 = 2131427372;
    public static final int accessibility_custom_action_30 = 2131427373;
    public static final int accessibility_custom_action_31 = 2131427374;
    public static final int accessibility_custom_action_4 = 2131427375;
    public static final int accessibility_custom_action_5 = 2131427376;
    public static final int accessibility_custom_action_6 = 2131427377;
    public static final int accessibility_custom_action_7 = 2131427378;
    public static final int accessibility_custom_action_8 = 2131427379;
    public static final int accessibility_custom_action_9 = 2131427380;
    /**
     * First blank final: it has no initializer and gets 2131427381 in the static block. That fills
     * the slot between accessibility_custom_action_9 (2131427380) and action0 (2131427382).
     * Because it is not a constant expression, it cannot serve as a switch case label, and other
     * classes read it at run time instead of having it copied in.
     */
    public static final int accountInfo;
    public static final int action0 = 2131427382;
    /**
     * Ordering of the action names: actionIcon comes before action_bar because 'I' (73) is below
     * '_' (95). The action_ names in turn come before actions because '_' is below 's' (115). As a
     * result, underscores sort between uppercase and lowercase letters throughout the table.
     */
    public static final int actionIcon = 2131427383;
    public static final int action_bar = 2131427384;
    public static final int action_bar_activity_content = 2131427385;
    public static final int action_bar_container = 2131427386;
    public static final int action_bar_root = 2131427387;
    public static final int action_bar_spinner = 2131427388;
    public static final int action_bar_subtitle = 2131427389;
    public static final int action_bar_title = 2131427390;
    public static final int action_container = 2131427391;
    public static final int action_context_bar = 2131427392;
    public static final int action_divider = 2131427393;
    public static final int action_fragment = 2131427394;
    public static final int action_fragment_background = 2131427395;
    public static final int action_fragment_root = 2131427396;
    public static final int action_image = 2131427397;
    public static final int action_menu_divider = 2131427398;
    public static final int action_menu_presenter = 2131427399;
    public static final int action_mode_bar = 2131427400;
    public static final int action_mode_bar_stub = 2131427401;
    public static final int action_mode_close_button = 2131427402;
    public static final int action_text = 2131427403;
    public static final int actions = 2131427404;
    public static final int activated = 2131427405;
    public static final int active_cons = 2131427406;
    public static final int activity_chooser_view_content = 2131427407;
    public static final int add = 2131427408;
    public static final int alertTitle = 2131427409;
    public static final int aligned = 2131427410;
    public static final int all = 2131427411;
    public static final int allChannels = 2131427412;
    public static final int allChannelsText = 2131427413;
    public static final int always = 2131427414;
    public static final int animateToEnd = 2131427415;
    public static final int animateToStart = 2131427416;
    /**
     * Blank final, assigned 2131427417 in the static block. That lies between animateToStart
     * (2131427416) and asConfigured (2131427418).
     */
    public static final int appLogo;
    public static final int asConfigured = 2131427418;
    public static final int async = 2131427419;
    public static final int att = 2131427420;
    public static final int auto = 2131427421;
    public static final int autoComplete = 2131427422;
    public static final int autoCompleteToEnd = 2131427423;
    public static final int autoCompleteToStart = 2131427424;
    public static final int back_btn = 2131427425;
    public static final int back_image = 2131427426;
    public static final int backdrop = 2131427427;
    public static final int background = 2131427428;
    public static final int background_container = 2131427429;
    public static final int background_imagein = 2131427430;
    public static final int background_imageout = 2131427431;
    public static final int bar1 = 2131427432;
    public static final int bar2 = 2131427433;
    public static final int bar3 = 2131427434;
    public static final int barrier = 2131427435;
    public static final int baseline = 2131427436;
    public static final int beginOnFirstDraw = 2131427437;
    public static final int beginning = 2131427438;
    public static final int bg_login = 2131427439;
    public static final int blocking = 2131427440;
    public static final int bottom = 2131427441;
    public static final int bottom_spacer = 2131427442;
    public static final int bounce = 2131427443;
    public static final int browse_container_dock = 2131427444;
    public static final int browse_dummy = 2131427445;
    public static final int browse_frame = 2131427446;
    public static final int browse_grid = 2131427447;
    public static final int browse_grid_dock = 2131427448;
    public static final int browse_headers = 2131427449;
    public static final int browse_headers_dock = 2131427450;
    public static final int browse_headers_root = 2131427451;
    public static final int browse_title_group = 2131427452;
    /**
     * btn_choose_1 to btn_choose_4 are consecutive, 2131427454 to 2131427457. This is only because
     * their suffixes are single digits and sort in numeric order; the accessibility_custom_action
     * names above show this does not hold once a suffix reaches two digits.
     */
    public static final int btn_accept_update = 2131427453;
    public static final int btn_choose_1 = 2131427454;
    public static final int btn_choose_2 = 2131427455;
    public static final int btn_choose_3 = 2131427456;
    public static final int btn_choose_4 = 2131427457;
    public static final int btn_close = 2131427458;
    public static final int btn_episode_continue = 2131427459;
    public static final int btn_episode_stop = 2131427460;
    public static final int btn_not_now = 2131427461;
    /**
     * Blank final set to 2131427462 in the static block, between btn_not_now (2131427461) and
     * button (2131427463). It sorts before button because 't' (116) is below 'u' (117) in the
     * second letter.
     */
    public static final int btn_yes;
    public static final int button = 2131427463;
    public static final int buttonPanel = 2131427464;
    public static final int button_start = 2131427465;
    public static final int byDomain = 2131427466;
    public static final int byLink = 2131427467;
    public static final int cache_measures = 2131427468;
    public static final int cancel_action = 2131427469;
    public static final int cancel_button = 2131427470;
    public static final int catItem = 2131427471;
    /**
     * Blank final set to 2131427472. catItem precedes it because 'I' is below 'L', and categories
     * follows because uppercase 'L' (76) is below lowercase 'e' (101) after the shared "cat".
     */
    public static final int catLogo;
    public static final int categories = 2131427473;
    public static final int categoryChannel = 2131427474;
    /**
     * categoryName (2131427475), categoryNameTitle (2131427476) and category_picker (2131427478)
     * are blank finals. category_container between them is a constant with 2131427477. A switch
     * over these values can therefore use only category_container as a case label.
     */
    public static final int categoryName;
    public static final int categoryNameTitle;
    public static final int category_container = 2131427477;
    public static final int category_picker;
    public static final int center = 2131427479;
    public static final int center_horizontal = 2131427480;
    public static final int center_play_btn = 2131427481;
    public static final int center_vertical = 2131427482;
    public static final int chain = 2131427483;
    public static final int chains = 2131427484;
    /**
     * From changePlayer to channelName, constant and blank-final declarations alternate.
     * changePlayer, channelList and channelLogo are blank finals (2131427485 to 2131427487),
     * channelLogoCircle and channelLogoTriangle are constants (2131427488, 2131427489), and
     * channelName is blank again (2131427490).
     */
    public static final int changePlayer;
    public static final int channelList;
    public static final int channelLogo;
    public static final int channelLogoCircle = 2131427488;
    public static final int channelLogoTriangle = 2131427489;
    public static final int channelName;
    public static final int channelNameO = 2131427491;
    public static final int channelTopBar = 2131427492;
    /**
     * channel_1 to channel_4 run 2131427493 to 2131427496. They follow channelTopBar because '_'
     * (95) is above 'T' (84), and they precede channellogo because '_' is below 'l' (108).
     */
    public static final int channel_1 = 2131427493;
    public static final int channel_2 = 2131427494;
    public static final int channel_3 = 2131427495;
    public static final int channel_4 = 2131427496;
    /**
     * Lowercase channellogo is a constant with 2131427497. It is a different field from the
     * blank-final channelLogo (2131427487), even though the two names differ only in the case of
     * one letter.
     */
    public static final int channellogo = 2131427497;
    public static final int channels = 2131427498;
    public static final int checkBoxLayout = 2131427499;
    public static final int check_already_watched = 2131427500;
    public static final int check_remember_me = 2131427501;
    public static final int checkbox = 2131427502;
    public static final int checkboxes = 2131427503;
    public static final int checked = 2131427504;
    public static final int chip = 2131427505;
    public static final int chip1 = 2131427506;
    public static final int chip2 = 2131427507;
    public static final int chip3 = 2131427508;
    public static final int chip_group = 2131427509;
    public static final int chronometer = 2131427510;
    public static final int circleView = 2131427511;
    public static final int clearHistory = 2131427512;
    public static final int clear_text = 2131427513;
    public static final int clip_horizontal = 2131427514;
    public static final int clip_vertical = 2131427515;
    /**
     * Blank final set to 2131427516. Names ending in an underscore, such as close_, counter_,
     * dismiss_, password_, root_, search_ and title_, are separate fields, and some of them are
     * constants while others are blank finals.
     */
    public static final int close_;
    public static final int collapseActionView = 2131427517;
    public static final int column = 2131427518;
    public static final int confirm_button = 2131427519;
    public static final int container = 2131427520;
    public static final int container_list = 2131427521;
    public static final int content = 2131427522;
    public static final int contentPanel = 2131427523;
    public static final int content_container = 2131427524;
    public static final int content_fragment = 2131427525;
    public static final int content_frame = 2131427526;
    public static final int content_text = 2131427527;
    public static final int contents = 2131427528;
    public static final int continueProcess;
    public static final int control_bar = 2131427530;
    public static final int control_layout = 2131427531;
    public static final int controller_view = 2131427532;
    public static final int controls_card = 2131427533;
    public static final int controls_card_right_panel = 2131427534;
    public static final int controls_container = 2131427535;
    public static final int controls_dock = 2131427536;
    public static final int coordinator = 2131427537;
    public static final int cos = 2131427538;
    public static final int counter_ = 2131427539;
    public static final int created_at = 2131427540;
    /**
     * currentTime and its three variants are blank finals, 2131427541 to 2131427544.
     * currentTimeLes30 comes last of the four because 'L' (76) is above 'A' (65). current_time
     * just after them is a constant with 2131427545 and is a distinct field from currentTime.
     */
    public static final int currentTime;
    public static final int currentTimeAdd30;
    public static final int currentTimeAdd60;
    public static final int currentTimeLes30;
    public static final int current_time = 2131427545;
    public static final int current_version = 2131427546;
    public static final int custom = 2131427547;
    public static final int customPanel = 2131427548;
    public static final int cut = 2131427549;
    public static final int dateRightCorner = 2131427550;
    public static final int date_picker_actions = 2131427551;
    public static final int decelerate = 2131427552;
    public static final int decelerateAndComplete = 2131427553;
    public static final int decor_content_parent = 2131427554;
    public static final int default_activity_button = 2131427555;
    public static final int deltaRelative = 2131427556;
    public static final int dependency_ordering = 2131427557;
    /**
     * Blank final set to 2131427558. description_dock right after it is a constant with
     * 2131427559, so the two neighbours fall into different groups despite the shared prefix.
     */
    public static final int description;
    public static final int description_dock = 2131427559;
    public static final int design_bottom_sheet = 2131427560;
    public static final int design_menu_item_action_area = 2131427561;
    public static final int design_menu_item_action_area_stub = 2131427562;
    public static final int design_menu_item_text = 2131427563;
    public static final int design_navigation_view = 2131427564;
    public static final int details_background_view = 2131427565;
    public static final int details_fragment_root = 2131427566;
    public static final int details_frame = 2131427567;
    public static final int details_overview = 2131427568;
    public static final int details_overview_actions = 2131427569;
    public static final int details_overview_actions_background = 2131427570;
    public static final int details_overview_description = 2131427571;
    public static final int details_overview_image = 2131427572;
    public static final int details_overview_right_panel = 2131427573;
    public static final int details_root = 2131427574;
    public static final int details_rows_dock = 2131427575;
    public static final int details_update = 2131427576;
    public static final int dialog_button = 2131427577;
    public static final int dimensions = 2131427578;
    public static final int direct = 2131427579;
    public static final int directedby = 2131427580;
    public static final int disableHome = 2131427581;
    public static final int disablePostScroll = 2131427582;
    public static final int disableScroll = 2131427583;
    public static final int disclaimer = 2131427584;
    /**
     * Blank final set to 2131427585, between disclaimer (2131427584) and domain (2131427586).
     */
    public static final int dismiss_;
    public static final int domain = 2131427586;
    public static final int dragDown = 2131427587;
    public static final int dragEnd = 2131427588;
    public static final int dragLeft = 2131427589;
    public static final int dragRight = 2131427590;
    public static final int dragStart = 2131427591;
    public static final int dragUp = 2131427592;
    public static final int dropdown_menu = 2131427593;
    public static final int dummy = 2131427594;
    public static final int duration = 2131427595;
    public static final int easeIn = 2131427596;
    public static final int easeInOut = 2131427597;
    public static final int easeOut = 2131427598;
    public static final int edit_query = 2131427599;
    public static final int end = 2131427600;
    /**
     * endNext, endNextNext and endNow are blank finals set to 2131427601, 2131427602 and
     * 2131427603. endNext comes before endNextNext because a prefix sorts before any longer name
     * that starts with it. endNow comes last because 'o' is above 'e' at the fifth character.
     */
    public static final int endNext;
    public static final int endNextNext;
    public static final int endNow;
    public static final int end_padder = 2131427604;
    public static final int enterAlways = 2131427605;
    public static final int enterAlwaysCollapsed = 2131427606;
    public static final int epg = 2131427607;
    public static final int epgBg = 2131427608;
    /**
     * epgHours (2131427609) and epgTimeShift (2131427611) are blank finals. They sit on either
     * side of the constant epgLink (2131427610), and epg_layout after them is a constant again.
     */
    public static final int epgHours;
    public static final int epgLink = 2131427610;
    public static final int epgTimeShift;
    public static final int epg_layout = 2131427612;
    public static final int episode_popup = 2131427613;
    public static final int episode_popup_content = 2131427614;
    public static final int episode_popup_title = 2131427615;
    public static final int error_frame = 2131427616;
    public static final int error_layout = 2131427617;
    public static final int error_text = 2131427618;
    public static final int exitUntilCollapsed = 2131427619;
    /**
     * The exo_ names form one contiguous block of constants from 2131427620 to 2131427642, with no
     * blank finals among them.
     */
    public static final int exo_artwork = 2131427620;
    public static final int exo_btn_audio = 2131427621;
    public static final int exo_btn_subtitle = 2131427622;
    public static final int exo_buffering = 2131427623;
    public static final int exo_content_frame = 2131427624;
    public static final int exo_controller = 2131427625;
    public static final int exo_controller_placeholder = 2131427626;
    public static final int exo_duration = 2131427627;
    public static final int exo_error_message = 2131427628;
    public static final int exo_ffwd = 2131427629;
    public static final int exo_next = 2131427630;
    public static final int exo_overlay = 2131427631;
    public static final int exo_pause = 2131427632;
    public static final int exo_play = 2131427633;
    public static final int exo_position = 2131427634;
    public static final int exo_prev = 2131427635;
    public static final int exo_progress = 2131427636;
    public static final int exo_repeat_toggle = 2131427637;
    public static final int exo_rew = 2131427638;
    public static final int exo_shuffle = 2131427639;
    public static final int exo_shutter = 2131427640;
    public static final int exo_subtitles = 2131427641;
    public static final int exo_track_selection_view = 2131427642;
    public static final int expand_activities_button = 2131427643;
    public static final int expanded_menu = 2131427644;
    public static final int expiry_date = 2131427645;
    public static final int extra = 2131427646;
    public static final int extra_badge = 2131427647;
    public static final int fade = 2131427648;
    public static final int fade_out_edge = 2131427649;
    public static final int favorite = 2131427650;
    public static final int feedNews = 2131427651;
    public static final int ffwd = 2131427652;
    public static final int fill = 2131427653;
    public static final int fill_horizontal = 2131427654;
    public static final int fill_vertical = 2131427655;
    public static final int filled = 2131427656;
    /**
     * filterCheckedGroup through firstTimeLaunchHelper are five blank finals in a row, 2131427657
     * to 2131427661, all assigned consecutively in the static block.
     */
    public static final int filterCheckedGroup;
    public static final int filterSettings;
    public static final int filterSettingsLayout;
    public static final int firstTimeLaunch;
    public static final int firstTimeLaunchHelper;
    public static final int fit = 2131427662;
    public static final int fitToContents = 2131427663;
    public static final int fixed = 2131427664;
    public static final int fixed_height = 2131427665;
    public static final int fixed_width = 2131427666;
    public static final int flip = 2131427667;
    public static final int floating = 2131427668;
    public static final int followScroll = 2131427669;
    public static final int foreground_container = 2131427670;
    public static final int forever = 2131427671;
    public static final int fullscreen = 2131427672;
    public static final int genre = 2131427673;
    public static final int ghost_view = 2131427674;
    public static final int ghost_view_holder = 2131427675;
    public static final int glide_custom_view_target_tag = 2131427676;
    public static final int gone = 2131427677;
    public static final int graph = 2131427678;
    public static final int graph_wrap = 2131427679;
    public static final int grid_frame = 2131427680;
    public static final int group_divider = 2131427681;
    public static final int grouping = 2131427682;
    public static final int groups = 2131427683;
    public static final int guidance_breadcrumb = 2131427684;
    public static final int guidance_container = 2131427685;
    public static final int guidance_description = 2131427686;
    public static final int guidance_icon = 2131427687;
    public static final int guidance_title = 2131427688;
    public static final int guidedactions_activator_item = 2131427689;
    public static final int guidedactions_content = 2131427690;
    public static final int guidedactions_content2 = 2131427691;
    public static final int guidedactions_item_checkmark = 2131427692;
    public static final int guidedactions_item_chevron = 2131427693;
    public static final int guidedactions_item_content = 2131427694;
    public static final int guidedactions_item_description = 2131427695;
    public static final int guidedactions_item_icon = 2131427696;
    public static final int guidedactions_item_title = 2131427697;
    public static final int guidedactions_list = 2131427698;
    public static final int guidedactions_list2 = 2131427699;
    public static final int guidedactions_list_background = 2131427700;
    public static final int guidedactions_list_background2 = 2131427701;
    public static final int guidedactions_root = 2131427702;
    public static final int guidedactions_root2 = 2131427703;
    public static final int guidedactions_sub_list = 2131427704;
    public static final int guidedactions_sub_list_background = 2131427705;
    public static final int guidedstep_background = 2131427706;
    public static final int guidedstep_background_view_root = 2131427707;
    public static final int guidedstep_root = 2131427708;
    public static final int has_played = 2131427709;
    public static final int header_icon = 2131427710;
    public static final int header_label = 2131427711;
    public static final int hideable = 2131427712;
    public static final int home = 2131427713;
    public static final int homeAsUp = 2131427714;
    public static final int honorRequest = 2131427715;
    /**
     * Text ordering of the digits puts hours_12_epg (2131427716) first, then hours_24_epg
     * (2131427717), then hours_6_epg (2131427718), since '1' < '2' < '6'. The values follow name
     * order, not the size of the number in the name.
     */
    public static final int hours_12_epg;
    public static final int hours_24_epg;
    public static final int hours_6_epg;
    public static final int hovercard_panel = 2131427719;
    public static final int ic_left_arrow = 2131427720;
    public static final int ic_play = 2131427721;
    public static final int ic_trailer = 2131427722;
    public static final int icon = 2131427723;
    public static final int icon_group = 2131427724;
    public static final int ifRoom = 2131427725;
    public static final int ignore = 2131427726;
    public static final int ignoreRequest = 2131427727;
    public static final int image = 2131427728;
    /**
     * Blank final set to 2131427729, between image (2131427728) and info (2131427730).
     */
    public static final int imageButtons;
    public static final int info = 2131427730;
    public static final int infoOver = 2131427731;
    public static final int infoUnder = 2131427732;
    public static final int infoUnderWithExtra = 2131427733;
    public static final int info_field = 2131427734;
    public static final int info_version = 2131427735;
    public static final int initial = 2131427736;
    public static final int invisible = 2131427737;
    public static final int italic = 2131427738;
    /**
     * Blank final set to 2131427739, between italic (2131427738) and
     * item_touch_helper_previous_elevation (2131427740). itemDetail sorts first because 'D' is
     * below '_'.
     */
    public static final int itemDetail;
    public static final int item_touch_helper_previous_elevation = 2131427740;
    public static final int ivLogo = 2131427741;
    public static final int iv_catchup = 2131427742;
    public static final int iv_channel_logo = 2131427743;
    public static final int iv_channel_logoleft = 2131427744;
    public static final int iv_pic_in_pic = 2131427745;
    public static final int iv_record = 2131427746;
    public static final int jumpToEnd = 2131427747;
    public static final int jumpToStart = 2131427748;
    public static final int label = 2131427749;
    public static final int label_categories = 2131427750;
    public static final int label_channels = 2131427751;
    public static final int label_now_playing = 2131427752;
    public static final int label_on_next = 2131427753;
    public static final int label_title = 2131427754;
    public static final int labeled = 2131427755;
    public static final int largeLabel = 2131427756;
    public static final int layout = 2131427757;
    /**
     * Blank final set to 2131427758. It is followed by the lb_ block, which runs without
     * interruption as constants from 2131427759 to 2131427790.
     */
    public static final int layoutNormalTitle;
    public static final int lb_action_button = 2131427759;
    public static final int lb_control_closed_captioning = 2131427760;
    public static final int lb_control_fast_forward = 2131427761;
    public static final int lb_control_fast_rewind = 2131427762;
    public static final int lb_control_high_quality = 2131427763;
    public static final int lb_control_more_actions = 2131427764;
    public static final int lb_control_picture_in_picture = 2131427765;
    public static final int lb_control_play_pause = 2131427766;
    public static final int lb_control_repeat = 2131427767;
    public static final int lb_control_shuffle = 2131427768;
    public static final int lb_control_skip_next = 2131427769;
    public static final int lb_control_skip_previous = 2131427770;
    public static final int lb_control_thumbs_down = 2131427771;
    public static final int lb_control_thumbs_up = 2131427772;
    public static final int lb_details_description_body = 2131427773;
    public static final int lb_details_description_subtitle = 2131427774;
    public static final int lb_details_description_title = 2131427775;
    public static final int lb_focus_animator = 2131427776;
    public static final int lb_guidedstep_background = 2131427777;
    public static final int lb_parallax_source = 2131427778;
    public static final int lb_results_frame = 2131427779;
    public static final int lb_row_container_header_dock = 2131427780;
    public static final int lb_search_bar = 2131427781;
    public static final int lb_search_bar_badge = 2131427782;
    public static final int lb_search_bar_items = 2131427783;
    public static final int lb_search_bar_speech_orb = 2131427784;
    public static final int lb_search_frame = 2131427785;
    public static final int lb_search_text_editor = 2131427786;
    public static final int lb_shadow_focused = 2131427787;
    public static final int lb_shadow_impl = 2131427788;
    public static final int lb_shadow_normal = 2131427789;
    public static final int lb_slide_transition_value = 2131427790;
    public static final int left = 2131427791;
    public static final int line1 = 2131427792;
    public static final int line3 = 2131427793;
    public static final int linear = 2131427794;
    public static final int listMode = 2131427795;
    public static final int list_item = 2131427796;
    /**
     * Blank final set to 2131427797, between list_item (2131427796) and loading (2131427798).
     */
    public static final int liveTv;
    public static final int loading = 2131427798;
    public static final int loading_layout = 2131427799;
    public static final int loading_text = 2131427800;
    public static final int loginLogo = 2131427801;
    public static final int loginType = 2131427802;
    public static final int loginbutton = 2131427803;
    public static final int logo = 2131427804;
    /**
     * Blank final set to 2131427805. mCategoryPicker after it (2131427806) is a constant and a
     * separate field from category_picker (2131427478), even though both names contain "category"
     * and "picker".
     */
    public static final int logout;
    public static final int mCategoryPicker = 2131427806;
    public static final int main = 2131427807;
    public static final int mainOnly = 2131427808;
    public static final int main_icon = 2131427809;
    public static final int main_image = 2131427810;
    public static final int masked = 2131427811;
    public static final int maxLines = 2131427812;
    public static final int max_connections = 2131427813;
    public static final int mediaItemActionsContainer = 2131427814;
    public static final int mediaItemDetails = 2131427815;
    public static final int mediaItemDuration = 2131427816;
    public static final int mediaItemName = 2131427817;
    public static final int mediaItemNumberViewFlipper = 2131427818;
    public static final int mediaItemRow = 2131427819;
    public static final int mediaListHeader = 2131427820;
    public static final int mediaRowSelector = 2131427821;
    public static final int mediaRowSeparator = 2131427822;
    public static final int media_actions = 2131427823;
    public static final int mediacontroller_progress = 2131427824;
    public static final int menuLayout = 2131427825;
    public static final int message = 2131427826;
    public static final int middle = 2131427827;
    public static final int mini = 2131427828;
    public static final int month_grid = 2131427829;
    public static final int month_navigation_bar = 2131427830;
    public static final int month_navigation_fragment_toggle = 2131427831;
    public static final int month_navigation_next = 2131427832;
    public static final int month_navigation_previous = 2131427833;
    public static final int month_title = 2131427834;
    public static final int more_actions_dock = 2131427835;
    public static final int motion_base = 2131427836;
    public static final int mtrl_calendar_day_selector_frame = 2131427837;
    public static final int mtrl_calendar_days_of_week = 2131427838;
    public static final int mtrl_calendar_frame = 2131427839;
    public static final int mtrl_calendar_main_pane = 2131427840;
    public static final int mtrl_calendar_months = 2131427841;
    public static final int mtrl_calendar_selection_frame = 2131427842;
    public static final int mtrl_calendar_text_input_frame = 2131427843;
    public static final int mtrl_calendar_year_selector_frame = 2131427844;
    public static final int mtrl_card_checked_layer_id = 2131427845;
    public static final int mtrl_child_content_container = 2131427846;
    public static final int mtrl_internal_children_alpha_tag = 2131427847;
    public static final int mtrl_motion_snapshot_view = 2131427848;
    public static final int mtrl_picker_fullscreen = 2131427849;
    public static final int mtrl_picker_header = 2131427850;
    public static final int mtrl_picker_header_selection_text = 2131427851;
    public static final int mtrl_picker_header_title_and_selection = 2131427852;
    public static final int mtrl_picker_header_toggle = 2131427853;
    public static final int mtrl_picker_text_input_date = 2131427854;
    public static final int mtrl_picker_text_input_range_end = 2131427855;
    public static final int mtrl_picker_text_input_range_start = 2131427856;
    public static final int mtrl_picker_title_text = 2131427857;
    public static final int multiChannel = 2131427858;
    public static final int multiChannelText = 2131427859;
    public static final int multiScreen = 2131427860;
    public static final int multiply = 2131427861;
    public static final int mute = 2131427862;
    public static final int mute1 = 2131427863;
    public static final int mute2 = 2131427864;
    public static final int mute3 = 2131427865;
    public static final int mute4 = 2131427866;
    public static final int myAccount = 2131427867;
    public static final int name = 2131427868;
    public static final int navigation_header_container = 2131427869;
    public static final int navigator_container = 2131427870;
    public static final int never = 2131427871;
    /**
     * Blank final set to 2131427872, between never (2131427871) and new_browse_fragment
     * (2131427873). It sorts before the latter because 'E' is below '_'.
     */
    public static final int newEpg;
    public static final int new_browse_fragment = 2131427873;
    public static final int new_version = 2131427874;
    public static final int next = 2131427875;
    /**
     * Blank final set to 2131427876, between next (2131427875) and noScroll (2131427877).
     */
    public static final int nextNextLayout;
    public static final int noScroll = 2131427877;
    public static final int none = 2131427878;
    public static final int normal = 2131427879;
    public static final int normalScroll = 2131427880;
    public static final int notification_background = 2131427881;
    public static final int notification_main_column = 2131427882;
    public static final int notification_main_column_container = 2131427883;
    /**
     * nowPlaying is a blank final with 2131427884, and now_playing is the constant right after it
     * with 2131427885. These adjacent values belong to different fields, and only now_playing can
     * appear as a switch case label.
     */
    public static final int nowPlaying;
    public static final int now_playing = 2131427885;
    public static final int off = 2131427886;
    public static final int oldPassword = 2131427887;
    public static final int on = 2131427888;
    public static final int on_next = 2131427889;
    public static final int onboarding_fragment_root = 2131427890;
    public static final int one = 2131427891;
    public static final int outline = 2131427892;
    public static final int overview = 2131427893;
    public static final int packed = 2131427894;
    public static final int page_container = 2131427895;
    public static final int page_indicator = 2131427896;
    public static final int page_list_fragment = 2131427897;
    public static final int parallax = 2131427898;
    public static final int parent = 2131427899;
    public static final int parentPanel = 2131427900;
    public static final int parentRelative = 2131427901;
    public static final int parent_matrix = 2131427902;
    /**
     * Blank final set to 2131427903, between parentRelative-related parent_matrix (2131427902) and
     * password (2131427904).
     */
    public static final int parentalControl;
    public static final int password = 2131427904;
    /**
     * password_ is a blank final with 2131427905, one above the constant password (2131427904).
     * The trailing underscore alone makes them different fields with different values.
     */
    public static final int password_;
    public static final int password_toggle = 2131427906;
    public static final int path = 2131427907;
    public static final int pathRelative = 2131427908;
    public static final int pause = 2131427909;
    public static final int paused = 2131427910;
    public static final int peekHeight = 2131427911;
    public static final int percent = 2131427912;
    public static final int picker = 2131427913;
    public static final int pin = 2131427914;
    public static final int pipMode = 2131427915;
    public static final int play = 2131427916;
    public static final int play_failed = 2131427917;
    public static final int playback_controls_dock = 2131427918;
    public static final int playback_fragment_background = 2131427919;
    public static final int playback_fragment_root = 2131427920;
    public static final int playback_progress = 2131427921;
    public static final int player = 2131427922;
    /**
     * Blank final set to 2131427923, between the constants player (2131427922) and player_view
     * (2131427924).
     */
    public static final int playerLayout;
    public static final int player_view = 2131427924;
    public static final int playing = 2131427925;
    public static final int playvideo = 2131427926;
    public static final int position = 2131427927;
    public static final int postLayout = 2131427928;
    public static final int poster = 2131427929;
    public static final int ppvItem = 2131427930;
    public static final int prev = 2131427931;
    /**
     * programmeTitle, programmeTitle2, programmeTitle3, progress and progressHelper are blank
     * finals running 2131427932 to 2131427936. progress_circular right after them is a constant
     * with 2131427937.
     */
    public static final int programmeTitle;
    public static final int programmeTitle2;
    public static final int programmeTitle3;
    public static final int progress;
    public static final int progressHelper;
    public static final int progress_circular = 2131427937;
    public static final int progress_horizontal = 2131427938;
    public static final int radio = 2131427939;
    public static final int ratio = 2131427940;
    /**
     * recentChannels (2131427941) and recentFavTitle (2131427942) are blank finals. Further down,
     * refreshChannels is a constant with 2131427944, but refreshData right after it is a blank
     * final with 2131427945.
     */
    public static final int recentChannels;
    public static final int recentFavTitle;
    public static final int rectangles = 2131427943;
    public static final int refreshChannels = 2131427944;
    public static final int refreshData;
    public static final int related_vod_fragment = 2131427946;
    public static final int representation_list = 2131427947;
    public static final int reverseSawtooth = 2131427948;
    public static final int rew = 2131427949;
    public static final int right = 2131427950;
    public static final int right_icon = 2131427951;
    public static final int right_side = 2131427952;
    /**
     * Blank final set to 2131427953, between right_side (2131427952) and rounded (2131427954).
     */
    public static final int root_;
    public static final int rounded = 2131427954;
    public static final int row_content = 2131427955;
    public static final int row_header = 2131427956;
    public static final int row_header_description = 2131427957;
    public static final int row_index_key = 2131427958;
    public static final int runtime = 2131427959;
    public static final int saveCategories = 2131427960;
    public static final int save_non_transition_alpha = 2131427961;
    public static final int save_overlay_view = 2131427962;
    public static final int sawtooth = 2131427963;
    public static final int scale = 2131427964;
    public static final int scale_button = 2131427965;
    public static final int scale_frame = 2131427966;
    public static final int screen = 2131427967;
    public static final int scroll = 2131427968;
    public static final int scrollIndicatorDown = 2131427969;
    public static final int scrollIndicatorUp = 2131427970;
    public static final int scrollView = 2131427971;
    public static final int scrollable = 2131427972;
    public static final int searchBar = 2131427973;
    public static final int searchBarHelper = 2131427974;
    public static final int searchItems = 2131427975;
    public static final int search_ = 2131427976;
    public static final int search_badge = 2131427977;
    public static final int search_bar = 2131427978;
    public static final int search_button = 2131427979;
    public static final int search_close_btn = 2131427980;
    public static final int search_edit_frame = 2131427981;
    public static final int search_fragment = 2131427982;
    public static final int search_go_btn = 2131427983;
    public static final int search_mag_icon = 2131427984;
    public static final int search_orb = 2131427985;
    public static final int search_plate = 2131427986;
    public static final int search_src_text = 2131427987;
    public static final int search_voice_btn = 2131427988;
    public static final int secondary_controls_dock = 2131427989;
    public static final int seekbar = 2131427990;
    public static final int select_dialog_listview = 2131427991;
    public static final int selected = 2131427992;
    public static final int separate_time = 2131427993;
    public static final int separator = 2131427994;
    public static final int settings = 2131427995;
    /**
     * Blank final set to 2131427996, between settings (2131427995) and settings_button
     * (2131427997).
     */
    public static final int settingsLayout;
    public static final int settings_button = 2131427997;
    public static final int shortcut = 2131427998;
    public static final int showCustom = 2131427999;
    public static final int showHome = 2131428000;
    public static final int showTitle = 2131428001;
    public static final int sin = 2131428002;
    public static final int skipCollapsed = 2131428003;
    public static final int slide = 2131428004;
    public static final int smallLabel = 2131428005;
    public static final int snackbar_action = 2131428006;
    public static final int snackbar_text = 2131428007;
    public static final int snap = 2131428008;
    public static final int snapMargins = 2131428009;
    public static final int spacer = 2131428010;
    public static final int specialEvents = 2131428011;
    /**
     * Blank final set to 2131428012, between specialEvents (2131428011) and spherical_view
     * (2131428013).
     */
    public static final int speedTest;
    public static final int spherical_view = 2131428013;
    public static final int splashBg = 2131428014;
    public static final int splashLogo = 2131428015;
    /**
     * Blank final set to 2131428016. The constants splashBg (2131428014) and splashLogo
     * (2131428015) come before it because uppercase 'B' and 'L' are below lowercase 's'.
     */
    public static final int splashscreen;
    public static final int spline = 2131428017;
    public static final int split_action_bar = 2131428018;
    public static final int sportsIcon = 2131428019;
    public static final int sportsLayout = 2131428020;
    public static final int sportsText = 2131428021;
    public static final int spread = 2131428022;
    public static final int spread_inside = 2131428023;
    public static final int square = 2131428024;
    public static final int src_atop = 2131428025;
    public static final int src_in = 2131428026;
    public static final int src_over = 2131428027;
    public static final int standard = 2131428028;
    public static final int start = 2131428029;
    public static final int startHorizontal = 2131428030;
    /**
     * startNext, startNextNext and startNow are blank finals with 2131428031 to 2131428033. They
     * are ordered by the same rules as the endNext trio, and sit between the constants
     * startHorizontal (2131428030) and startVertical (2131428034).
     */
    public static final int startNext;
    public static final int startNextNext;
    public static final int startNow;
    public static final int startVertical = 2131428034;
    public static final int staticLayout = 2131428035;
    public static final int staticPostLayout = 2131428036;
    public static final int status_bar_latest_event_content = 2131428037;
    public static final int stop = 2131428038;
    /**
     * stopPlayer to stopPlayer4 run 2131428039 to 2131428043. Here the suffixes are single digits,
     * so text order and numeric order agree.
     */
    public static final int stopPlayer = 2131428039;
    public static final int stopPlayer1 = 2131428040;
    public static final int stopPlayer2 = 2131428041;
    public static final int stopPlayer3 = 2131428042;
    public static final int stopPlayer4 = 2131428043;
    public static final int stretch = 2131428044;
    public static final int submenuarrow = 2131428045;
    public static final int submit_area = 2131428046;
    public static final int surface_view = 2131428047;
    public static final int tabMode = 2131428048;
    public static final int table = 2131428049;
    /**
     * The tag_ names form a contiguous constant block from 2131428050 to 2131428057.
     */
    public static final int tag_accessibility_actions = 2131428050;
    public static final int tag_accessibility_clickable_spans = 2131428051;
    public static final int tag_accessibility_heading = 2131428052;
    public static final int tag_accessibility_pane_title = 2131428053;
    public static final int tag_screen_reader_focusable = 2131428054;
    public static final int tag_transition_group = 2131428055;
    public static final int tag_unhandled_key_event_manager = 2131428056;
    public static final int tag_unhandled_key_listeners = 2131428057;
    public static final int temp1 = 2131428058;
    public static final int temp2 = 2131428059;
    public static final int test_checkbox_android_button_tint = 2131428060;
    public static final int test_checkbox_app_button_tint = 2131428061;
    public static final int test_radiobutton_android_button_tint = 2131428062;
    public static final int test_radiobutton_app_button_tint = 2131428063;
    public static final int text = 2131428064;
    public static final int text2 = 2131428065;
    public static final int textEnd = 2131428066;
    public static final int textSpacerNoButtons = 2131428067;
    public static final int textSpacerNoTitle = 2131428068;
    public static final int textStart = 2131428069;
    public static final int text_clock = 2131428070;
    public static final int text_input_end_icon = 2131428071;
    public static final int text_input_start_icon = 2131428072;
    public static final int textinput_counter = 2131428073;
    public static final int textinput_error = 2131428074;
    public static final int textinput_helper_text = 2131428075;
    public static final int textinput_placeholder = 2131428076;
    public static final int textinput_prefix_text = 2131428077;
    public static final int textinput_suffix_text = 2131428078;
    public static final int texture_view = 2131428079;
    public static final int thumbs_row = 2131428080;
    public static final int time = 2131428081;
    public static final int timeLine = 2131428082;
    public static final int timeText = 2131428083;
    public static final int time_current = 2131428084;
    public static final int tip_available = 2131428085;
    public static final int title = 2131428086;
    public static final int titleDividerNoCustom = 2131428087;
    public static final int title_ = 2131428088;
    public static final int title_badge = 2131428089;
    public static final int title_orb = 2131428090;
    public static final int title_part = 2131428091;
    public static final int title_template = 2131428092;
    public static final int title_text = 2131428093;
    public static final int toggle = 2131428094;
    public static final int top = 2131428095;
    public static final int topPanel = 2131428096;
    public static final int topVerticalLine = 2131428097;
    public static final int total_time = 2131428098;
    public static final int touch_outside = 2131428099;
    public static final int trailer = 2131428100;
    public static final int transitionPosition = 2131428101;
    public static final int transitionToEnd = 2131428102;
    public static final int transitionToStart = 2131428103;
    public static final int transition_current_scene = 2131428104;
    public static final int transition_layout_save = 2131428105;
    public static final int transition_position = 2131428106;
    public static final int transition_scene_layoutid_cache = 2131428107;
    public static final int transition_transform = 2131428108;
    public static final int transport_row = 2131428109;
    public static final int triangle = 2131428110;
    public static final int triangleView = 2131428111;
    public static final int turn_button = 2131428112;
    public static final int tvGuide = 2131428113;
    public static final int tvImage = 2131428114;
    public static final int tv_channel_name = 2131428115;
    public static final int tv_content_channel_name = 2131428116;
    public static final int tv_content_current_prog = 2131428117;
    public static final int tv_content_upcoming_prog = 2131428118;
    public static final int tv_favorite = 2131428119;
    public static final int tv_search = 2131428120;
    public static final int tv_upcoming_program = 2131428121;
    public static final int txt1 = 2131428122;
    public static final int txt_dia = 2131428123;
    public static final int unchecked = 2131428124;
    public static final int uniform = 2131428125;
    public static final int unlabeled = 2131428126;
    public static final int up = 2131428127;
    /**
     * upNext (2131428128) and upNextNext (2131428129) are blank finals, between up (2131428127)
     * and urlLink (2131428130).
     */
    public static final int upNext;
    public static final int upNextNext;
    public static final int urlLink = 2131428130;
    public static final int useLogo = 2131428131;
    public static final int userDetails = 2131428132;
    public static final int username = 2131428133;
    public static final int value = 2131428134;
    public static final int version = 2131428135;
    public static final int video_surface = 2131428136;
    public static final int video_surface_container = 2131428137;
    public static final int video_toolbar = 2131428138;
    public static final int video_view = 2131428139;
    public static final int view_offset_helper = 2131428140;
    public static final int visible = 2131428141;
    /**
     * Last blank final, set to 2131428142, between visible (2131428141) and when_playing
     * (2131428143).
     */
    public static final int webView;
    public static final int when_playing = 2131428143;
    public static final int withText = 2131428144;
    public static final int withinBounds = 2131428145;
    public static final int wrap = 2131428146;
    public static final int wrap_content = 2131428147;
    public static final int year = 2131428148;
    public static final int zero_corner_chip = 2131428149;
    /**
     * End of the run: zoom holds the largest value, 2131428150, which is 822 above ALT's
     * 2131427328. This matches one step per declaration.
     */
    public static final int zoom = 2131428150;

    static {
        // Each blank final declared above gets its value here exactly once. The class does not
        // compile if one is left unassigned or assigned twice. The assignments follow declaration
        // order and run once, when the class is initialized, which the first read of any of these
        // fields from another class triggers. Each value matches the slot its name holds in the
        // run, so changing one can make it equal a neighbouring constant.
        accountInfo = 2131427381;
        appLogo = 2131427417;
        btn_yes = 2131427462;
        catLogo = 2131427472;
        categoryName = 2131427475;
        categoryNameTitle = 2131427476;
        category_picker = 2131427478;
        changePlayer = 2131427485;
        channelList = 2131427486;
        channelLogo = 2131427487;
        channelName = 2131427490;
        close_ = 2131427516;
        continueProcess = 2131427529;
        currentTime = 2131427541;
        currentTimeAdd30 = 2131427542;
        currentTimeAdd60 = 2131427543;
        currentTimeLes30 = 2131427544;
        description = 2131427558;
        // Assignments for the underscore-suffixed names, such as close_ above, dismiss_ here, and
        // password_ and root_ below, must use the exact field name. close and dismiss without the
        // underscore are not declared here.
        dismiss_ = 2131427585;
        endNext = 2131427601;
        endNextNext = 2131427602;
        endNow = 2131427603;
        epgHours = 2131427609;
        epgTimeShift = 2131427611;
        filterCheckedGroup = 2131427657;
        filterSettings = 2131427658;
        filterSettingsLayout = 2131427659;
        firstTimeLaunch = 2131427660;
        firstTimeLaunchHelper = 2131427661;
        // Set in the same text order as the declarations: hours_12_epg, hours_24_epg, then
        // hours_6_epg, with values rising by one.
        hours_12_epg = 2131427716;
        hours_24_epg = 2131427717;
        hours_6_epg = 2131427718;
        imageButtons = 2131427729;
        itemDetail = 2131427739;
        layoutNormalTitle = 2131427758;
        liveTv = 2131427797;
        logout = 2131427805;
        newEpg = 2131427872;
        nextNextLayout = 2131427876;
        nowPlaying = 2131427884;
        parentalControl = 2131427903;
        password_ = 2131427905;
        playerLayout = 2131427923;
        programmeTitle = 2131427932;
        programmeTitle2 = 2131427933;
        programmeTitle3 = 2131427934;
        // progress gets 2131427935 here. The constants progress_circular and progress_horizontal
        // keep their own values of 2131427937 and 2131427938.
        progress = 2131427935;
        progressHelper = 2131427936;
        recentChannels = 2131427941;
        recentFavTitle = 2131427942;
        refreshData = 2131427945;
        root_ = 2131427953;
        settingsLayout = 2131427996;
        speedTest = 2131428012;
        splashscreen = 2131428016;
        startNext = 2131428031;
        startNextNext = 2131428032;
        startNow = 2131428033;
        upNext = 2131428128;
        upNextNext = 2131428129;
        // Last assignment, with the largest blank-final value, 2131428142. It is still below
        // zoom's 2131428150 because webView comes before zoom in name order.
        webView = 2131428142;
    }
}
