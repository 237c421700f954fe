/*
 * Runs a step-by-step tutorial overlay. build() shows the first hint bubble and three buttons,
 * skip, next and end, named "1", "2" and "3". One shared ClickListener turns the clicked button's
 * name into an action. Each next click raises the index field and rebuilds the layout for that
 * step, and step 7 swaps next for end. build() attaches clickListener to the buttons, so it relies
 * on init() having assigned it; init() does that before delegating to super.init().
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseDialog;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;

/**
 * 新手引导
 */
public class TeachDialog extends BaseDialog {
	/**
	 * next and end share the position (850, 10), and only one of them is visible at a time.
	 */
	private Button next, end;
	private Division layout;
	private Image arrowImage;
	/**
	 * The current tutorial step starts at 0 and only goes up, one per next click.
	 */
	public int index = 0;
	private ClickListener clickListener;

	@Override
	public void build() {
		// One arrow image is reused across steps. Image.rotate adds to the current rotation, so
		// the turns build on each other.
		arrowImage = new Image(LoadHomeAssets.atlas_home.findRegion("161"));
		layout = new Division();
		Division backDivision = new Division(
				LoadHomeAssets.atlas_home.findRegion("160"));
		backDivision.add(new Label("    游戏之前,请点击下一步,熟悉\n游戏和系统的操作", Assets.skin, "toggle"))
				.padLeft(20).padRight(20);
		layout.add(backDivision);
		add(layout);

		Button skip = Button.make(PubAssets.click_button, LoadHomeAssets.atlas_home.findRegion("162"));
		skip.setPosition(670, 10);
		skip.addListener(clickListener);
		skip.setName("1");
		addActor(skip);
		
		next = Button.make(PubAssets.click_button, LoadHomeAssets.atlas_home.findRegion("163"));
		next.setPosition(850, 10);
		next.addListener(clickListener);
		next.setName("2");
		addActor(next);
		
		end = Button.make(PubAssets.click_button, LoadHomeAssets.atlas_home.findRegion("164"));
		end.setPosition(850, 10);
		end.addListener(clickListener);
		end.setName("3");
		end.setVisible(false);
		addActor(end);
	}

	@Override
	public void init() {
		clickListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The name set in build() picks the action: 1 skips, 2 advances, 3 ends. This
				// local index shadows the dialog's step field.
				int index = Integer.valueOf(event.getListenerActor().getName()
						.toString());
				switch (index) {
				case 1:
					hide();
					break;
				case 2:
					// The field is raised before the page is drawn, so the first next click shows
					// step 1.
					TeachDialog.this.index += 1;
					setContent(TeachDialog.this.index);
					break;
				case 3:
					hide();
					break;
				default:
					break;
				}
			}

			private void setContent(int index) {
				// clear() removes everything, including the arrow, so each step adds back only
				// what it needs.
				layout.clear();
				switch (index) {
				case 0:
					Division backDivision = new Division(
							LoadHomeAssets.atlas_home.findRegion("160"));
					backDivision.add(
							new Label("    游戏之前,请点击下一步,熟悉\n游戏和系统的操作。", Assets.skin,
									"toggle")).padLeft(20).padRight(20);
					layout.add(backDivision);
					break;
				case 1:
					backDivision = new Division(LoadHomeAssets.atlas_home
							.findRegion("160"));
					backDivision.add(
							new Label("    在主界面的左上方,显示的是你\n的角色头像,下方是你的呢称、称\n号、积分以及金钱数量。",
									Assets.skin, "toggle")).padLeft(20)
							.padRight(20);
					// Steps 1 and 2 place the bubble and arrow with addActor at explicit offsets,
					// not as table cells, to point at parts of the main screen.
					backDivision.setPosition(-20, -230);
					layout.addActor(backDivision);
					// The arrow is at 75 degrees here. Step 2 adds 215 more, for a total of 290.
					arrowImage.rotate(75);
					arrowImage.setPosition(-40, -30);
					layout.addActor(arrowImage);
					break;
				case 2:
					backDivision = new Division(LoadHomeAssets.atlas_home
							.findRegion("160"));
					backDivision
							.add(new Label("    右侧为功能按键,点击太极中\n央的战斗按键,即可进入游戏的章\n节选择界面", Assets.skin, "toggle"))
							.padLeft(20).padRight(20);
					backDivision.setPosition(-420, -200);
					layout.addActor(backDivision);
					arrowImage.rotate(215);
					arrowImage.setPosition(0, 0);
					layout.addActor(arrowImage);
					break;
				case 3:
					Image image = new Image(
							LoadHomeAssets.atlas_home_teach.findRegion("08"));
					// Steps 3 to 6 show a full-screen picture sized to the base width and height.
					layout.add(image).size(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
					break;
				case 4:
					image = new Image(LoadHomeAssets.atlas_home_teach
							.findRegion("09"));
					layout.add(image).size(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
					break;
				case 5:
					image = new Image(LoadHomeAssets.atlas_home_teach
							.findRegion("10"));
					layout.add(image).size(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
					break;
				case 6:
					image = new Image(LoadHomeAssets.atlas_home_teach
							.findRegion("11"));
					layout.add(image).size(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
					break;
				case 7:
					backDivision = new Division(LoadHomeAssets.atlas_home
							.findRegion("160"));
					backDivision
							.add(new Label("    欢迎加入侠剑蜀山的仙侠之旅!\n在这里,你能御剑飞行、斩妖封魔!\n在这个奇妙的空间里,你会体验到前\n所未有的乐趣。",
									Assets.skin, "toggle")).padLeft(20)
							.padRight(20);
					layout.add(backDivision);
					// This is the last step. next is hidden and end appears in the same spot, and
					// clicking end hides the dialog.
					TeachDialog.this.next.setVisible(false);
					TeachDialog.this.end.setVisible(true);
					break;
				default:
					break;
				}
			}
		};
		super.init();
	}
}
