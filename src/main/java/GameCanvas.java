import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable
{
	// Owning processor; provides the record store.
	private MainProcessor processor;

	// Set while a level end animation runs; blocks key input.
	public static boolean paused = false;

	// Flag to indicate whether the canvas is currently hidden.
	private boolean hidden = false;

	// Tone data played as background music.
	public byte[] tune = new byte[] {2, 74, 58, 64, 4, 0, 35, 24, -125, 12, 32, -61, 108, 73, 52, 16, -127, 10, 32, -61, 8, 48, -37, 18, 77, 8, 48, -128, 0};

	// Plays music and vibration.
	private SoundPlayer sound = new SoundPlayer();

	// Current screen state.
	private byte state;

	// Menu the current screen was opened from (0 = main menu, 12 = pause menu).
	private byte menuType;

	// Selected entry (1-based) in the main or pause menu.
	private int menuIndex = 1;

	// Loading progress step used when loading a level.
	private int loadProgress = 1;

	// Main menu options.
	private String[] mainMenu = new String[] { "新游戏", "读入进度", "帮助", "设置", "退出游戏" };

	// Pause menu options.
	private String[] pauseMenu = new String[] { "继续游戏", "保存游戏", "帮助", "设置", "回主菜单" };

	// Header labels for the ranking screen.
	private String[] rankHeaders = new String[] { "姓名", "分数", "排名", "==排行榜==" };

	// Standard font for general text rendering.
	private Font normalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	// Emphasized font for selected items.
	private Font selectedFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

	// Color for normal text.
	private int textColor = 15096091;

	// Highlight color for selections and emphasis.
	private int highlightColor = 11504612;

	// Title text color.
	private int titleColor = 15710464;

	// Progress bar and selected entry color.
	private int progressColor = 11504612;

	// Background color for various menu components.
	private int buttonColor = 12576040;

	// Color used for decorative frames.
	private int frameColor = 14735057;

	// Cached font reference for restoring after temporary style changes.
	private Font savedFont;

	// Timestamp of when the current timer started.
	public long timer;

	// Most recently captured current time for timer operations.
	public long now;

	// Splash screen logo image.
	private Image monLogo;

	// Secondary splash screen logo image.
	private Image baibaoLogo;

	// Front background image used in menus and intro screens.
	private Image frontBg;

	// Game title logo image.
	private Image logo;

	// Small digit sprite sheet used for the timer.
	private Image digitImage;

	// Width of a single glyph in the digit sprite sheet.
	private int digitWidth = 7;

	// Height of a single glyph in the digit sprite sheet.
	private int digitHeight = 7;

	// Label bobbing on the round start screen.
	private Image letterRound;

	// Label shown at the end of the round start screen.
	private Image letterGo;

	// Round label drawn beside the level number.
	private Image letterRoundImg;

	// Digit sheet used for the level number.
	private Image numberImg;

	// Win or fail label shown at level end.
	private Image letterDisplay;

	// Image shown after the last level.
	private Image finalPic;

	// Menu entry background.
	private Image menuBg;

	// Background drawn under the map.
	private Image bground0;

	// Background shown on the level end screens.
	private Image bground1;

	// Image with the menu cursor and the corner soft key icons.
	private Image confirmImg;

	// Tile set for the map.
	private Image bground1Img;

	// Sprite sheet for the player character.
	private Image playerImg;

	// Sprite sheet for the partner character.
	private Image partnerImg;

	// Sprite sheet for bug enemy.
	private Image bugImg;

	// Sprite sheet for crow enemy.
	private Image crowImg;

	// Sprite sheet for mole enemy.
	private Image moleImg;

	// Sprite sheet for snake enemy.
	private Image snakeImg;

	// Item sprite sheet, also holding lives and hit effects.
	private Image tool1Img;

	// Second item sprite sheet, including the goal.
	private Image tool2Img;

	// Remaining level time in seconds.
	private int timeLeft;

	// General-purpose frame counter incremented each game loop iteration.
	private int frameCounter;

	// Help menu entries.
	private static final String[] helpMenu = new String[] { "游戏简介", "排行榜", "关于" };

	// Vertical scroll offset for the "About" screen.
	private int scrollY;

	// Text lines displayed on the "About" / credits screen.
	public static final String[] aboutLines = new String[] { "                      ", "            [游戏制作]     ", "         示例游戏工作室   ", "            [游戏策划]     ", "                 Alex       ", "            [游戏美工]     ", "                Dana       ", "            [游戏开发]     ", "                Sam        ", "            [公司网站]     ", "      www.games.example ", "           感谢您的支持!    " };

	// Ending story text lines.
	public static final String[] endingLines = new String[] { "终于结束了，", "所有的麦田在", "丁嘉和贝高的", "努力下，都重", "新焕发出麦田", "应有的青色光", "泽。棉絮般的", "云朵下，蜻蜓", "跳起了舞蹈，", "饱满的麦草摇", "摆着身体，在", "和煦的微风中", "发出沙沙的\u6e4d", "动，像是声声", "道谢…丁嘉和", "贝高，像是两", "个晚归的孩子", "，嘻笑着消失", "在夏日的夕阳", "中…", "          ", "          ", "        END" };

	// Game introduction and key help lines.
	public static final String[] introLines = new String[] { "        <<游戏介绍>>", "  益智类休闲游戏，丁嘉", "  和贝高为了恢复大自然", "  的生机，需要躲过重重", "  敌人，运用自己的智慧", "  触发机关       ", "         <<游戏规则>>", "  玩家控制丁嘉的移动方", "  向，同时贝高会朝相反", "  的方向运动。只要两个", "  角色同时触碰迷宫中的", "  机关,便可过关", "         <<按键操作>>", "          2:向上运动", "          4:向左运动", "          6:向右运动", "          8:向下运动", "          5:暂停", "        导航键:所有方向", "        <<客服信息>>", "  示例科技有限公司", "  电话:000-00000000", " Email:support@games.example " };

	// Selected index within the help menu.
	private byte helpIndex;

	// Selected index within the settings menu.
	private byte settingsIndex;

	// Full settings menu labels.
	private static final String[] settingsMenu = new String[] { "<设置>","音乐", "震动","难度"};

	// Short settings menu labels (used inside pause menu).
	private static final String[] settingsMenuShort = new String[] { "<设置>","音乐", "震动"};

	// Difficulty level names.
	private static final String[] difficultyNames = new String[] { "休闲", "噩梦", "地狱" };

	// Current selected difficulty setting.
	private int difficulty;

	// On/off labels for toggle settings.
	private static final String[] onOffNames = new String[] { "开启", "关闭" };

	// Music flag: 0 = on, 1 = off.
	private byte musicOn = 1;

	// Vibrate flag: 0 = on, 1 = off.
	private byte vibrateOn;

	// Difficulty chosen on the settings screen, applied on confirm.
	private byte savedDifficulty;

	// Start level chosen on the settings screen.
	private byte savedLevel = 1;

	// Story text shown before the first level.
	public static final String[] storyLines = new String[] { "丁嘉和贝高来", "到一片神秘的", "大麦田，可是", "麦田不知道为", "何变的焦黄枯", "萎，而且丁嘉", "和贝高也被特", "殊的力量控制", "，不能朝同一", "个方向前进…", "但是好像有个", "办法可以让麦", "田恢复生机…", "          ", "按右键开始" };

	// Scroll offset into the current text list (story, intro, ending).
	public int listOffset;

	// Records loaded from the record store; entry 0 holds the saved settings.
	public Vector rankList;

	// Labels for the per-level score breakdown.
	private static final String[] statLabels = new String[] { "道具", "杀敌", "时间", "生命", "得分", "总分" };

	// Default score values: [0]=item pickup, [1]=enemy kill, [2]=remaining HP, [3]=remaining time.
	private static final int[] baseScores = new int[] { 100, 200, 40, 10 };

	// Active score values (may be multiplied by difficulty).
	private int[] scoreWeights = baseScores;

	// Total score.
	private int score;

	// Number of items collected in the current level.
	private int itemCount;

	// Number of enemies killed in the current level.
	private int enemyCount;

	// Remaining time counted at level end.
	private int timeBonus;

	// Remaining HP counted at level end.
	private int hpBonus;

	// Characters of the entered player name.
	public char[] nameChars = new char[4];

	// Number of characters currently entered.
	public int nameLength;

	// Currently selected character index in the name entry grid.
	public int nameCursor;

	// Blink counter for the cursor in the name entry screen.
	public int blinkCounter;

	// Teleport target [x, y] taken from the last collected type 26 item.
	private int[] teleportTarget;

	// Menu cursor width.
	private int buttonW = 16;

	// Menu cursor height.
	private int buttonH = 13;

	// Item sprite frame width.
	private short tileW = 16;

	// Item sprite frame height.
	private short tileH = 16;

	// Background color for various screens.
	private int bgColor = 15794107;

	// Story frame image.
	private Image frameImg;

	// Current level number.
	private byte chapter;

	// Frame step of the level end animation.
	private int animStep = 1;

	// Tile map of the current level.
	private short[][] map;

	// Map tile size in pixels.
	private int tileWidth = 8;

	private int tileHeight = 8;

	// Map size in tiles.
	private int mapCols = 16;

	private int mapRows = 16;

	// Time limit of the current level.
	private int maxTime;

	// Character moved by the keys.
	private Character player;

	// Initial X position for the player in the current level.
	private int playerStartX = 16;

	// Initial Y position for the player in the current level.
	private int playerStartY = 16;

	// Character moving opposite to the player.
	private Character partner;

	// Initial X position for the partner in the current level.
	private int partnerStartX = 16;

	// Initial Y position for the partner in the current level.
	private int partnerStartY = 16;

	// Enemies in the current level.
	private Vector enemies = new Vector();

	// Enemy sprite width in pixels.
	private int enemyW = 16;

	// Enemy sprite height in pixels.
	private int enemyH = 16;

	// Items in the current level.
	private Vector items = new Vector();

	// Item sprite width in pixels.
	private int itemW = 16;

	// Item sprite height in pixels.
	private int itemH = 16;

	// The goal item that determines level completion.
	private Wanderer goalItem;

	// True while a movement key is held down.
	private boolean inputHeld = false;

	public GameCanvas(final MainProcessor processor)
	{
		this.processor = processor;
		this.chapter = 1;

		try
		{
			this.monLogo = Image.createImage("/pics/monLogo.png");
			this.baibaoLogo = Image.createImage("/pics/baibaoLogo.png");
			this.frontBg = Image.createImage("/pics/front_bgroud.png");
			this.logo = Image.createImage("/pics/logo.png");
			this.confirmImg = Image.createImage("/pics/confirm.png");
			this.processor.recordStore.open();
			this.rankList = this.processor.recordStore.records;

			final ScoreEntry topEntry = (ScoreEntry)rankList.elementAt(0);
			this.musicOn = (byte)topEntry.level;
			this.vibrateOn = (byte)topEntry.time;
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}

		this.state = STATE_SPLASH;

		new Thread(this).start();
	}

	public final void paint(final Graphics g)
	{
		g.setFont(this.normalFont);

		switch(this.state)
		{
			case STATE_MAIN_MENU:
				this.score = 0;
				this.releaseImages();
				this.menuType = STATE_MAIN_MENU;
				this.drawMenu(g);
				break;

			case STATE_LEVEL_SETUP:
				this.logo = null;
				this.loadLevel();
				this.state = STATE_LEVEL_STORY;
				break;

			case STATE_GAME:
				this.releaseImages();
				g.setColor(bgColor);
				g.fillRect(0, 0, 128, 128);

				try
				{
					this.collectItems(this.player);
					this.collectItems(this.partner);
					this.applyItems(this.player);
					this.applyItems(this.partner);
					this.hitEnemies(this.player);
					this.hitEnemies(this.partner);
					g.drawImage(this.bground0, 0, 0, Graphics.TOP | Graphics.LEFT);
					this.drawMap(g);
					g.setClip(0, 0, 128, 128);

					this.drawItems(g);
					g.setClip(0, 0, 128, 128);

					this.drawEnemies(g);
					g.setClip(0, 0, 128, 128);
					if(!inputHeld)
					{
						this.player.state = Character.STATE_STILL;
						this.partner.state = Character.STATE_STILL;
					}
					this.player.paint(g, this.map);
					this.partner.paint(g, this.map);
					g.setClip(0, 0, 128, 128);

					if(this.player.hurtTicks == 4)
					{
						this.player.hurtTicks--;
						drawClipped(g, tool1Img, this.player.x, this.player.y, 160, 0, tileW, tileH);
						g.setClip(0, 0, 128, 128);
					}

					if(this.partner.hurtTicks == 4)
					{
						this.partner.hurtTicks--;
						drawClipped(g, tool1Img, this.partner.x, this.partner.y, 160, 0, tileW, tileH);
						g.setClip(0, 0, 128, 128);
					}

					if((this.player.flags & 0x02) == 2)
					{
						drawClipped(g, tool1Img, this.player.x, this.player.y, 176, 0, tileW, tileH);
						g.setClip(0, 0, 128, 128);
					}

					if((this.partner.flags & 0x02) == 2)
					{
						drawClipped(g, tool1Img, this.partner.x, this.partner.y, 176, 0, tileW, tileH);
						g.setClip(0, 0, 128, 128);
					}

					if(this.isLevelWon())
					{
						this.state = STATE_LEVEL_WIN_ANIM;
						this.animStep = 1;
						this.player.state = Character.STATE_STILL;
						this.partner.state = Character.STATE_STILL;
						this.chapter++;

						if(this.letterDisplay == null)
						{
							this.letterDisplay = Image.createImage("/pics/letter_d.png");
						}

						this.timeBonus = this.timeLeft;
						this.hpBonus = this.player.hp;
						this.score = this.score + this.timeBonus * this.scoreWeights[3] + this.hpBonus * this.scoreWeights[2];
					}

					if(this.isLevelLost())
					{
						this.state = STATE_LEVEL_LOSE_ANIM;
						this.animStep = 1;
						this.player.state = Character.STATE_STILL;
						this.partner.state = Character.STATE_STILL;

						if(this.letterDisplay == null)
						{
							this.letterDisplay = Image.createImage("/pics/letter_fail.png");
						}

						this.timeBonus = 0;
						this.hpBonus = this.player.hp;
						System.out.println("--" + this.score);
						this.score = this.score + this.timeBonus * this.scoreWeights[3] + this.hpBonus * this.scoreWeights[2];
						System.out.println("hpnum=" + this.hpBonus);
						System.out.println("curscorecons[2]=" + this.scoreWeights[2]);
						System.out.println("timenum=" + this.timeBonus);
						System.out.println("curscorecons[3]=" + this.scoreWeights[3]);
					}

					this.drawHud(g);

					if(this.timer == 0L)
					{
						this.timer = System.currentTimeMillis();
					}

					if(System.currentTimeMillis() - this.timer >= 1000L)
					{
						this.timer = 0L;
						this.timeLeft--;

						if(this.player.hurtTicks != 0)
						{
							this.player.hurtTicks--;
						}

						if(this.partner.hurtTicks != 0)
						{
							this.partner.hurtTicks--;
						}

						for(int i = 0; i < this.enemies.size(); i++)
						{
							final AnimatedSprite enemy = (AnimatedSprite)this.enemies.elementAt(i);

							if(enemy.state == AnimatedSprite.STATE_WAITING || enemy.state == AnimatedSprite.STATE_MODE_WAITING || enemy.state == AnimatedSprite.STATE_START_WAITING)
							{
								enemy.timer++;
							}
						}

						for(int i = 0; i < this.items.size(); i++)
						{
							final Wanderer item = (Wanderer)this.items.elementAt(i);

							if(item.state == Wanderer.STATE_MODE_WAITING || item.state == Wanderer.STATE_RANDOM_WAITING || item.state == Wanderer.STATE_AFTER_ATTACK || (item.type != 27 && item.state == Wanderer.STATE_RANDOM_ATTACK))
							{
								item.timer++;
							}
						}
					}
				}
				catch(final Exception e)
				{
					e.printStackTrace();
				}

				break;

			case STATE_SPLASH:
				this.releaseImages();
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 128, 128);
				g.drawImage(this.monLogo, 0, 0, Graphics.TOP | Graphics.LEFT);

				if(this.timer == 0L)
				{
					this.timer = System.currentTimeMillis();
				}

				this.now = System.currentTimeMillis();
				
				if(this.now - this.timer > 3000L)
				{
					this.savedFont = g.getFont();
					this.monLogo = null;
					this.state = 4;
					this.timer = 0L;
				}

				break;

			case 4:
				this.releaseImages();
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 128, 128);
				g.drawImage(this.baibaoLogo, 0, 0, Graphics.TOP | Graphics.LEFT);

				if(this.timer == 0L)
				{
					this.timer = System.currentTimeMillis();
				}

				this.now = System.currentTimeMillis();
				
				if(this.now - this.timer > 3000L)
				{
					this.state = STATE_TITLE;
					this.timer = 0L;
				}

				break;

			case STATE_TITLE:
				this.releaseImages();

				try
				{
					g.setColor(16777215);
					g.fillRect(0, 0, 128, 128);

					if(this.frontBg == null)
					{
						this.frontBg = Image.createImage("/pics/front_bgroud.png");
					}

					g.drawImage(this.frontBg, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.logo, 18, 64, Graphics.VCENTER | Graphics.LEFT);

					if(this.timer == 0L)
					{
						this.timer = System.currentTimeMillis();
					}

					this.now = System.currentTimeMillis();
	
					if(this.now - this.timer > 3000L)
					{
						this.state = STATE_MAIN_MENU;
						this.timer = 0L;
					}

					return;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return;
				}

			case 6:
				try
				{
					g.setColor(this.bgColor);
					g.fillRect(0, 0, 128, 128);
					g.setColor(this.textColor);
					g.drawString("正在加载第" + this.chapter + "关" + this.loadProgress * 10 + "%", 64, 34, Graphics.TOP | Graphics.HCENTER);
					g.setColor(this.progressColor);
					g.fillRect(14, 54, this.loadProgress * 10, 5);
					g.setColor(this.buttonColor);
					g.drawRect(14, 54, 100, 5);
					this.loadImages(this.loadProgress);

					if(this.loadProgress == 10)
					{
						this.loadProgress = 0;
						this.state = STATE_LEVEL_STORY;
						g.setFont(this.savedFont);
					}

					this.loadProgress++;
					return;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return;
				}
				
			case STATE_PAUSE_OVERLAY:
				this.releaseImages();
				this.drawPause(g);
				break;

			case STATE_SETTINGS_MENU:
				this.drawSettings(g);
				break;

			case STATE_INTRO_TEXT:
				this.releaseImages();
				this.drawIntro(g);
				break;

			case STATE_CONTINUE_PROMPT:
				this.releaseImages();

				try
				{
					final ScoreEntry recentEntry = (ScoreEntry)this.rankList.elementAt(0);
					this.chapter = (byte)recentEntry.count;
					this.state = 6;
					System.out.println("gamechapter = " + this.chapter);
					return;
				}
				catch(final Exception e)
				{
					return;
				}

			case STATE_HIGHSCORE_LIST:
				this.releaseImages();
				this.drawRanking(g);
				break;

			case STATE_PAUSE_MENU:
				this.releaseImages();
				this.menuType = STATE_PAUSE_MENU;
				this.drawMenu(g);
				break;

			case STATE_ROUND_START:
				this.releaseImages();
				this.itemCount = 0;
				this.enemyCount = 0;
				this.timeBonus = 0;
				this.hpBonus = 0;

				try
				{
					g.setColor(this.bgColor);
					g.fillRect(0, 0, 128, 128);
					g.setColor(0);
					g.drawImage(this.bground0, 0, 0, Graphics.TOP | Graphics.LEFT);
					this.drawMap(g);
					this.player.paint(g, this.map);
					this.partner.paint(g, this.map);
					g.setClip(0, 0, 128, 128);

					if(this.timer == 0L)
					{
						this.timer = System.currentTimeMillis();
					}

					this.now = System.currentTimeMillis();

					if(this.now - this.timer >= 2000L)
					{
						if(this.letterGo == null)
						{
							this.letterGo = Image.createImage("/pics/letter_g.png");
						}

						g.drawImage(this.letterGo, (128 - this.letterGo.getWidth()) / 2, (128 - this.letterGo.getHeight()) / 2 - 10, Graphics.TOP | Graphics.LEFT);

						if(this.now - this.timer > 3000L)
						{
							this.state = STATE_GAME;
							this.timer = 0L;
						}
					}
					else
					{
						if(this.letterRoundImg == null)
						{
							this.letterRoundImg = Image.createImage("/pics/letter_round.png");
						}

						if(this.numberImg == null)
						{
							this.numberImg = Image.createImage("/pics/number.png");
						}

						g.drawImage(this.letterRoundImg, (128 - this.letterRoundImg.getWidth() - 16) / 2, this.letterRoundImg.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
						drawClipped(g, this.numberImg, 128 - (128 - this.letterRoundImg.getWidth() - 16) / 2 - 32, this.letterRoundImg.getHeight() - 5, this.chapter * 16, 0, 16, 16);
						g.setClip(0, 0, 128, 128);

						if(this.frameCounter % 8 <= 4)
						{
							if(this.letterRound == null)
							{
								this.letterRound = Image.createImage("/pics/letter_r.png");
							}

							g.drawImage(this.letterRound, (128 - this.letterRound.getWidth()) / 2 - 3, (128 - this.letterRound.getHeight()) / 2 - 5, Graphics.TOP | Graphics.LEFT);
						}
						else
						{
							if(this.letterRound == null)
							{
								this.letterRound = Image.createImage("/pics/letter_r.png");
							}

							g.drawImage(this.letterRound, (128 - this.letterRound.getWidth()) / 2 - 3, (128 - this.letterRound.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
						}
					}

					if(this.musicOn == 0)
					{
						this.sound.play(-1, this.tune, 0);
						return;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return;
				}

				break;

			case STATE_LEVEL_WIN_ANIM:
			case STATE_LEVEL_LOSE_ANIM:
				paused = true;

				try
				{
					if(this.animStep <= 16)
					{
						if(this.state == STATE_LEVEL_WIN_ANIM)
						{
							if(this.bground1 == null)
							{
								this.bground1 = Image.createImage("/pics/bground_1.png");
							}

							g.setClip((128 - 8 * this.animStep) / 2, (128 - 8 * this.animStep) / 2, 8 * this.animStep, 8 * this.animStep);
							g.drawImage(this.bground1, 0, 0, Graphics.TOP | Graphics.LEFT);
							g.setClip(0, 0, 128, 128);
						}

						this.drawMap(g);
						this.player.timer = 0;
						this.partner.timer = 0;
						this.player.paint(g, this.map);
						this.partner.paint(g, this.map);
						drawItems(g);
						this.drawHud(g);
						g.setClip(0, 0, 128, 128);

						if(this.state == STATE_LEVEL_LOSE_ANIM)
						{
							for(int i = 0; i < 16; i++)
							{
								g.setColor(0);
								g.fillRect(0, 8 * i, 8 * this.animStep, 4);
							}
						}
					}
					else if(this.animStep <= 40)
					{
						if(this.state == STATE_LEVEL_WIN_ANIM)
						{
							g.drawImage(this.bground1, 0, 0, Graphics.TOP | Graphics.LEFT);
							this.drawMap(g);
							this.player.timer = 0;
							this.partner.timer = 0;
							this.player.paint(g, this.map);
							this.partner.paint(g, this.map);
							g.setClip(0, 0, 128, 128);
							drawItems(g);
							g.setClip(0, 0, 128, 128);
							this.drawHud(g);
							g.setClip(0, 0, 128, 128);

							g.drawImage(this.letterDisplay, (128 - this.letterDisplay.getWidth()) / 2, (128 - this.letterDisplay.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
						}
						else
						{
							g.fillRect(0, 0, 128, 128);
							this.player.timer = 0;
							this.partner.timer = 0;
							this.player.paint(g, this.map);
							this.partner.paint(g, this.map);

							g.setClip(0, 0, 128, 128);
							g.drawImage(this.letterDisplay, (128 - this.letterDisplay.getWidth()) / 2, (128 - this.letterDisplay.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
						}

						g.setClip(0, 0, 128, 128);
					}

					if(this.animStep > 40)
					{
						this.releaseImages();

						if(this.bground1 == null)
						{
							this.bground1 = Image.createImage("/pics/bground_1.png");
						}

						g.drawImage(this.bground1, 0, 0, Graphics.TOP | Graphics.LEFT);

						if(this.frameImg == null)
						{
							this.frameImg = Image.createImage("/pics/story_frame.png");
						}

						g.drawImage(this.frameImg, (128 - this.frameImg.getWidth()) / 2, (128 - this.frameImg.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

						final int itemPts = this.itemCount * this.scoreWeights[0];
						final int enemyPts = this.enemyCount * this.scoreWeights[1];
						final int hpPts = this.hpBonus * this.scoreWeights[2];
						final int timePts = this.timeBonus * this.scoreWeights[3];
						final int levelTotal = itemPts + enemyPts + hpPts + timePts;

						final int[] statValues = new int[] { itemPts, enemyPts, timePts, hpPts, levelTotal, this.score };						
						
						g.setColor(this.textColor);
						g.setFont(this.normalFont);

						for(int i = 0; i < statLabels.length; i++)
						{
							g.drawString(statLabels[i], (128 - this.frameImg.getWidth()) / 2 + 30, i * 13 + 26, Graphics.TOP | Graphics.LEFT);
							g.drawString(String.valueOf(statValues[i]), (128 - this.frameImg.getWidth()) / 2 + 62, i * 13 + 26, Graphics.TOP | Graphics.LEFT);
							g.setClip(0, 0, 128, 128);
						}

						if(this.timer == 0L)
						{
							this.timer = System.currentTimeMillis();
						}

						this.now = System.currentTimeMillis();

						if(this.now - this.timer > 3000L)
						{
							paused = false;
						}
					}

					this.animStep++;
					return;
				}
				catch(final Exception e)
				{
					e.printStackTrace();
					return;
				}

			case STATE_LEVEL_STORY:
				this.releaseImages();

				if(this.chapter == 1)
				{
					try
					{
						g.setColor(this.bgColor);
						g.drawImage(this.bground0, 0, 0, Graphics.TOP | Graphics.LEFT);

						if (this.frameImg == null)
						{
							this.frameImg = Image.createImage("/pics/story_frame.png");
						}

						g.drawImage(this.frameImg, (128 - this.frameImg.getWidth()) / 2, (128 - this.frameImg.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
						this.drawTextLines(g, storyLines);
					}
					catch(final Exception e)
					{
						e.printStackTrace();
					}

					this.drawFrame(g);
					return;
				}

				if(this.chapter > 8)
				{
					try
					{
						g.setColor(this.bgColor);

						if (this.frameImg == null)
						{
							this.frameImg = Image.createImage("/pics/story_frame.png");
						}

						g.drawImage(this.frameImg, (128 - this.frameImg.getWidth()) / 2, (128 - this.frameImg.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
						this.drawTextLines(g, endingLines);
					}
					catch(final Exception e)
					{
						e.printStackTrace();
					}

					this.drawFrame(g);
					return;
				}

				this.state = STATE_ROUND_START;
				return;

			case 17:
				this.releaseImages();

				try
				{
					if(this.frontBg == null)
					{
						this.frontBg = Image.createImage("/pics/front_bgroud.png");
					}

					g.drawImage(this.frontBg, 0, 0, Graphics.TOP | Graphics.LEFT);

					if(this.finalPic == null)
					{
						this.finalPic = Image.createImage("/pics/final_pic.png");
					}

					if(this.timer == 0L)
					{
						this.timer = System.currentTimeMillis();
					}

					this.now = System.currentTimeMillis();

					if(this.now - this.timer >= 3000L)
					{
						this.state = STATE_LEVEL_STORY;
						this.timer = 0L;
					}

					g.drawImage(this.finalPic, (128 - this.finalPic.getWidth()) / 2, (128 - this.finalPic.getHeight()) / 3, Graphics.TOP | Graphics.LEFT);
					return;
				}
				catch(final Exception e)
				{
					e.printStackTrace();
					return;
				}

			case STATE_NAME_ENTRY:
				this.releaseImages();
				this.drawNameEntry(g);
				this.chapter = 1;
				break;

			case STATE_SCORE_SAVED:
				this.releaseImages();

				try
				{
					final ScoreEntry recoveredEntry = (ScoreEntry)this.rankList.elementAt(0);
					this.processor.recordStore.open();
					this.processor.recordStore.saveRecord(this.chapter, (byte)recoveredEntry.level, (byte)recoveredEntry.time);
					this.processor.recordStore.open();
					this.rankList = null;
					this.rankList = this.processor.recordStore.records;
					this.processor.recordStore.close();
					g.setColor(this.bgColor);
					g.fillRect(0, 0, 128, 128);
					this.drawFrame(g);
					g.setColor(this.titleColor);
					g.drawString("==保存游戏==", 34, 2, Graphics.TOP | Graphics.LEFT);
					g.setColor(this.textColor);
					g.drawString("保存成功,当前是第" + this.chapter + "关", 8, 42, Graphics.TOP | Graphics.LEFT);
				}
				catch(final Exception e)
				{
					e.printStackTrace();
				}

				break;

			case STATE_HELP_MENU:
				this.drawHelp(g);
				break;

			case STATE_ABOUT_CREDITS:
				this.drawAbout(g);
				break;

			default:
				break;
		}
	}

	private void applyItems(final Character character)
	{
		for(int i = 0; i < this.items.size(); i++)
		{
			final Wanderer item = (Wanderer)this.items.elementAt(i);

			switch(item.type)
			{
				case 21:
					if((character.flags & 0x04) == 4)
					{
						item.state = Wanderer.STATE_AFTER_ATTACK;

						if(character.warpTicks == 0)
						{
							character.warpTicks = 1;
							character.state = Character.STATE_STILL;
						}
						else if(character.warpTicks > 8)
						{
							int tmp = this.player.x;
							this.player.x = this.partner.x;
							this.partner.x = tmp;
							tmp = this.player.y;
							this.player.y = this.partner.y;
							this.partner.y = tmp;
							this.player.flags = this.player.flags & 0xfb;
							this.partner.flags = this.partner.flags & 0xfb;
						}
					}

					break;

				case 23:
					if((character.flags & 0x10) == 16)
					{
						item.state = Wanderer.STATE_AFTER_ATTACK;

						if(this.player.hp < 10)
						{
							this.player.hp = this.player.hp + 1;
						}

						character.flags = character.flags & 0xef;
					}

					break;

				case 24:
					if((character.flags & 0x40) == 64)
					{
						if(item.state == Wanderer.STATE_RANDOM_ATTACK)
						{
							item.state = Wanderer.STATE_AFTER_ATTACK;
							this.timeLeft = this.timeLeft + 10;
							item.lastTimeLeft = this.timeLeft;
							int timeStop;
							if(this.timeLeft > this.maxTime)
							{
								timeStop = 20 - (this.timeLeft - this.maxTime);
								this.timeLeft = this.maxTime;
							}
							else
							{
								timeStop = 10;
							}

							for(int j = 0; j < this.enemies.size(); j++)
							{
								final AnimatedSprite enemy = (AnimatedSprite)this.enemies.elementAt(j);

								if(enemy.state == AnimatedSprite.STATE_NORMAL)
								{
									enemy.state = AnimatedSprite.STATE_STILL;
								}
								else
								{
									enemy.timer -= timeStop;
								}
							}
						}
						else if(item.effectSeconds < 10 && item.lastTimeLeft != 0 && item.lastTimeLeft != this.timeLeft)
						{
							item.effectSeconds++;
							item.lastTimeLeft = this.timeLeft;
						}
						else if(item.effectSeconds >= 10)
						{
							item.effectSeconds = 0;
							item.lastTimeLeft = 0;
							character.flags = character.flags & 0xBF;

							for(int j = 0; j < this.enemies.size(); j++)
							{
								final AnimatedSprite enemy = (AnimatedSprite)this.enemies.elementAt(j);

								if(enemy.state == AnimatedSprite.STATE_STILL)
								{
									enemy.state = AnimatedSprite.STATE_NORMAL;
								}
							}
						}
					}

					break;

				case 25:
					if((character.flags & 0x02) == 2)
					{
						if(item.effectSeconds < 10 && item.lastTimeLeft != 0 && item.lastTimeLeft != this.timeLeft)
						{
							item.effectSeconds++;
							item.lastTimeLeft = this.timeLeft;
						}
						else if(item.effectSeconds >= 10)
						{
							item.effectSeconds = 0;
							item.effectSeconds = item.pauseX;
							item.lastTimeLeft = 0;
							character.flags = character.flags & 0xfd;
						}
					}

					break;

				case 26:
					if((character.flags & 0x20) == 32)
					{
						item.state = Wanderer.STATE_AFTER_ATTACK;

						if(character.warpTicks == 0)
						{
							character.warpTicks = 1;
							character.state = Character.STATE_STILL;
						}
						else if(character.warpTicks > 8)
						{
							character.x = this.teleportTarget[0];
							character.y = this.teleportTarget[1];
							character.flags = character.flags & 0xdf;
						}
					}

					break;
			}
		}

	}

	private void hitEnemies(final Character character)
	{
		for(int i = 0; i < this.enemies.size(); i++)
		{
			final AnimatedSprite enemy = (AnimatedSprite)this.enemies.elementAt(i);
 
			if(enemy.state == AnimatedSprite.STATE_NORMAL || enemy.state == AnimatedSprite.STATE_STILL)
			{
				if(collidesEnemy(character, enemy))
				{
					if(character.hurtTicks == 0 || (character.flags & 0x02) == 2)
					{
						if(this.vibrateOn == 0)
						{
							this.sound.vibrate();
						}

						if((character.flags & 0x02) == 2)
						{
							this.enemyCount++;
							enemy.state = AnimatedSprite.STATE_MODE_WAITING;
							enemy.timer = 0;
							this.score += this.scoreWeights[1];
						}
						else
						{
							this.player.hp -= enemy.damage;

							if(this.player.hp < 0)
							{
								this.player.hp = 0;
							}

							character.hurtTicks = 4;
						}
					}
				}
			}
		}
	}

	private void collectItems(final Character character)
	{
		for(int i = 0; i < this.items.size(); i++)
		{
			final Wanderer item = (Wanderer)this.items.elementAt(i);

			if(item.state == Wanderer.STATE_RANDOM_ATTACK && collidesItem(character, item))
			{
				if(item.type != 27)
				{
					this.itemCount++;
					this.score += this.scoreWeights[0];
				}

				switch(item.type)
				{
					case 20:
						this.player.flags = this.player.flags | 0x01;
						this.partner.flags = this.partner.flags | 0x01;
						break;

					case 21:
						this.player.flags = this.player.flags | 0x04;
						this.partner.flags = this.partner.flags | 0x04;
						break;

					case 23:
						System.out.print("eat water");
						character.flags |= 0x10;
						break;

					case 24:
						character.flags |= 0x40;
						break;

					case 25:
						item.state = Wanderer.STATE_RANDOM_WAITING;
						item.lastTimeLeft = this.timeLeft;
						character.flags |= 0x02;
						break;

					case 26:
						this.teleportTarget = item.waypoints;
						character.flags |= 0x20;
						break;
				}
			}
		}
	}

	private void drawEnemies(final Graphics g)
	{
		for(int i = 0; i < this.enemies.size(); i++)
		{
			final AnimatedSprite enemy = (AnimatedSprite)this.enemies.elementAt(i);
			enemy.paint(g);
			g.setClip(0, 0, 128, 128);
		}
	}

	private void drawItems(final Graphics g)
	{
		for(int i = 0; i < this.items.size(); i++)
		{
			final Wanderer item = (Wanderer)this.items.elementAt(i);
			item.paint(g);

			if(item.type == 26 && item.state == Wanderer.STATE_RANDOM_ATTACK && item.waypoints != null)
			{
				drawClipped(g, this.confirmImg, item.waypoints[0], item.waypoints[1], 42, 0, 15, 13);
			}

			g.setClip(0, 0, 128, 128);
		}
	}

	private boolean isLevelWon()
	{
		if(this.goalItem.state == Wanderer.STATE_RANDOM_ATTACK)
		{
			final int goalX = this.goalItem.targetX;
			final int goalY = this.goalItem.targetY;

			if((this.player.x <= goalX + 5 && this.player.x >= goalX - 5
					&& this.player.y >= goalY - this.player.height && this.player.y <= goalY - this.player.height + 5)
					|| (this.player.x <= goalX + 5 && this.player.x >= goalX - 5
							&& this.player.y >= goalY + this.goalItem.height - 5 && this.player.y <= goalY + this.goalItem.height))
			{
				if(this.partner.x <= goalX + 5 & (this.partner.x >= goalX - 5 & this.partner.y >= goalY + this.goalItem.height - 5) & this.partner.y <= goalY + this.goalItem.height)
				{
					this.goalItem.frames = new short[] { 2, 2, 2, 2, 1, 1, 1, 1, 0, 0, 0, 0 };
					return true;
				}
				else if(this.partner.x <= goalX + 5 && this.partner.x >= goalX - 5
						&& this.partner.y >= goalY - this.partner.height && this.partner.y <= goalY - this.partner.height + 5)
				{
					this.goalItem.frames = new short[] { 2, 2, 2, 2, 1, 1, 1, 1, 0, 0, 0, 0 };
					return true;
				}
			}

			if((this.player.x <= goalX - this.player.width + 5 && this.player.x >= goalX - this.player.width
					&& this.player.y <= goalY + 5 && this.player.y >= goalY - 5)
					|| (this.player.x <= goalX + this.goalItem.width && this.player.x >= goalX + this.goalItem.width - 5
							&& this.player.y <= goalY + 5 && this.player.y >= goalY - 5))
			{
				if(this.partner.x <= goalX - this.partner.width + 5 && this.partner.x >= goalX - this.partner.width
						&& this.partner.y <= goalY + 5 && this.partner.y >= goalY - 5)
				{
					this.goalItem.frames = new short[] { 2, 2, 2, 2, 1, 1, 1, 1, 0, 0, 0, 0 };
					return true;
				}
				else if(this.partner.x <= goalX + this.goalItem.width && this.partner.x >= goalX + this.goalItem.width - 5
						&& this.partner.y <= goalY + 5 && this.partner.y >= goalY - 5)
				{
					this.goalItem.frames = new short[] { 2, 2, 2, 2, 1, 1, 1, 1, 0, 0, 0, 0 };
					return true;
				}
			}

		}

		return false;
	}

	private boolean isLevelLost()
	{
		return this.timeLeft <= 0 || this.player.hp <= 0;
	}

	private void drawPause(final Graphics g)
	{
		drawFrame(g);
		g.setColor(this.buttonColor);
		g.fillRoundRect(42, 54, 45, g.getFont().getHeight() + 5, 5, 5);
		g.setColor(this.textColor);
		g.drawString("暂停", 64, 56, Graphics.TOP | Graphics.HCENTER);
	}

	private static boolean collidesItem(final Character character, final Wanderer item)
	{
		final int hotDistance = (character.x - item.targetX) * (character.x - item.targetX) + (character.y - item.targetY) * (character.y - item.targetY);
		if (character.contains(item.targetX, item.targetY) || character.contains(item.targetX + item.width, item.targetY) || character.contains(item.targetX + item.width, item.targetY + item.height) || character.contains(item.targetX, item.targetY + item.height) || hotDistance < character.width * character.width)
		{
			return true;
		}
		return false;
	}

	private static boolean collidesEnemy(final Character character, final AnimatedSprite enemy)
	{
		if(character.contains(enemy.x, enemy.y) || character.contains(enemy.x + enemy.frameWidth - 3, enemy.y) || character.contains(enemy.x + enemy.frameWidth - 3, enemy.y + enemy.frameHeight - 3) || character.contains(enemy.x, enemy.y + enemy.frameHeight - 3))
		{
			return true;
		}

		return false;
	}

	private void loadImages(final int frame)
	{
		try
		{
			switch(frame)
			{
				case 1:
					this.releaseImages();
					break;

				case 2:
					this.digitImage = Image.createImage("/pics/smallnumber.png");
					this.playerImg = Image.createImage("/pics/Dinga.png");
					this.partnerImg = Image.createImage("/pics/puco.png");
					System.out.println("load 1");
					break;

				case 3:
					this.bground1Img = Image.createImage("/pics/bground1.png");
					System.out.println("load 2");
					break;

				case 4:
					this.bground0 = Image.createImage("/pics/bground_0.png");
					this.tool1Img = Image.createImage("/pics/tool1.png");
					System.out.println("load 3");
					break;

				case 5:
					this.tool2Img = Image.createImage("/pics/tool2.png");
					System.out.println("load 4");
					break;

				case 6:
					switch(this.chapter)
					{
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
							this.bugImg = Image.createImage("/pics/bug.png");
							break;
					}

					System.out.println("load 5");
					break;

				case 7:
					switch(this.chapter)
					{
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
							this.crowImg = Image.createImage("/pics/crow_es.png");
							break;
					}

					System.out.println("load 6");
					break;

				case 8:
					switch(this.chapter)
					{
						case 6:
						case 7:
						case 8:
							this.moleImg = Image.createImage("/pics/mole.png");
							break;
					}

					System.out.println("load 7");
					break;

				case 9:
					switch(this.chapter)
					{
						case 2:
						case 3:
						case 4:
						case 6:
							this.snakeImg = Image.createImage("/pics/snake.png");
							break;
					}

					System.out.println("load 8");
					break;

				case 10:
					this.loadLevel();
					System.out.println("load 9");
					break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadLevel()
	{
		this.inputHeld = false;
		this.timer = 0L;
		this.map = null;
		this.map = loadMap("/maps/chapter" + this.chapter + ".map", 16, 16);

		switch(this.chapter)
		{
			case 1:
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(0, 112);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(112, 0);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 56, 56 } };
				this.items.addElement(this.goalItem);

				switch(this.difficulty)
				{
					case 2:
					{
						final AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(8, 72);
						enemy.path = new int[][] { { 8, 72 }, { 8, 88 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.modeLimit = 50;
						this.enemies.addElement(enemy);
					}

					case 1:
					{
						final AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(112, 24);
						enemy.path = new int[][] { { 112, 24 }, { 24, 24 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.state = AnimatedSprite.STATE_START_WAITING;
						enemy.subState = 3;
						enemy.frames = null;
						enemy.frames = new short[] { 6, 7, 8 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						final Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.limit = 20;
						item.path = new int[][] { { 8, 88 }, { 88, 0 } };
						item.stateLimit = 10;
						this.items.addElement(item);
						break;
					}
				}

				break;

			case 2:
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(112, 0);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(112, 112);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 56, 56 } };
				this.items.addElement(this.goalItem);
				
				switch(this.difficulty)
				{
					case 2:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(24, 88);
						enemy.path = new int[][] { { 24, 88 }, { 24, 0 } };
						enemy.speed = 2;
						enemy.frameLimit = 1;
						enemy.state = AnimatedSprite.STATE_START_WAITING;
						enemy.subState = 3;
						enemy.frames = null;
						enemy.frames = new short[] { 9, 10, 11 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.snakeImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
						enemy.setPosition(25, 73);
						enemy.subState = 1;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11 };
						enemy.frameLimit = 2;
						enemy.stateLimit = 10;
						enemy.modeLimit = 10;
						this.enemies.addElement(enemy);
					}

					case 1:
					{
						final AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(88, 88);
						enemy.path = new int[][] { { 88, 88 }, { 88, 0 } };
						enemy.speed = 2;
						enemy.frameLimit = 1;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 0, 0, (byte)24);
						item.stateLimit = 10;
						item.limit = 15;
						item.delay = 30;
						item.path = new int[][] { { 24, 112 }, { 48, 32 }, { 24, 56 } };
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.stateLimit = maxTime;
						item.limit = 1;
						item.path = new int[][] { { 64, 8 } };
						this.items.addElement(item);
						break;
					}
				}
				break;

			case 3:
			{
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(0, 112);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(0, 88);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 80, 0 } };
				this.items.addElement(this.goalItem);

				switch(this.difficulty)
				{
					case 2:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(112, 24);
						enemy.path = new int[][] { { 112, 24 }, { 24, 24 } };
						enemy.speed = 2;
						enemy.frameLimit = 1;
						enemy.subState = 2;
						enemy.frames = null;
						enemy.frames = new short[] { 6, 7, 8 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.snakeImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
						enemy.setPosition(112, 72);
						enemy.subState = 1;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11 };
						enemy.frameLimit = 5;
						enemy.stateLimit = 10;
						enemy.modeLimit = 10;
						this.enemies.addElement(enemy);
					}

					case 1:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(48, 48);
						enemy.path = new int[][] { { 48, 48 }, { 48, 112 } };
						enemy.speed = 2;
						enemy.frameLimit = 1;
						enemy.subState = 1;
						enemy.frames = null;
						enemy.frames = new short[] { 3, 4, 5 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.snakeImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
						enemy.setPosition(64, 48);
						enemy.subState = 1;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5 };
						enemy.frameLimit = 8;
						enemy.stateLimit = 10;
						enemy.modeLimit = 10;
						this.enemies.addElement(enemy);
						Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 0, 0, (byte)24);
						item.path = new int[][] { { 0, 88 }, { 64, 72 } };
						item.limit = 8;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.path = new int[][] { { 0, 64 }, { 0, 56 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
					}

					case 0:
					{
						final Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 96, 0, (byte)26);
						item.path = new int[][] { { 24, 64 } };
						item.waypoints = new int[] { 24, 40 };
						item.limit = 17;
						item.stateLimit = 7;
						item.delay = 10;
						this.items.addElement(item);
						break;
					}
				}
				break;
			}

			case 4:
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(80, 8);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(0, 8);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 0, 56 } };
				this.items.addElement(this.goalItem);

				switch(this.difficulty)
				{
					case 2:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(64, 104);
						enemy.path = new int[][] { { 64, 104 }, { 64, 56 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.snakeImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
						enemy.setPosition(88, 96);
						enemy.subState = 1;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11 };
						enemy.frameLimit = 15;
						enemy.stateLimit = 10;
						enemy.modeLimit = 10;
						this.enemies.addElement(enemy);
					}

					case 1:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(0, 32);
						enemy.path = new int[][] { { 0, 32 }, { 96, 32 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 3;
						enemy.frames = null;
						enemy.frames = new short[] { 9, 10, 11 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.snakeImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
						enemy.setPosition(24, 64);
						enemy.subState = 1;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11 };
						enemy.frameLimit = 10;
						enemy.stateLimit = 10;
						enemy.modeLimit = 10;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(0, 64);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1 };
						enemy.frameLimit = 4;
						enemy.stateLimit = 8;
						enemy.modeLimit = 8;
						this.enemies.addElement(enemy);
						Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.path = new int[][] { { 48, 80 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 0, 0, (byte)25);
						item.path = new int[][] { { 48, 32 }, { 24, 48 } };
						item.limit = 20;
						item.stateLimit = 5;
						item.delay = 30;
						this.items.addElement(item);
					}

					case 0:
					{
						final Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 96, 0, (byte)26);
						item.path = new int[][] { { 24, 80 } };
						item.waypoints = new int[] { 0, 80 };
						item.limit = 12;
						item.stateLimit = 5;
						item.delay = 10;
						this.items.addElement(item);
						break;
					}
				}
				break;

			case 5:
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(48, 112);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(0, 32);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 112, 104 } };
				this.items.addElement(this.goalItem);

				switch(this.difficulty)
				{
					case 2:
					{
						final AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						final AnimatedSprite enemy2 = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(0, 112);
						enemy.path = new int[][] { { 0, 112 }, { 0, 0 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy2.setPosition(24, 112);
						enemy2.path = new int[][] { { 24, 112 }, { 24, 56 } };
						enemy2.speed = 2;
						enemy2.frameLimit = 3;
						enemy2.subState = 0;
						enemy2.frames = null;
						enemy2.frames = new short[] { 0, 1, 2 };
						enemy2.modeLimit = 15;
						this.enemies.addElement(enemy2);
					}

					case 1:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						final AnimatedSprite enemy2 = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(48, 112);
						enemy.path = new int[][] { { 48, 112 }, { 48, 56 } };
						enemy.speed = 2;
						enemy.frameLimit = 3;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy2.setPosition(0, 56);
						enemy2.path = new int[][] { { 0, 56 }, { 112, 56 } };
						enemy2.speed = 2;
						enemy2.frameLimit = 3;
						enemy2.subState = 3;
						enemy2.frames = null;
						enemy2.frames = new short[] { 9, 10, 11 };
						enemy2.modeLimit = 15;
						this.enemies.addElement(enemy2);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(64, 128);
						enemy.subState = 2;
						enemy.frames = new short[] { 4, 4, 4, 5, 5, 5 };
						enemy.frameLimit = 4;
						enemy.stateLimit = 8;
						enemy.modeLimit = 8;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(128, 40);
						enemy.subState = 3;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7 };
						enemy.frameLimit = 8;
						enemy.stateLimit = 8;
						enemy.modeLimit = 8;
						this.enemies.addElement(enemy);
						Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.path = new int[][] { { 96, 8 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 0, 0, (byte)25);
						item.path = new int[][] { { 112, 24 }, { 72, 96 } };
						item.limit = 25;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 0, 0, (byte)24);
						item.path = new int[][] { { 80, 8 } };
						item.limit = 10;
						item.stateLimit = 10;
						this.items.addElement(item);
					}

					case 0:
					{
						Wanderer item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 144, 0, (byte)21);
						item.path = new int[][] { { 112, 8 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 96, 0, (byte)26);
						item.path = new int[][] { { 64, 32 } };
						item.waypoints = new int[] { 64, 8 };
						item.limit = 5;
						item.stateLimit = 6;
						item.delay = 10;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 96, 0, (byte)26);
						item.path = new int[][] { { 88, 32 } };
						item.waypoints = new int[] { 88, 56 };
						item.limit = 10;
						item.stateLimit = 6;
						item.delay = 10;
						this.items.addElement(item);
						break;
					}
				}
				break;

			case 6:
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(56, 96);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(56, 96);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 16, 56 } };
				this.items.addElement(this.goalItem);

				switch(this.difficulty)
				{
					case 2:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(112, 64);
						enemy.path = new int[][] { { 112, 0 }, { 112, 64 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.snakeImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
						enemy.setPosition(56, 96);
						enemy.subState = 1;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11 };
						enemy.frameLimit = 5;
						enemy.stateLimit = 10;
						enemy.modeLimit = 10;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.snakeImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
						enemy.setPosition(56, 56);
						enemy.subState = 1;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5 };
						enemy.frameLimit = 10;
						enemy.stateLimit = 10;
						enemy.modeLimit = 10;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(32, 8);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 12;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(0, 8);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 14;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
					}

					case 1:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(112, 64);
						enemy.path = new int[][] { { 112, 64 }, { 112, 0 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.modeLimit = 50;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(0, 64);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1 };
						enemy.frameLimit = 5;
						enemy.stateLimit = 8;
						enemy.modeLimit = 8;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(0, 64);
						enemy.subState = 3;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7 };
						enemy.frameLimit = 5;
						enemy.stateLimit = 8;
						enemy.modeLimit = 8;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(96, 8);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 8;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(64, 8);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 10;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.path = new int[][] { { 32, 32 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 0, 0, (byte)25);
						item.path = new int[][] { { 88, 32 }, { 88, 80 }, { 0, 8 } };
						item.limit = 25;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 0, 0, (byte)24);
						item.path = new int[][] { { 73, 112 }, { 88, 112 } };
						item.limit = 12;
						item.stateLimit = 5;
						item.delay = 30;
						this.items.addElement(item);
					}

					case 0:
					{
						Wanderer item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 144, 0, (byte)21);
						item.path = new int[][] { { 16, 32 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 96, 0, (byte)26);
						item.path = new int[][] { { 48, 32 } };
						item.waypoints = new int[] { 48, 56 };
						item.limit = 3;
						item.stateLimit = 5;
						item.delay = 10;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 96, 0, (byte)26);
						item.path = new int[][] { { 72, 32 } };
						item.limit = 8;
						item.stateLimit = 5;
						item.delay = 10;
						item.waypoints = new int[] { 72, 56 };
						this.items.addElement(item);
						break;
					}
				}
				break;

			case 7:
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(56, 0);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(56, 112);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 64, 64 } };
				this.items.addElement(this.goalItem);

				switch(this.difficulty)
				{
					case 2:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						final AnimatedSprite enemy2 = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy2.setPosition(0, 112);
						enemy2.path = new int[][] { { 0, 112 }, { 0, 0 }, { 112, 0 }, { 112, 112 } };
						enemy2.speed = 2;
						enemy2.frameLimit = 0;
						enemy2.subState = 1;
						enemy2.frames = null;
						enemy2.frames = new short[] { 3, 4, 5 };
						enemy2.modeLimit = 15;
						this.enemies.addElement(enemy2);
						enemy.setPosition(112, 0);
						enemy.path = new int[][] { { 112, 0 }, { 112, 112 }, { 0, 112 }, { 0, 0 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 3, 4, 5 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(0, 64);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1 };
						enemy.frameLimit = 0;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(128, 40);
						enemy.subState = 3;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7 };
						enemy.frameLimit = 8;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(40, 64);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 12;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(72, 80);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 14;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
					}

					case 1:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						final AnimatedSprite enemy2 = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(0, 0);
						enemy.path = new int[][] { { 0, 0 }, { 112, 0 }, { 112, 112 }, { 0, 112 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.frames = new short[] { 9, 10, 11 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy2.setPosition(112, 112);
						enemy2.path = new int[][] { { 112, 112 }, { 0, 112 }, { 0, 0 }, { 112, 0 } };
						enemy2.speed = 2;
						enemy2.frameLimit = 0;
						enemy2.subState = 2;
						enemy2.frames = null;
						enemy2.frames = new short[] { 6, 7, 8 };
						enemy2.modeLimit = 15;
						this.enemies.addElement(enemy2);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(64, 0);
						enemy.subState = 1;
						enemy.frames = new short[] { 2, 2, 2, 3, 3, 3 };
						enemy.frameLimit = 4;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(64, 112);
						enemy.subState = 2;
						enemy.frames = new short[] { 4, 4, 4, 5, 5, 5 };
						enemy.frameLimit = 12;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(40, 32);
						enemy.subState = 1;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 8;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(72, 48);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 10;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.path = new int[][] { { 88, 24 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 0, 0, (byte)25);
						item.path = new int[][] { { 112, 96 } };
						item.limit = 25;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
						item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 0, 0, (byte)25);
						item.path = new int[][] { { 72, 32 }, { 24, 48 }, { 40, 48 } };
						item.limit = 30;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
						item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 0, 0, (byte)24);
						item.path = new int[][] { { 96, 112 }, { 16, 0 }, { 24, 24 } };
						item.limit = 5;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
					}

					case 0:
					{
						final Wanderer item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 144, 0, (byte)21);
						item.path = new int[][] { { 24, 88 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						break;
					}
				}
				break;

			case 8:
			{
				maxTime = 90;
				this.timeLeft = maxTime;
				this.player = new Character(this.playerImg, this.playerStartX, this.playerStartY, 0, 0);
				this.partner = new Character(this.partnerImg, this.partnerStartX, this.partnerStartY, 0, 0);
				this.player.setPosition(72, 56);
				this.player.state = Character.STATE_STILL;
				this.player.frames = new short[] { 4 };
				this.partner.setPosition(40, 56);
				this.partner.state = Character.STATE_STILL;
				this.partner.frames = new short[] { 4 };
				this.goalItem = new Wanderer(this.tool2Img, this.itemW, this.itemH, 96, 0, (byte)27);
				this.goalItem.limit = 0;
				this.goalItem.path = new int[][] { { 56, 40 } };
				this.items.addElement(this.goalItem);

				switch(this.difficulty)
				{
					case 0:
						break;

					case 2:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(16, 96);
						enemy.path = new int[][] { { 16, 96 }, { 16, 16 }, { 96, 16 }, { 96, 96 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 0, 1, 2 };
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(96, 16);
						enemy.path = new int[][] { { 96, 16 }, { 96, 96 }, { 16, 96 }, { 16, 16 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.frames = null;
						enemy.frames = new short[] { 3, 4, 5 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(0, 64);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1 };
						enemy.frameLimit = 0;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(64, 112);
						enemy.subState = 2;
						enemy.frames = new short[] { 4, 4, 4, 5, 5, 5 };
						enemy.frameLimit = 12;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(72, 56);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 10;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(40, 56);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 14;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
					}

					case 1:
					{
						AnimatedSprite enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(96, 96);
						enemy.path = new int[][] { { 96, 96 }, { 16, 96 }, { 16, 16 }, { 96, 16 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.subState = 2;
						enemy.frames = null;
						enemy.frames = new short[] { 6, 7, 8 };
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.bugImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
						enemy.setPosition(16, 16);
						enemy.path = new int[][] { { 16, 16 }, { 96, 16 }, { 96, 96 }, { 16, 96 } };
						enemy.speed = 2;
						enemy.frameLimit = 0;
						enemy.frames = new short[] { 9, 10, 11 };
						enemy.modeLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(128, 40);
						enemy.subState = 3;
						enemy.frames = new short[] { 6, 6, 6, 7, 7, 7 };
						enemy.frameLimit = 8;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.crowImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
						enemy.setPosition(64, 0);
						enemy.subState = 1;
						enemy.frames = new short[] { 2, 2, 2, 3, 3, 3 };
						enemy.frameLimit = 4;
						enemy.stateLimit = 20;
						enemy.modeLimit = 20;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(56, 40);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 12;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						enemy = new AnimatedSprite(this.moleImg, this.enemyW, this.enemyH, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
						enemy.setPosition(56, 72);
						enemy.subState = 0;
						enemy.frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
						enemy.frameLimit = 8;
						enemy.stateLimit = 15;
						this.enemies.addElement(enemy);
						Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 48, 0, (byte)23);
						item.path = new int[][] { { 72, 72 } };
						item.stateLimit = maxTime;
						item.limit = 0;
						this.items.addElement(item);
						item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 0, 0, (byte)25);
						item.path = new int[][] { { 16, 80 } };
						item.limit = 15;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
						item = new Wanderer(this.tool2Img, this.itemW, this.itemH, 0, 0, (byte)25);
						item.path = new int[][] { { 96, 32 } };
						item.limit = 15;
						item.stateLimit = 10;
						item.delay = 30;
						this.items.addElement(item);
						break;
					}

					default:
						return;
				}

				final Wanderer item = new Wanderer(this.tool1Img, this.itemW, this.itemH, 96, 0, (byte)26);
				item.path = new int[][] { { 40, 96 } };
				item.waypoints = new int[] { 40, 72 };
				item.limit = 5;
				item.stateLimit = 5;
				item.delay = 10;
				this.items.addElement(item);
				break;
			}
		}
	}

	private void drawMap(final Graphics g)
	{
		for(int i = 0; i < this.mapCols * this.mapRows; i++)
		{
			if(this.map[i / this.mapCols][i % this.mapCols] == 0)
			{
				drawClipped(g, this.bground1Img, i % this.mapCols * this.tileWidth, i / this.mapCols * this.tileHeight, 0, 0, this.tileWidth, this.tileHeight);
			}

			if(this.map[i / this.mapCols][i % this.mapCols] == 1)
			{
				drawClipped(g, this.bground1Img, i % this.mapCols * this.tileWidth, i / this.mapCols * this.tileHeight, 8, 0, this.tileWidth, this.tileHeight);
			}
		}
	}

	private void drawHud(final Graphics g)
	{
		for(byte count = 0; count < this.player.hp; count++)
		{
			drawClipped(g, this.tool1Img, count * 10, 0, 144, 2, tileW, tileH);
			g.setClip(0, 0, 128, 128);
		}

		final int secondsOnes = this.timeLeft % 10;
		final int secondsTens = this.timeLeft / 10 % 6;
		final int minutesOnes = this.timeLeft / 10 / 6 % 10;
		final int minutesTens = this.timeLeft / 10 / 6 / 10 % 6;

		// Time shown as mm:ss; glyph 10 of the digit sheet is the separator.
		drawClipped(g, this.digitImage, 88, 2, this.digitWidth * minutesTens, 0, this.digitWidth, this.digitHeight);
		g.setClip(0, 0, 128, 128);
		drawClipped(g, this.digitImage, 96, 2, this.digitWidth * minutesOnes, 0, this.digitWidth, this.digitHeight);
		g.setClip(0, 0, 128, 128);
		drawClipped(g, this.digitImage, 104, 2, this.digitWidth * 10, 0, this.digitWidth, this.digitHeight);
		g.setClip(0, 0, 128, 128);
		drawClipped(g, this.digitImage, 112, 2, this.digitWidth * secondsTens, 0, this.digitWidth, this.digitHeight);
		g.setClip(0, 0, 128, 128);
		drawClipped(g, this.digitImage, 120, 2, this.digitWidth * secondsOnes, 0, this.digitWidth, this.digitHeight);
		g.setClip(0, 0, 128, 128);
	}

	private void drawHelp(final Graphics g)
	{
		g.setColor(this.bgColor);
		g.fillRect(0, 0, 128, 128);
		drawFrame(g);
		g.setColor(this.titleColor);
		g.drawString("==帮助列表==", 29, 2, Graphics.TOP | Graphics.LEFT);
		g.setColor(this.textColor);

		for(int i = 0; i < helpMenu.length; i++)
		{
			if(this.helpIndex == i)
			{
				g.setColor(this.progressColor);
				g.fillRoundRect(8, 26 + i * 20, 112, g.getFont().getHeight() + 4, 5, 5);
			}
			else
			{
				g.setColor(this.buttonColor);
				g.fillRoundRect(8, 26 + i * 20, 112, g.getFont().getHeight() + 4, 5, 5);
			}

			g.setColor(this.textColor);
			g.setClip(0, 0, 128, 128);
			g.drawString(helpMenu[i], 44, 28 + i * 20, Graphics.TOP | Graphics.LEFT);
		}
	}

	private void drawSettings(final Graphics g)
	{
		g.setColor(this.bgColor);
		g.fillRect(0, 0, 128, 128);
		g.setColor(this.textColor);
		drawFrame(g);
		g.setColor(this.titleColor);
		g.drawString(settingsMenu[0], 49, 2, Graphics.TOP | Graphics.LEFT);
		String selectedOption = null;
		String[] menuToShow = ((this.menuType == STATE_PAUSE_MENU) ? settingsMenuShort : settingsMenu);

		for(int i = 0; i < menuToShow.length - 1; i++)
		{
			g.setColor(this.textColor);

			if(this.settingsIndex == i)
			{
				g.setColor(this.progressColor);
				g.fillRoundRect(8, 26 + i * 20, 112, g.getFont().getHeight() + 4, 5, 5);
			}
			else
			{
				g.setColor(this.buttonColor);
				g.fillRoundRect(8, 26 + i * 20, 112, g.getFont().getHeight() + 4, 5, 5);
			}

			g.setColor(this.textColor);
			g.setClip(0, 0, 128, 128);
			g.drawString(menuToShow[i + 1], 25, 28 + i * 20, Graphics.TOP | Graphics.LEFT);
			g.setColor(this.highlightColor);

			if(i == 0)
			{
				selectedOption = onOffNames[this.musicOn];
			}
			else if(i == 1)
			{
				selectedOption = onOffNames[this.vibrateOn];
			}
			else if(i == 2)
			{
				selectedOption = difficultyNames[this.savedDifficulty];
			}
			else if(i == 3)
			{
				selectedOption = String.valueOf(this.savedLevel);
			}

			g.setColor(this.textColor);

			if(this.menuType == STATE_PAUSE_MENU && (i == 0 || i == 1) || this.menuType == STATE_MAIN_MENU && (i == 0 || i == 1 || i == 2 || i == 3))
			{
				g.drawString("< " + selectedOption + " >", 75, 28 + i * 20, Graphics.TOP | Graphics.LEFT);
			}
		}

	}

	private void drawTextLines(final Graphics g, final String[] lines)
	{
		int count = 0;
		g.setColor(this.textColor);

		for(int i = this.listOffset; i < lines.length; i++)
		{
			if(count >= 4)
			{
				return;
			}

			g.drawString(lines[i], (128 - this.frameImg.getWidth()) / 2 + 15, count * g.getFont().getHeight() + 28 + count * 5, Graphics.TOP | Graphics.LEFT);
			count++;
		}

	}

	private void drawIntro(final Graphics g)
	{
		g.setColor(this.bgColor);
		g.fillRect(0, 0, 128, 128);
		g.setColor(this.titleColor);
		int count = 0;

		for(int i = this.listOffset; i < introLines.length && count * g.getFont().getHeight() < 128 - g.getFont().getHeight() - 20; i++)
		{
			g.drawString(introLines[i], 0, count * g.getFont().getHeight() + count * 5, Graphics.TOP | Graphics.LEFT);
			count++;
		}

		drawFrame(g);
		g.setColor(this.titleColor);
		g.drawString("==游戏简介==", 29, 2, Graphics.TOP | Graphics.LEFT);
	}

	private void drawAbout(final Graphics g)
	{
		g.setColor(this.bgColor);
		g.fillRect(0, 0, 128, 128);
		g.setColor(this.titleColor);

		for(int i = 0; i < aboutLines.length; i++)
		{
			g.drawString(aboutLines[i], 0, i * g.getFont().getHeight() + 15 * i + this.scrollY, Graphics.TOP | Graphics.LEFT);
		}

		if(Math.abs(this.scrollY) >= 31 * (aboutLines.length - 1) - 125)
		{
			this.scrollY = -(31 * (aboutLines.length - 1) - 125);
		}
		else
		{
			this.scrollY--;
		}

		drawFrame(g);
		g.setColor(this.titleColor);
		g.drawString("==关于我们==", 29, 2, Graphics.TOP | Graphics.LEFT);
	}

	private void drawRanking(final Graphics g)
	{
		g.setColor(this.bgColor);
		g.fillRect(0, 0, 128, 128);
		drawFrame(g);
		g.setColor(this.titleColor);
		g.fillRoundRect(8, 25, 112, g.getFont().getHeight(), 5, 5);
		g.setColor(this.textColor);
		g.drawString(this.rankHeaders[3], 34, 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(this.rankHeaders[2], 20, 25, Graphics.TOP | Graphics.LEFT);
		g.drawString(this.rankHeaders[0], 55, 25, Graphics.TOP | Graphics.LEFT);
		g.drawString(this.rankHeaders[1], 90, 25, Graphics.TOP | Graphics.LEFT);

		try
		{
			final RecordStoreManager recordStore = this.processor.recordStore;
			recordStore.open();

			final Vector entries = recordStore.records;

			for(int i = 1; i < entries.size(); i++)
			{
				g.setColor(this.buttonColor);
				g.fillRoundRect(8, 15 * i + 25, 112, g.getFont().getHeight(), 5, 5);
				
				final ScoreEntry entry = (ScoreEntry)entries.elementAt(i);
				g.setColor(this.textColor);
				g.drawString(String.valueOf(i), 28, 15 * i + 25, Graphics.TOP | Graphics.LEFT);
				g.drawString(entry.name.trim(), 55, 15 * i + 25, Graphics.TOP | Graphics.LEFT);
				g.drawString(String.valueOf(entry.score), 90, 15 * i + 25, Graphics.TOP | Graphics.LEFT);
			}

			recordStore.close();
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}

	private void drawMenu(final Graphics g)
	{
		try
		{
			g.setColor(0xdd, 0xdd, 0);

			if(this.menuBg == null)
			{
				this.menuBg = Image.createImage("/pics/menu.png");
			}

			switch(this.menuType)
			{
				case 0:
					if(this.frontBg == null)
					{
						this.frontBg = Image.createImage("/pics/front_bgroud.png");
					}

					g.drawImage(this.frontBg, 0, 0, Graphics.TOP | Graphics.LEFT);

					for(int i = 0; i < this.mainMenu.length; i++)
					{
						int spaceY = this.menuBg.getHeight() * i - 3 * i;
						if(this.menuIndex == i + 1)
						{
							g.setFont(this.selectedFont);
							g.drawImage(this.menuBg, 64, spaceY, Graphics.TOP | Graphics.HCENTER);
							drawClipped(g, this.confirmImg, 31, spaceY + 8, 26, 0, this.buttonW, this.buttonH);
							g.setColor(this.highlightColor);
							g.setClip(0, 0, 128, 128);
							g.drawString(this.mainMenu[i], 74, spaceY + 8, Graphics.TOP | Graphics.HCENTER);
						}
						else
						{
							g.setFont(this.normalFont);
							g.drawImage(this.menuBg, 64, spaceY, Graphics.TOP | Graphics.HCENTER);
							g.setColor(this.textColor);
							g.drawString(this.mainMenu[i], 74, spaceY + 8, Graphics.TOP | Graphics.HCENTER);
						}
					}

					drawFrame(g);
					break;

				case 12:
					for(int i = 0; i < this.pauseMenu.length; i++)
					{
						int spaceY = this.menuBg.getHeight() * i - 3 * i;

						if(this.menuIndex == i + 1)
						{
							g.setFont(this.selectedFont);
							g.drawImage(this.menuBg, 64, spaceY, Graphics.TOP | Graphics.HCENTER);
							drawClipped(g, this.confirmImg, 31, spaceY + 8, 26, 0, this.buttonW, this.buttonH);
							g.setColor(this.highlightColor);
							g.setClip(0, 0, 128, 128);
							g.drawString(this.pauseMenu[i], 74, spaceY + 8, Graphics.TOP | Graphics.HCENTER);
						}
						else
						{
							g.setColor(this.textColor);
							g.setFont(this.normalFont);
							g.drawImage(this.menuBg, 64, spaceY, Graphics.TOP | Graphics.HCENTER);
							g.drawString(this.pauseMenu[i], 74, spaceY + 8, Graphics.TOP | Graphics.HCENTER);
						}
					}

					drawFrame(g);
					break;
			}
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void run()
	{
		while(MainProcessor.instance != null)
		{
			if(this.hidden)
			{
				Thread.yield();
			}
			else
			{
				long start = System.currentTimeMillis();
				repaint();
				this.frameCounter++;
				System.gc();
				long end = System.currentTimeMillis();

				if(end - start < 50L)
				{
					try
					{
						Thread.sleep(50L - end + start);
					}
					catch(final InterruptedException e)
					{
						e.printStackTrace();
					}
				}

			}
		}
	}

	public final void keyPressed(int keyCode)
 	{
		if(!GameCanvas.paused)
 		{
			switch(this.state)
			{
				case STATE_MAIN_MENU:
					this.releaseImages();

					switch(keyCode)
					{		
						case -7:
							MainProcessor.quit();
							return;
					
						case -6:
						case -5:
						case KEY_NUM5:
							switch(this.menuIndex)
							{
								case 1:
									this.state = 6;
									break;

								case 2:
									this.state = STATE_CONTINUE_PROMPT;
									break;

								case 3:
									this.state = STATE_HELP_MENU;
									break;

								case 4:
									this.state = STATE_SETTINGS_MENU;
									break;

								case 5:
									try
									{
										final ScoreEntry progress = (ScoreEntry)this.rankList.elementAt(0);
										this.processor.recordStore.open();
										this.processor.recordStore.saveRecord((byte)progress.count, this.musicOn, this.vibrateOn);
									}
									catch(final Exception e)
									{
										e.printStackTrace();
									}

									MainProcessor.quit();
								break;
							}

							this.menuIndex = 1;
							break;

						case KEY_NUM8:
						case -2:
							this.menuIndex++;

							if(this.menuIndex > this.mainMenu.length)
							{
								this.menuIndex = 1;
							}
							break;

						case KEY_NUM2:
						case -1:
							this.menuIndex--;

							if(this.menuIndex < 1)
							{
								this.menuIndex = this.mainMenu.length;
							}
							break;

						case -4:
						case KEY_NUM6:
							break;

						case KEY_NUM4:
						case -3:
							break;
					}

					break;

				case STATE_GAME:
					this.releaseImages();

					switch(keyCode)
					{
						case -5:
						case KEY_NUM5:
						case -7:
							this.state = STATE_PAUSE_OVERLAY;
							break;

						case -6:
							this.state = STATE_PAUSE_MENU;
							break;

						case KEY_NUM6:
						case -4:
							this.inputHeld = true;
							this.player.state = Character.STATE_NORMAL;
							this.player.subState = 3;
							this.player.frame = 0;
							this.player.frames = new short[] { 6, 7, 8 };
							this.partner.state = Character.STATE_NORMAL;
							this.partner.subState = 2;
							this.partner.frame = 0;
							this.partner.frames = new short[] { 3, 4, 5 };
							break;

						case KEY_NUM4:
						case -3:
							this.inputHeld = true;
							this.player.state = Character.STATE_NORMAL;
							this.player.subState = 2;
							this.player.frame = 0;
							this.player.frames = new short[] { 3, 4, 5 };
							this.partner.state = Character.STATE_NORMAL;
							this.partner.subState = 3;
							this.partner.frame = 0;
							this.partner.frames = new short[] { 6, 7, 8 };
							break;

						case KEY_NUM8:
						case -2:
							this.inputHeld = true;
							this.player.state = Character.STATE_NORMAL;
							this.player.subState = 1;
							this.player.frame = 0;
							this.player.frames = new short[] { 0, 1, 2 };
							this.partner.state = Character.STATE_NORMAL;
							this.partner.subState = 0;
							this.partner.frame = 0;
							this.partner.frames = new short[] { 9, 10, 11 };
							break;

						case KEY_NUM2:
						case -1:
							this.inputHeld = true;
							this.player.state = Character.STATE_NORMAL;
							this.player.subState = 0;
							this.player.frame = 0;
							this.player.frames = new short[] { 9, 10, 11 };
							this.partner.state = Character.STATE_NORMAL;
							this.partner.subState = 1;
							this.partner.frame = 0;
							this.partner.frames = new short[] { 0, 1, 2 };
							break;
					}

					break;

				case STATE_SPLASH:
				case 4:
					this.releaseImages();
					break;

				case 5:
					this.releaseImages();
					this.state = STATE_MAIN_MENU;
					this.timer = 0L;
					break;

				case 6:
					break;

				case STATE_PAUSE_OVERLAY:
					this.releaseImages();

					switch(keyCode)
					{
						case -7:
						case -6:
						case -5:
						case KEY_NUM5:
							this.state = STATE_GAME;
							break;
					}

					break;

				case STATE_SETTINGS_MENU:
					switch(keyCode)
					{
						case -7:
							this.savedDifficulty = (byte)this.difficulty;
							this.savedLevel = 1;

							if(this.menuType == STATE_MAIN_MENU)
							{
								this.state = STATE_MAIN_MENU;
							}
							else if(this.menuType == STATE_PAUSE_MENU)
							{
								this.state = STATE_GAME;
							}

							this.settingsIndex = 0;
							break;

						case KEY_NUM5:
						case -5:
						case -6:
							if(this.menuType == STATE_MAIN_MENU)
							{
								this.difficulty = this.savedDifficulty;
								this.scoreWeights = new int[4];

								switch(this.difficulty)
								{
									case 0:
										for(int i = 0; i < baseScores.length; i++)
										{
											this.scoreWeights[i] = baseScores[i];
										}

									break;

									case 1:
										for(int i = 0; i < baseScores.length; i++)
										{
											this.scoreWeights[i] = baseScores[i] * 2;
										}

									break;

									case 2:
										for(int i = 0; i < baseScores.length; i++)
										{
											this.scoreWeights[i] = baseScores[i] * 3;
										}
								
									break;
								}


								this.chapter = this.savedLevel;
							}

							this.savedLevel = 1;

							if(this.menuType == STATE_MAIN_MENU)
							{
								if(this.settingsIndex == 4)
								{
									this.state = STATE_HIGHSCORE_LIST;
								}
								else
								{
									this.state = STATE_MAIN_MENU;
								}
							}
							else if(this.menuType == STATE_PAUSE_MENU)
							{
								this.state = STATE_GAME;
							}

							this.settingsIndex = 0;
							break;

						case KEY_NUM8:
						case -2:
							this.settingsIndex++;

							if(this.menuType == STATE_PAUSE_MENU && this.settingsIndex > settingsMenuShort.length - 2)
							{
								this.settingsIndex = 0;
							}
							else if(this.menuType == STATE_MAIN_MENU && this.settingsIndex > settingsMenu.length - 2)
							{
								this.settingsIndex = 0;
							}

							break;

						case KEY_NUM2:
						case -1:
							this.settingsIndex--;

							if(this.menuType == STATE_PAUSE_MENU && this.settingsIndex < 0)
							{
								this.settingsIndex = (byte)(settingsMenuShort.length - 2);
							}
							else if(this.menuType == STATE_MAIN_MENU && this.settingsIndex < 0)
							{
								this.settingsIndex = (byte)(settingsMenu.length - 2);
							}

							break;

						case -4:
						case KEY_NUM6:
							if(this.settingsIndex == 0)
							{
								if(this.musicOn == 0)
								{
									if(this.menuType == STATE_PAUSE_MENU)
									{
										this.sound.stop();
									}

									this.musicOn = 1;
								}
								else
								{
									if(this.menuType == STATE_PAUSE_MENU)
									{
										this.sound.play(-1, this.tune, 0);
									}

									this.musicOn = 0;
								}
							}
							else if(this.settingsIndex == 1)
							{
								if(this.vibrateOn == 0)
								{
									this.vibrateOn = 1;
								}
								else
								{
									this.vibrateOn = 0;
								}
							}
							else if(this.settingsIndex == 2)
							{
								this.savedDifficulty++;

								if(this.savedDifficulty > difficultyNames.length - 1)
								{
									this.savedDifficulty = 0;
								}
							}
							else if(this.settingsIndex == 3)
							{
								this.savedLevel++;

								if(this.savedLevel > 8)
								{
									this.savedLevel = 1;
								}
							}

							break;

						case KEY_NUM4:
						case -3:
							if(this.settingsIndex == 0)
							{
								if(this.musicOn == 0)
								{
									if(this.menuType == STATE_PAUSE_MENU)
									{
										this.sound.stop();
									}

									this.musicOn = 1;
								}
								else
								{
									if(this.menuType == STATE_PAUSE_MENU)
									{
										this.sound.play(-1, this.tune, 0);
									}

									this.musicOn = 0;
								}
							}
							else if(this.settingsIndex == 1)
							{
								if(this.vibrateOn == 0)
								{
									this.vibrateOn = 1;
								}
								else
								{
									this.vibrateOn = 0;
								}
							}
							else if(this.settingsIndex == 2)
							{
								this.savedDifficulty--;

								if(this.savedDifficulty < 0)
								{
									this.savedDifficulty = (byte)(difficultyNames.length - 1);
								}
							}
							else if(this.settingsIndex == 3)
							{
								this.savedLevel--;

								if(this.savedLevel < 1)
								{
									this.savedLevel = 8;
								}
							}

							break;
					}

				break;
				
				case STATE_INTRO_TEXT:			
					this.releaseImages();

					switch(keyCode)
					{
						case -7:
						case -6:
						case -5:
						case KEY_NUM5:
							this.state = STATE_HELP_MENU;
							this.listOffset = 0;
							break;

						case KEY_NUM8:
						case -2:
							if(this.listOffset < introLines.length - 7)
							{
								this.listOffset++;
							}

							break;

						case KEY_NUM2:
						case -1:
							if(this.listOffset >= 1)
							{
								this.listOffset--;
							}

							break;
					}

					break;

				case STATE_HIGHSCORE_LIST:
					this.releaseImages();

					switch (keyCode)
					{
						case -7:
						case -6:
						case KEY_NUM5:
							this.state = STATE_HELP_MENU;
							break;
					}

					break;

				case STATE_PAUSE_MENU:
					this.releaseImages();

					switch(keyCode)
					{
						case -7:
							this.state = STATE_GAME;
							this.menuIndex = 1;
							break;

						case -6:
						case KEY_NUM5:
							switch(this.menuIndex)
							{
								case 1:
									this.state = STATE_GAME;
									break;
	
								case 2:
									this.state = STATE_SCORE_SAVED;
									break;
	
								case 3:
									this.state = STATE_HELP_MENU;
									break;
	
								case 4:
									this.state = STATE_SETTINGS_MENU;
									break;
	
								case 5:
									this.state = STATE_MAIN_MENU;

									if(this.musicOn == 0)
									{
										this.sound.stop();
									}

									this.chapter = 1;

									break;
							}

							this.menuIndex = 1;
							break;

						case KEY_NUM8:
						case -2:
							this.menuIndex++;
	
							if(this.menuIndex > this.pauseMenu.length)
							{
								this.menuIndex = 1;
							}
							break;

						case KEY_NUM2:
						case -1:
							this.menuIndex--;

							if(this.menuIndex < 1)
							{
								this.menuIndex = this.pauseMenu.length;
							}
							break;
					}

				break;

				case STATE_ROUND_START:
					this.releaseImages();
					break;

				case STATE_LEVEL_WIN_ANIM:
					switch (keyCode)
					{
						case -7:
						case -6:
						case -5:
						case KEY_NUM5:
							if(this.chapter > 8)
							{
								this.state = 17;
							}
							else
							{
								this.state = 6;
							}

							this.animStep = 0;
							this.timer = 0L;
							break;
					}

					break;

				case STATE_LEVEL_LOSE_ANIM:
					switch(keyCode)
					{
						case -7:
						case -6:
						case -5:
						case KEY_NUM5:
						{
							final ScoreEntry lastEntry = (ScoreEntry)this.rankList.elementAt(5);
							System.out.println("Curscore=" + this.score);
							System.out.println("score=" + lastEntry.score);

							if(this.score > lastEntry.score)
							{
								this.state = STATE_NAME_ENTRY;
							}
							else
							{
								this.state = STATE_MAIN_MENU;
								this.chapter = 1;
							}

							this.animStep = 0;
							this.timer = 0L;
						}
						break;
					}

					break;

				case STATE_LEVEL_STORY:
					this.releaseImages();

					switch (keyCode)
					{
						case -7:
							if(this.chapter > 8)
							{
								this.state = STATE_NAME_ENTRY;
							}
							else
							{
								this.state = STATE_ROUND_START;
							}

							this.listOffset = 0;
							break;

						case -6:
						case -5:
						case KEY_NUM5:
						case -2:
						case KEY_NUM8:
							if(this.chapter > 8)
							{
								if(this.listOffset < endingLines.length - 3)
								{
									this.listOffset++;
								}
							}
							else if(this.listOffset < storyLines.length - 3)
							{
								this.listOffset++;
							}

							break;

						case -1:
						case KEY_NUM2:
							if(this.listOffset >= 1)
							{
								this.listOffset--;
							}

							break;
					}

					break;

				case 17:
					this.releaseImages();
					break;

				case STATE_NAME_ENTRY:
					this.chapter = 1;
					this.releaseImages();

					if(keyCode == -1)
					{
						if(this.nameCursor < 6)
						{
							break;
						}

						this.nameCursor -= 6;
					}
					else if(keyCode == -2)
					{
						if(this.nameCursor >= 24)
						{
							break;
						}

						this.nameCursor += 6;
					}
					else if(keyCode == -3)
					{
						if(this.nameCursor % 6 == 0)
						{
							break;
						}

						this.nameCursor--;
					}
					else if(keyCode == -4)
					{
						if((this.nameCursor - 5) % 6 == 0)
						{
							break;
						}

						this.nameCursor++;
					}
					else if(keyCode == -5 || keyCode == -6)
					{
						if(this.nameLength < 3)
						{
							this.nameChars[this.nameLength++] = indexToLetter(this.nameCursor);
						}
						else if(this.nameLength == 3)
						{
							this.saveScore();

							for(int j = 0; j < this.nameChars.length; j++)
							{
								this.nameChars[j] = 0;
							}

							this.nameLength = 0;
							this.nameCursor = 0;
							this.state = STATE_MAIN_MENU;
						}
					}
					else if(keyCode == -7)
					{
						if(this.nameLength > 0)
						{
							this.nameChars[--this.nameLength] = 0;
						}
						else
						{
							this.state = STATE_MAIN_MENU;
						}
					}

					break;

				case STATE_SCORE_SAVED:
					this.releaseImages();

					if(this.menuType == STATE_MAIN_MENU)
					{
						this.state = this.menuType;
					}
					else if(this.menuType == STATE_PAUSE_MENU)
					{
						this.state = STATE_GAME;
					}

					break;

				case STATE_HELP_MENU:
					switch(keyCode)
					{
						case -7:
							if(this.menuType == STATE_MAIN_MENU)
							{
								this.state = STATE_MAIN_MENU;
							}
							else if(this.menuType == STATE_PAUSE_MENU)
							{
								this.state = STATE_GAME;
							}

							this.helpIndex = 0;
							break;

						case KEY_NUM5:
						case -5:
						case -6:
							switch(this.helpIndex)
							{
								case 0:
									this.state = STATE_INTRO_TEXT;
									break;

								case 1:
									this.state = STATE_HIGHSCORE_LIST;
									break;

								case 2:
									this.state = STATE_ABOUT_CREDITS;
									this.scrollY = 0;
									break;
							}

							this.helpIndex = 0;
							break;

						case KEY_NUM8:
						case -2:
							this.helpIndex++;

							if(this.helpIndex > helpMenu.length - 1)
							{
								this.helpIndex = 0;
							}

							break;

						case KEY_NUM2:
						case -1:
							this.helpIndex--;

							if(this.helpIndex < 0)
							{
								this.helpIndex = (byte)(helpMenu.length - 1);
							}

							break;
					}
					break;

				case STATE_ABOUT_CREDITS:
					switch(keyCode)
					{
						case -6:
						case -7:
							this.state = STATE_HELP_MENU;
							break;

						case KEY_NUM8:
						case -2:
							this.scrollY -= 32;

							if(Math.abs(this.scrollY) >= 31 * (aboutLines.length - 1) - 125)
							{
								this.scrollY = -(31 * (aboutLines.length - 1) - 125);
							}

							break;

						case -1:
							this.scrollY += 32;

							if(this.scrollY > 0)
							{
								this.scrollY = 0;
							}

							break;
					}

					break;
			}
		}
	}

	public final void hideNotify()
	{
		this.hidden = true;
	}

	public final void showNotify()
	{
		this.hidden = false;
	}

	public final void keyReleased(int keyCode)
	{
		switch (this.state)
		{
			case STATE_GAME:
				this.inputHeld = false;
				break;
		}
	}

	public final void keyRepeated(int keyCode)
	{
		System.out.println("keyRepeated");
	}

	private short[][] loadMap(String path, final int w, final int h)
	{
		// One byte per tile, row by row.
		final InputStream is = this.getClass().getResourceAsStream(path);
		int count = 0;
		int ch = 0;
		final short[][] retMap = new short[h][w];

		try
		{
			while((ch = is.read()) != -1)
			{
				retMap[count / w][count % w] = (short)ch;
				count++;
			}
			is.close();
		}
		catch(final IOException e)
		{
			e.printStackTrace();
		}

		return retMap;
	}

	private static void drawClipped(final Graphics g, final Image image, final int sx, final int sy, final int cx, final int cy, final int cw, final int ch)
	{
		g.setClip(sx, sy, cw, ch);
		g.drawImage(image, sx - cx, sy - cy, Graphics.TOP | Graphics.LEFT);
	}

	private void saveScore()
	{
		try
		{
			final RecordStoreManager recordStore = this.processor.recordStore;
			recordStore.open();
			final StringBuffer sb = new StringBuffer();
			sb.append(this.nameChars[0]);
			sb.append(this.nameChars[1]);
			sb.append(this.nameChars[2]);
			recordStore.insertRecord(this.score, sb.toString());
			recordStore.close();
			return;
		}
		catch(final Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	private void drawNameEntry(final Graphics g)
	{
		g.setColor(this.bgColor);
		g.fillRect(0, 0, 128, 128);
		drawFrame(g);
		g.setColor(this.titleColor);
		g.drawString("==玩家代号==", 29, 2, Graphics.TOP | Graphics.LEFT);
		g.setColor(this.textColor);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		for(int i = 0; i < 30; i++)
		{
			g.drawChar(indexToLetter(i), i % 6 * 18 + 16, i / 6 * 18 + 16 + 8, Graphics.TOP | Graphics.LEFT);
		}

		g.drawString("姓名: ", 20, 110, Graphics.TOP | Graphics.LEFT);

		for(int i = 0; i < this.nameChars.length - 1; i++)
		{
			if(this.nameChars[i] == 0)
			{
				g.fillRect(53 + i * 10, 123, 8, 1);
			}
			else
			{
				g.drawChar(this.nameChars[i], i * 10 + 55, 111, Graphics.TOP | Graphics.LEFT);
			}
		}

		g.setColor(this.highlightColor);
		g.fillRect(this.nameCursor % 6 * 18 + 16, this.nameCursor / 6 * 18 + 16 + 13 + 8, 8, 1);

		if(this.blinkCounter % 6 < 4)
		{
			g.drawChar(indexToLetter(this.nameCursor), this.nameCursor % 6 * 18 + 16, this.nameCursor / 6 * 18 + 16 + 8, Graphics.TOP | Graphics.LEFT);
		}
	}

	private static char indexToLetter(final int i)
	{
		if(i >= 0 && i <= 29)
		{
			if(i >= 0 && i <= 25)
			{
				return (char)(i + 'A');
			}

			if(i == 26)
			{
				return '*';
			}

			if(i == 27)
			{
				return '!';
			}

			if(i == 28)
			{
				return '#';
			}

			return '.';
		}
		else
		{
			return '\u0000';
		}
	}

	private void releaseImages()
	{
		switch(this.state)
		{
			case 0:
				this.bground1Img = null;
				this.digitImage = null;
				this.logo = null;
				this.letterDisplay = null;
				this.finalPic = null;
				this.frameImg = null;
				this.bground0 = null;
				this.bground1 = null;
				this.releaseLevel();
			break;

			case 2:
				this.frontBg = null;
				this.menuBg = null;
				this.frameImg = null;

				this.letterRound = null;
				this.letterGo = null;
				this.letterRoundImg = null;
				this.numberImg = null;
			break;

			case 3:
			break;

			case 4:
				this.monLogo = null;
			break;

			case 5:
				this.baibaoLogo = null;
			break;

			case 6:
				this.bground1Img = null;
				this.digitImage = null;
				this.numberImg = null;
				this.frontBg = null;
				this.frameImg = null;
				this.letterDisplay = null;
				this.logo = null;
				this.finalPic = null;
				this.frameImg = null;
				this.bground0 = null;
				this.bground1 = null;
				this.releaseLevel();
			break;

			case STATE_SETTINGS_MENU:
			break;

			case STATE_ROUND_START:
				this.frameImg = null;
			break;

			case STATE_LEVEL_WIN_ANIM:
			case STATE_LEVEL_LOSE_ANIM:
				this.bground1Img = null;
				this.digitImage = null;
				this.bground0 = null;
				this.menuBg = null;

				this.frontBg = null;
				this.letterDisplay = null;
				this.finalPic = null;
				this.digitImage = null;
				this.releaseLevel();
			break;

			case STATE_LEVEL_STORY:
				this.letterDisplay = null;
				this.frontBg = null;
				this.bground1 = null;
			break;

			case 17:
				this.bground0 = null;
				this.bground1 = null;
				this.letterDisplay = null;
				this.finalPic = null;
				this.releaseLevel();
			break;

			case STATE_NAME_ENTRY:
				this.numberImg = null;
				this.letterDisplay = null;
				this.finalPic = null;
				this.releaseLevel();
		}
	}

	private void releaseLevel()
	{
		this.bground1Img = null;
		this.map = null;
		this.bugImg = null;
		this.crowImg = null;
		this.moleImg = null;
		this.snakeImg = null;

		for(int i = 0; i < this.enemies.size(); i++)
		{
			final AnimatedSprite enemy = (AnimatedSprite)this.enemies.elementAt(i);
			enemy.frames = null;
		}

		this.enemies.removeAllElements();
		this.tool1Img = null;
		this.tool2Img = null;

		for(int i = 0; i < this.items.size(); i++)
		{
			final Wanderer item = (Wanderer)this.items.elementAt(i);
			item.image = null;
		}

		this.goalItem = null;
		this.items.removeAllElements();
		this.playerImg = null;
		this.partnerImg = null;
		this.player = null;
		this.partner = null;
		this.digitImage = null;
	}

	private void drawFrame(final Graphics g)
	{
		try
		{
			if(this.confirmImg == null)
			{
				this.confirmImg = Image.createImage("/pics/1.png");
			}

			if(this.state == STATE_HELP_MENU || this.state == STATE_SETTINGS_MENU || this.state == STATE_HIGHSCORE_LIST || this.state == STATE_INTRO_TEXT || this.state == STATE_ABOUT_CREDITS || this.state == STATE_NAME_ENTRY || this.state == STATE_SCORE_SAVED)
			{
				g.setColor(this.frameColor);
				g.drawRoundRect(2, 4, 124, 123, 10, 10);
				g.fillRoundRect(0, 0, 128, 16, 5, 5);
			}

			drawClipped(g, this.confirmImg, 0, 115, 0, 0, 13, 13);
			drawClipped(g, this.confirmImg, 115, 115, 13, 0, 13, 13);
			g.setClip(0, 0, 128, 128);
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}

	private final static int STATE_MAIN_MENU = 0, STATE_LEVEL_SETUP = 1, STATE_GAME = 2, STATE_SPLASH = 3, STATE_TITLE = 5;
	private final static int STATE_PAUSE_OVERLAY = 7, STATE_SETTINGS_MENU = 8, STATE_INTRO_TEXT = 9;
	private final static int STATE_CONTINUE_PROMPT = 10, STATE_HIGHSCORE_LIST = 11, STATE_PAUSE_MENU = 12;
	private final static int STATE_ROUND_START = 13, STATE_LEVEL_WIN_ANIM = 14, STATE_LEVEL_LOSE_ANIM = 15, STATE_LEVEL_STORY = 16;
	private final static int STATE_NAME_ENTRY = 18, STATE_SCORE_SAVED = 19, STATE_HELP_MENU = 20, STATE_ABOUT_CREDITS = 21;
}
