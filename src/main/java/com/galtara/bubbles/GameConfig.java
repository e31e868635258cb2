package com.galtara.bubbles;

import com.badlogic.gdx.graphics.Color;

/**
 * Holds the game's tunable settings as public static fields that any code can read or reassign at
 * runtime, and the values here are only starting defaults. A few fields are derived from others in
 * their initializers. Java runs these once, top to bottom, when the class is first used, so a
 * derived field keeps that first result even if its source field is reassigned later.
 */
public final class GameConfig {
	/**
	 * Each GameMode constant reads this when that enum is initialized and puts it before the
	 * mode's display name, so PUZZLE's key is this prefix followed by "Puzzle". Changing it after
	 * GameMode has loaded leaves the existing keys unchanged.
	 */
	public static String storagePrefix =  "inkys_bubble_booty_";
	public static String defaultTag = "";
	public static String newLevelPrefix =  "new_";
	public static String newSkinPrefix =  "new_";
	public static String adNetwork = "admob";
	/**
	 * Arrays are shared objects. Code that changes an element of one of these arrays changes the
	 * setting for every reader. Assigning a new array to the field does not affect code that still
	 * holds the old one.
	 */
	public static String[] adNetworks = {"admob"};
	public static String[] interstitialAdNetworks = {"admob_int_video", "admob"};
	public static int maxLevels = 40;
	public static boolean debugLogging = false;
	public static boolean testMode = false;
	public static boolean analyticsEnabled = true;
	public static float scale = 1f;
	public static boolean adsDisabled = false;

	/**
	 * referenceWidth feeds the derived spread values further down, which read it during class
	 * initialization; 480 gives 240 for half the width before the fixed 100 is added.
	 */
	public static float referenceWidth = 480f;
	public static float referenceHeight = 800f;
	public static float gameAreaWidth = 300f;
	public static float halfFactor = 0.5f;

	public static float maxScore = 1000f;

	public static float bubbleSpacing = 85f;
	public static float bubbleMargin = 20f;
	public static int columnCount = 2;
	public static int rowCount = 3;

	public static float speedFactor = 1f;
	public static int comboThreshold = 15;
	public static String analyticsUrl = "http://tracker.example";
	public static String[] fontFiles = {"font.ttf", "elizabeta_modern.ttf"};

	public static boolean soundEnabled = true;
	public static float offsetX = 0f;
	public static float offsetY = 0f;
	public static float shadowAlpha = 0.2509804f;
	public static boolean vibrationEnabled = true;
	public static float topBarHeight = 590f;
	public static boolean tutorialShown = false;
	public static boolean hintsEnabled = true;

	public static boolean showBanner = true;
	public static boolean showInterstitial = true;
	public static boolean showRewarded = true;
	public static boolean smoothScroll = false;
	public static boolean fullscreenMode = false;
	public static boolean musicEnabled = true;
	public static boolean tipsEnabled = false;
	public static boolean gravityEnabled = true;
	public static boolean particlesEnabled = true;
	public static boolean compactMode = false;

	public static float leftColumnX = 125f;
	public static float rightColumnX = 345f;
	public static float midColumnX = 135f;
	public static float lowRowY = 450f;
	public static float rowSpacingX = 145f;
	public static float highRowY = 555f;
	public static float bottomY = 280f;
	public static float upperY = 410f;
	public static float lowerX = 80f;
	public static float rightLimitX = 530f;
	public static float buttonWidth = 180f;
	public static float topLimitY = 600f;
	public static float panelY = 400f;

	public static float padding = 20f;
	public static float smallPadding = 15f;
	/**
	 * Copies the value of padding (20) at class initialization and does not follow it afterwards.
	 * It must stay declared after padding, because Java rejects a simple-name read of a static
	 * field before its declaration.
	 */
	public static float paddingCopy = padding;

	public static float spacing = 60f;
	public static float menuY = 670f;
	public static float labelY = 280f;
	/**
	 * A snapshot of menuY (670) taken once at initialization; reassigning menuY later leaves this
	 * at the old value.
	 */
	public static float menuYCopy = menuY;

	public static boolean vibrateOnHit = true;
	public static float dialogY = 230f;
	public static float dialogRightX = 540f;
	public static float dialogGap = 50f;
	public static float dialogX = 555f;
	public static float dialogWidth = 120f;
	public static float dialogHeight = 80f;

	/**
	 * Refers to libGDX's shared Color.GRAY object rather than a copy, and so do the other fields
	 * set to Color.GRAY. Color is mutable, so changing components through any of them changes gray
	 * for all code; copy it before modifying.
	 */
	public static Color defaultBackground = Color.GRAY;
	public static int defaultFontSize = 60;
	public static float defaultScale = 1f;

	/**
	 * Built from red, green, blue and alpha floats in the 0 to 1 range. It is a separate Color
	 * instance that belongs to this field alone.
	 */
	public static Color accentColor = new Color(1f, 0.84705883f, 0.3647059f, 1f);
	public static float accentY = 340f;
	public static Color accentBackground = Color.GRAY;
	public static int accentFontSize = 32;
	public static float accentOffset = 0f;

	public static Color secondaryColor = new Color(0.21176471f, 0.5294118f, 0.50980395f, 1f);
	public static float secondaryY = 380f;
	public static Color secondaryBackground = Color.GRAY;
	public static int secondaryFontSize = 32;
	public static float secondaryOffset = 0f;

	public static Color tertiaryColor = new Color(0.49019608f, 0.2901961f, 0.12941177f, 1f);
	public static boolean tertiaryEnabled = false;
	public static Color tertiaryBackground = Color.GRAY;
	public static Color quaternaryBackground = Color.GRAY;
	public static float quaternaryScale = 1f;

	/**
	 * The four count/radius/spread groups below start with identical values (30, 30, 35). They are
	 * independent fields, so each group can be tuned without affecting the others.
	 */
	public static int comboLength = 30;
	public static float comboRadius = 30f;
	public static float comboSpread = 35f;
	public static int slot2Count = 30;
	public static float slot2Radius = 30f;
	public static float slot2Spread = 35f;
	public static int slot3Count = 30;
	public static float slot3Radius = 30f;
	public static float slot3Spread = 35f;
	public static int slot4Count = 30;
	public static float slot4Radius = 30f;
	public static float slot4Spread = 35f;

	public static boolean showHints = true;
	public static float hintX = 260f;
	public static float hintY = 690f;
	public static float hintOffset = 50f;
	/**
	 * Takes hintY's value (690) once during initialization; later changes to hintY are not
	 * reflected here.
	 */
	public static float hintYCopy = hintY;
	public static boolean hintVisible = true;
	public static float hintScale = 0.65f;
	public static float hintWidth = 200f;

	public static String testLevelTag = "test_new_classic";
	public static String cpmProbabilityKey = "cpm_probability";
	/**
	 * LevelUpdater passes this key to RemoteConfig.getString and uses the returned string as the
	 * level-pack download address. That address is compared with the one saved under LAST_WAD_URL
	 * to decide whether to download again.
	 */
	public static String levelPackUrl = "wad_url";

	public static int maxBubbles = 100;
	public static int minBubbleCount = 5;
	public static int bubbleRows = 4;
	public static int bubbleCapacity = 40;
	public static int bubbleLimit = 100;
	public static int lives = 2;
	public static int startBonus = 0;

	public static Color lightColor = new Color(1f, 0.92156863f, 0.92156863f, 1f);
	public static int lightFontSize = 32;
	public static int lightStep = 1;
	public static int lightDelay = 25;
	public static float lightScale = 1f;
	public static boolean lightEnabled = true;

	public static Color darkColor = new Color(0.29803923f, 0.4392157f, 0.12941177f, 1f);
	public static int darkY = 615;
	public static int darkOffset = 70;
	public static boolean darkEnabled = true;
	public static boolean shadowEnabled = true;
	public static boolean glowEnabled = false;
	public static boolean outlineEnabled = true;
	public static boolean blurEnabled = true;

	public static int popDelay = 125;
	public static int popCount = 100;
	public static int fallCount = 100;
	public static int fallStep = 1;
	public static int fallDelay = 25;

	public static Color greyColor = new Color(0.29803923f, 0.2784314f, 0.27058825f, 1f);
	public static int noneMode = 0;
	public static Color defaultColor = Color.GRAY;

	public static boolean debugOverlay = false;
	public static String lastLevelKey = "";
	public static String lastPlayerKey = "";
	public static boolean forceOffline = false;
	public static boolean skipSplash = false;

	public static int menuWidth = 240;
	public static int menuHeight = 80;
	public static int menuButtonWidth = 180;
	public static int menuButtonHeight = 240;
	public static int logoWidth = 350;
	public static int logoHeight = 330;
	public static int logoX = 350;
	public static int logoY = 160;
	public static int logoOffset = 30;
	public static boolean logoVisible = false;
	public static int popupWidth = 345;
	public static int popupHeight = 130;
	public static boolean popupVisible = false;
	public static int iconSize = 70;
	public static int iconOffset = 130;
	public static int iconIndex = 0;
	public static int fontSizeSmall = 18;
	public static int fontSizeTiny = 11;
	/**
	 * sparkSpread's initializer reads this, so its value at class load (1) is fixed into
	 * sparkSpread.
	 */
	public static float zoomStart = 1f;
	public static float zoomEnd = 1f;
	public static float zoomRate = 0.95f;
	public static float barHeight = 30f;
	public static float canvasHeight = 620f;
	public static float barPadding = 35f;
	public static float barWidth = 100f;
	public static float barAlpha = 0.08f;
	public static float barSpeed = 0.2f;
	public static float barMaxLength = 1200f;
	/**
	 * Computed once as canvasHeight - 6, which gives 614; canvasHeight must stay declared above
	 * this line.
	 */
	public static float barTopY = canvasHeight - 6f;
	public static float shakeX = 0f;
	public static float shakeY = 0f;
	public static float shakeRotation = 0f;
	public static float shakeScale = 0f;
	public static boolean shakeEnabled = false;

	public static float sparkSize = 15f;
	public static float sparkX = 590f;
	public static float sparkY = 135f;
	public static float sparkTargetY = 450f;
	public static float sparkAlpha = 0.8f;
	/**
	 * Evaluates to 480 * 1 / 2 + 100 = 340 from referenceWidth and zoomStart at initialization;
	 * changing either field later does not recompute it.
	 */
	public static float sparkSpread = referenceWidth * zoomStart / 2f + 100f;
	public static float sparkOffset = 50f;
	public static float sparkCount = 8f;
	/**
	 * canvasHeight - 110, so 510. trailLimitX and bounceLimitX below use the same expression and
	 * also start at 510.
	 */
	public static float sparkLimitY = canvasHeight - 110f;
	public static boolean sparkVisible = true;
	public static int sparkLevel = 1;
	public static int sparkMax = 50;
	/**
	 * Used as the divisor in trailSpreadY and bounceSpreadY. The division is done in float, so a
	 * value of 0 would make both Infinity rather than throw an exception.
	 */
	public static int sparkDivisor = 11;

	/**
	 * trailScale and trailFactor (both 1) are read by the spread initializers below, which
	 * multiply by them, so at these defaults they leave those results unchanged.
	 */
	public static float trailScale = 1f;
	public static float trailFactor = 1f;
	public static float trailAlpha = 0.9f;
	public static float trailLength = 1200f;
	public static float trailFade = 0.2f;
	public static float trailDecay = 0.09f;
	public static float trailWidth = 30f;
	public static float trailHeight = 48f;
	/**
	 * These initializers copy other fields' current values rather than linking to them:
	 * trailStartX gets shakeX (0), trailStartY gets sparkSize (15), trailMidX gets sparkY (135)
	 * and trailMidY gets sparkTargetY (450).
	 */
	public static float trailStartX = shakeX;
	public static float trailGap = 60f;
	public static float trailLimitY = 616f;
	public static boolean trailVisible = false;
	public static float trailBaseX = 401f;
	public static float trailBaseY = 22f;
	public static int maxScoreCap = 10000;

	public static float trailStartY = sparkSize;
	public static float trailTargetY = 590f;
	public static float trailMidX = sparkY;
	public static float trailMidY = sparkTargetY;
	public static float trailEase = 0.8f;
	public static float trailSpreadX = referenceWidth * trailScale / 2f + 100f;
	/**
	 * (480 * 1 / 11) * 1 + 5, about 48.64; the division is done in float, so the fraction is kept.
	 */
	public static float trailSpreadY = (referenceWidth * trailScale / (float) sparkDivisor) * trailFactor + 5f;
	public static float trailSize = 8f;
	public static float trailLimitX = canvasHeight - 110f;
	public static boolean trailOn = true;
	public static int coinCap = 10000;
	public static int coinStep = 2;
	public static int coinLimit = 10000;
	public static float coinDistance = 1400f;
	public static float dropRate = 0.1f;
	public static boolean dropOn = true;

	public static float gravityY = -80f;
	public static boolean bounceOff = false;
	public static boolean bounceOn = true;

	public static float bounceScale = 1f;
	public static float bounceDistance = 1200f;
	public static float bounceFactor = 0.9f;
	public static float bounceSpeed = 5f;
	public static float bounceLimitY = 585f;
	public static float bounceDamping = 0.2f;
	public static float bounceElasticity = 1.12f;
	public static float bounceHeight = 30f;
	public static float bounceMinSpeed = 10f;
	public static float bounceMaxY = 600f;
	public static float bounceMaxX = 1200f;
	public static float bounceEpsilon = 0.1f;
	public static float bounceRadius = 6f;
	public static float bounceMinY = 570f;
	public static float bounceCeilingY = 615f;
	public static float bounceSize = 30f;
	public static float bounceRatio = 0.2f;
	public static float bounceSteps = 8f;
	public static float bounceLimitX = canvasHeight - 110f;
	public static float bounceSoftness = 0.8f;
	public static float bounceSpreadX = referenceWidth * trailScale / 2f + 100f;
	/**
	 * Uses the same formula as trailSpreadY but adds 6 instead of 5, giving about 49.64.
	 * bounceSpreadX above repeats trailSpreadX's 340.
	 */
	public static float bounceSpreadY = (referenceWidth * trailScale / (float) sparkDivisor) * trailFactor + 6f;

	public static boolean ballsVisible = true;
	public static boolean ballsOn = true;
	public static float ballStartX = 195f;
	public static float ballStartY = 40f;
	public static float ballOffset = 0f;
	public static float ballTargetY = 372f;
	public static float ballSize = 28f;
	public static float ballZero = 0f;
	public static float ballMaxX = 550f;
	public static float ballStep = 30f;
	public static float ballMaxY = 640f;
	public static float ballMidY = 260f;
	/**
	 * Set to ballMaxY's value (640) during initialization; the two fields are independent
	 * afterwards.
	 */
	public static float ballBottomY = ballMaxY;
	public static float ballMinX = 70f;
	public static float ballMinY = 20f;
	public static float ballSpacing = 20f;
	public static float ballWidth = 400f;
	public static float ballPadding = 20f;
	public static int ballLevel = 1;
	public static int ballCap = 10000;
	public static float ballSpeedY = 265f;
	public static float ballLimitY = 600f;
	public static float ballRatio = 0.9166667f;
	public static float ballArcY = 300f;
	public static float ballArcX = 600f;
	public static float ballArcMaxY = 700f;
	public static float ballArcLimit = 600f;
	public static float ballArcFactor = 0.6f;
	public static float ballArcStartX = 200f;
	public static float ballArcStartY = 300f;
	public static float ballArcRate = 0.03f;
	public static float ballArcMaxX = 1100f;
	public static float ballArcScale = 0.5f;
	public static float ballArcSoftness = 0.9f;
	public static float ballArcStep = 30f;
	public static float ballArcLimitX = 565f;
	public static float ballArcSize = 40f;
	public static float ballArcOffset = 100f;
	public static float ballArcAlpha = 0.08f;
	public static float ballArcSpread = 0.2f;
	/**
	 * Starts equal to canvasHeight (620) and keeps that value if canvasHeight is reassigned later.
	 */
	public static float ballArcHeight = canvasHeight;
	public static float ballArcZeroX = 0f;
	public static float ballArcZeroY = 0f;
	public static float ballArcBaseY = 0f;
	public static float ballArcEdgeX = 91f;
	public static float ballArcEdgeY = 860f;
	public static float ballArcNegX = -91f;
	public static float ballArcMinY = 0f;
	public static float ballArcEdgeX2 = 91f;
	public static float ballArcEdgeY2 = 860f;
	public static boolean ballArcDisabled = false;
	public static boolean ballArcEnabled = true;
	public static boolean ballArcActive = true;
	public static int ballArcSpeed = 5;
	public static int ballArcCount = 3;
	public static int ballArcTicks = 15;
	public static int ballArcSteps = 9;
	public static int ballArcTotal = 10;
}
