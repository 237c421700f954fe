/*
 * Loads the shared assets and the static game data once at startup. loadAssets queues atlases, a
 * texture, the skin, the font and the sounds on the AssetManager. After loading, getTextures
 * stores the atlases, circle, skin and font, and loadTextures looks up named regions and fills the
 * data registries from rows the platform bridge returns. loadSound builds the sound pool. Every
 * result lives in static fields that the rest of the game reads.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.base.BaseAssets;
import com.evdevel.gdx.core.base.BaseGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.SoundPool;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Equipments;
import org.evdevel.ssfm.vo.Monster;
import org.evdevel.ssfm.vo.Monsters;
import org.evdevel.ssfm.vo.RoleInfo;
import org.evdevel.ssfm.vo.Roles;
import org.evdevel.ssfm.vo.Skill;
import org.evdevel.ssfm.vo.TaskInfo;
import org.evdevel.ssfm.vo.Tasks;
import org.evdevel.ssfm.vo.Weapon;

/**
 * 公共资源: 启动时加载一次, 用自己的 AssetManager. 除图集、皮肤、字体外, 还从本地数据库
 * (BridgeListener.getObject) 取出道具、角色、怪物、任务、怪物类和动画布局.
 * 本类自己的图片都在 img/public.pack 里, 图片名与字段名相同 (数组加序号, 如 roleImage_0).
 */
public class PubAssets extends BaseAssets {

	/**
	 * These paths are used both to queue and to unload, so the two lists must name the same
	 * assets.
	 */
	private static final String PUBLIC = "img/public.pack";
	private static final String UI = "img/ui.pack";
	private static final String RW = "rw/rw.pack";
	private static final String CIRCLE = "img/circle.png";
	private static final String SKIN = "data/uiskin.json";
	private static final String FONT = "data/font.fnt";

	/**
	 * Set by getTextures and null until then.
	 */
	public static TextureAtlas atlas_public;
	public static TextureAtlas atlas_ui;
	public static TextureAtlas atlas_rw;

	public static Texture circle;

	// 背景
	public static TextureAtlas.AtlasRegion backgroud;
	public static TextureAtlas.AtlasRegion other_backgroud;
	// 按钮
	public static TextureAtlas.AtlasRegion click_button;
	public static TextureAtlas.AtlasRegion menuButton_Big;
	public static TextureAtlas.AtlasRegion nextButton_Big;
	// 字
	public static TextureAtlas.AtlasRegion help_font;
	public static TextureAtlas.AtlasRegion setting_font;
	public static TextureAtlas.AtlasRegion help_font_big;
	public static TextureAtlas.AtlasRegion setting_font_big;
	public static TextureAtlas.AtlasRegion gameMusic_font;
	public static TextureAtlas.AtlasRegion gameSounds_font;
	public static TextureAtlas.AtlasRegion friend_roleImage;
	// 底图
	public static TextureAtlas.AtlasRegion registBackground;
	public static TextureAtlas.AtlasRegion chatRoomContentBackground;
	public static TextureAtlas.AtlasRegion sliderBackgroud;
	public static TextureAtlas.AtlasRegion sliderKnob;
	public static TextureAtlas.AtlasRegion sliderKnobBefore;
	public static TextureAtlas.AtlasRegion taskTitle;
	public static TextureAtlas.AtlasRegion yellowBack;
	public static NinePatch border;
	// 四个职业的头像
	public static TextureAtlas.AtlasRegion[] roleImage;
	// 标签页底图: 0 未选中, 1 选中
	public static TextureAtlas.AtlasRegion[] titleBar;
	// 是, 否
	public static TextureAtlas.AtlasRegion[] yesorno;

	// 音效: 名字交给 BridgeListener.playSound, 对应 sound/<名字>.wav
	public static SoundPool soundPool;
	/**
	 * Each name becomes a file through soundFile, so sound_win maps to sound/win.wav.
	 */
	public static String sound_bossdead = "bossdead";
	public static String sound_jiaxue = "jiaxue";
	public static String sound_shoot = "shoot";
	public static String sound_win = "win";
	public static String sound_win2 = "win2";
	public static String sound_xuligongji = "xuligongji";
	public static String sound_xulimanzhi = "xulimanzhi";
	public static String sound_zhuangbei = "zhuangbei";

	// 本地数据
	public static Equipments<Equipment> equipments;
	public static Roles<RoleInfo> roles;
	public static Monsters<Monster> monsters;
	public static Tasks<TaskInfo> tasks;
	/** 怪物代码 -> 怪物类名 (带 String 构造) */
	public static Map<String, String> routeMaps;
	/** 动画代码 -> ArcticAction 的帧布局, 每行 {帧数, 帧宽, 帧高} */
	public static Map<String, int[][]> pathMap;

	public PubAssets() {
		// soundPool is static, so each new PubAssets replaces the pool that earlier code reads.
		soundPool = new SoundPool(assetManager);
	}

	@Override
	public void loadAssets() {
		// load only queues the asset; get works after the AssetManager has finished loading.
		assetManager.load(PUBLIC, TextureAtlas.class);
		assetManager.load(UI, TextureAtlas.class);
		assetManager.load(RW, TextureAtlas.class);
		assetManager.load(CIRCLE, Texture.class);
		assetManager.load(SKIN, Skin.class);
		assetManager.load(FONT, BitmapFont.class);
		// 没有声音设备时 (Gdx.audio 为 null) 不装音效, 游戏照常运行
		if (Gdx.audio != null) {
			// click is loaded as well, though it has no field of its own.
			for (String name : new String[] { "click", sound_bossdead, sound_jiaxue, sound_shoot, sound_win,
					sound_win2, sound_xuligongji, sound_xulimanzhi, sound_zhuangbei })
				soundPool.load(soundFile(name));
		}
	}

	/** 音效名对应的文件 */
	public static String soundFile(String name) {
		return "sound/" + name + ".wav";
	}

	@Override
	public void unloadAssets() {
		for (String name : new String[] { PUBLIC, UI, RW, CIRCLE, SKIN, FONT }) {
			// Only assets the manager reports as loaded are unloaded, so this can run after a
			// partial load.
			if (assetManager.isLoaded(name))
				assetManager.unload(name);
		}
		// Sounds are released through the pool, not through the asset list above.
		soundPool.unload();
	}

	@Override
	protected void getTextures() {
		atlas_public = assetManager.get(PUBLIC, TextureAtlas.class);
		atlas_ui = assetManager.get(UI, TextureAtlas.class);
		atlas_rw = assetManager.get(RW, TextureAtlas.class);
		for (TextureAtlas atlas : new TextureAtlas[] { atlas_public, atlas_ui, atlas_rw }) {
			for (Texture tex : atlas.getTextures()) {
				// Linear filtering is set on every page texture of the three atlases so that
				// scaled images render smoothly.
				tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
		circle = assetManager.get(CIRCLE, Texture.class);
		circle.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Skin and font go on Assets; Adapter copies its label style from Assets.skin, so adapters
		// must be created after this runs.
		Assets.skin = assetManager.get(SKIN, Skin.class);
		Assets.font = assetManager.get(FONT, BitmapFont.class);
	}

	/**
	 * Reads atlas_public, so getTextures must run first. Then fills the data registries.
	 */
	@Override
	protected void loadTextures() {
		backgroud = atlas_public.findRegion("backgroud");
		other_backgroud = atlas_public.findRegion("other_backgroud");
		click_button = atlas_public.findRegion("click_button");
		menuButton_Big = atlas_public.findRegion("menuButton_Big");
		nextButton_Big = atlas_public.findRegion("nextButton_Big");
		help_font = atlas_public.findRegion("help_font");
		setting_font = atlas_public.findRegion("setting_font");
		help_font_big = atlas_public.findRegion("help_font_big");
		setting_font_big = atlas_public.findRegion("setting_font_big");
		gameMusic_font = atlas_public.findRegion("gameMusic_font");
		gameSounds_font = atlas_public.findRegion("gameSounds_font");
		friend_roleImage = atlas_public.findRegion("friend_roleImage");
		registBackground = atlas_public.findRegion("registBackground");
		chatRoomContentBackground = atlas_public.findRegion("chatRoomContentBackground");
		sliderBackgroud = atlas_public.findRegion("sliderBackgroud");
		sliderKnob = atlas_public.findRegion("sliderKnob");
		sliderKnobBefore = atlas_public.findRegion("sliderKnobBefore");
		taskTitle = atlas_public.findRegion("taskTitle");
		yellowBack = atlas_public.findRegion("yellowBack");
		// The border region keeps 6 pixels on the left, right, top and bottom unstretched, and
		// only its middle stretches.
		border = new NinePatch(atlas_public.findRegion("border"), 6, 6, 6, 6);
		// Each entry goes through region, so index 0 accepts roleImage_0 or roleImage with index
		// 0.
		roleImage = new TextureAtlas.AtlasRegion[] { region("roleImage", 0), region("roleImage", 1),
				region("roleImage", 2), region("roleImage", 3) };
		titleBar = new TextureAtlas.AtlasRegion[] { region("titleBar", 0), region("titleBar", 1) };
		yesorno = new TextureAtlas.AtlasRegion[] { region("yesorno", 0), region("yesorno", 1) };

		// Data loads after the regions, so a missing atlas entry stops loading before any registry
		// is filled.
		loadData();
	}

	/**
	 * 数组图片名为 "名字_序号"; TexturePacker 打包时把它存成名字加序号, 两种都认.
	 */
	private static TextureAtlas.AtlasRegion region(String name, int index) {
		TextureAtlas.AtlasRegion region = atlas_public.findRegion(name + "_" + index);
		// For titleBar and 1, the name titleBar_1 is tried first, then the region titleBar with
		// index 1; null if neither exists.
		return region != null ? region : atlas_public.findRegion(name, index);
	}

	@Override
	protected void loadSound() {
		// Built after loading finishes; the volume comes from the effect setting on Singleton.
		soundPool.build();
		soundPool.setVolume(Singleton.getIntance().getEffect());
	}

	/**
	 * 从本地数据库取数据. getObject(表名, 种类) 返回 List<Map<列名, 值>>.
	 */
	private void loadData() {
		BridgeListener listener = BaseGame.getIntance().getListener();
		equipments = new Equipments<Equipment>();
		for (Map<String, Object> row : rows(listener, "equipment", FoundType.EQUIPMENT)) {
			int type = toInt(row.get("type"));
			// type 6 or below gives Weapon, 7 to 9 gives Skill, and anything higher gives plain
			// Equipment; type 8, for example, becomes a Skill.
			Class<? extends Equipment> clazz = type <= 6 ? Weapon.class
					: type <= 9 ? Skill.class : Equipment.class;
			equipments.add(toObject(row, clazz));
		}
		roles = new Roles<RoleInfo>();
		for (Map<String, Object> row : rows(listener, "role", FoundType.ROLE)) {
			roles.add(toObject(row, RoleInfo.class));
		}
		monsters = new Monsters<Monster>();
		for (Map<String, Object> row : rows(listener, "monster", FoundType.MONSTER)) {
			monsters.add(toObject(row, Monster.class));
		}
		tasks = new Tasks<TaskInfo>();
		for (Map<String, Object> row : rows(listener, "task", FoundType.TASK)) {
			tasks.add(toObject(row, TaskInfo.class));
		}
		routeMaps = new HashMap<String, String>();
		for (Map<String, Object> row : rows(listener, "route", FoundType.ROUTE)) {
			// code and classname must be present in every row, and a later row with the same code
			// replaces the earlier one.
			routeMaps.put(row.get("code").toString(), row.get("classname").toString());
		}
		pathMap = new HashMap<String, int[][]>();
		for (Map<String, Object> row : rows(listener, "path", FoundType.PATH)) {
			pathMap.put(row.get("code").toString(), toLayout(row.get("layout").toString()));
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(BridgeListener listener, String table, FoundType type) {
		// A null result is logged, and the registry stays empty instead of loading failing.
		Object result = listener.getObject(table, type);
		if (result == null) {
			System.err.println("no data: " + table);
			return new ArrayList<Map<String, Object>>();
		}
		// A result that is not a List throws ClassCastException here; the element type is only
		// checked when rows are read.
		return (List<Map<String, Object>>) result;
	}

	/**
	 * 把一行数据写进同名的 public 字段 (int 或 String); 没有同名字段的列和空值跳过.
	 */
	private static <T> T toObject(Map<String, Object> row, Class<T> clazz) {
		try {
			// newInstance needs a public no-argument constructor, and any reflection failure is
			// rethrown with the class name and the row.
			T o = clazz.newInstance();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				if (entry.getValue() == null)
					continue;
				Field field;
				try {
					// getField finds public fields only, inherited ones included, so a Weapon row
					// also fills the public fields it inherits.
					field = clazz.getField(entry.getKey());
				} catch (NoSuchFieldException e) {
					continue;
				}
				// A column whose field is neither int nor String is skipped.
				if (field.getType() == int.class) {
					field.setInt(o, toInt(entry.getValue()));
				} else if (field.getType() == String.class) {
					field.set(o, entry.getValue().toString());
				}
			}
			return o;
		} catch (Exception e) {
			throw new RuntimeException(clazz.getName() + " " + row, e);
		}
	}

	private static int toInt(Object value) {
		// intValue drops the fraction, so 2.7 becomes 2.
		if (value instanceof Number)
			return ((Number) value).intValue();
		// Spaces are trimmed, so " 12 " reads as 12; non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(value.toString().trim());
	}

	/**
	 * "4,120,100|6,120,100" -> {{4,120,100},{6,120,100}}
	 */
	private static int[][] toLayout(String layout) {
		// The pipe is escaped because split takes a regex; trailing empty pieces are dropped, and
		// rows may differ in length.
		String[] rows = layout.split("\\|");
		int[][] frames = new int[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			String[] cells = rows[i].split(",");
			frames[i] = new int[cells.length];
			for (int j = 0; j < cells.length; j++) {
				// An empty or non-numeric cell throws NumberFormatException and stops data
				// loading.
				frames[i][j] = Integer.parseInt(cells[j].trim());
			}
		}
		return frames;
	}
}
