/*
 * Builds the end-of-battle panel in its constructor from the win flag, PK flag, score, coin
 * reward, finished task ids and remaining experience. A win plays one sound, stacks a title image,
 * result rows and one line per finished task, then pulses the title in size. A loss plays another
 * sound and shows only a title that pulses in size and flashes reddish. isShowChenghao computes
 * the user's honour title and stores it in chenghaoString as a side effect.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;

import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.evdevel.ssfm.vo.TaskInfo;

/**
 * 战斗结束对话框
 */
public class FightOverDialog extends BaseDialog {
	/**
	 * Filled by isShowChenghao; holds nothing until that has been called.
	 */
	private String chenghaoString;
	private Map<Integer, TaskInfo> tasksMap;
	private Division taskDiv;
	public int max_task_show;
	private Label mainTaskLabel;
	private Label integralTaskLabel;
	private Label bookTaskLabel;
	private Color titleColor;

	@Override
	public void build() {
		super.build();
	}

	@SuppressWarnings("static-access")
	public FightOverDialog(boolean isWin,int obtainIntegral,int coinRewards,boolean isPK,List<Integer> dailyTasks,int need_exp) {
		
		Image titleImage;
		Label.LabelStyle fontStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		// Finished task ids from dailyTasks are looked up in this map to get their names.
		tasksMap = PubAssets.tasks.getTasksMap();
		
		if(isWin){
			if (isPK) {
				titleImage = new Image(LoadFightingAssets.atlas_core.findRegion("p230"));
			} else {
				titleImage = new Image(LoadFightingAssets.atlas_core
						.findRegion("125"));
			}

			PubAssets.soundPool.play(PubAssets.sound_win2);

			// Non-PK win: level row, score and coin row, then the finished task lines, each
			// spanning two columns.
			if(!isPK){
				Label chenghaoLabel = new Label("",Assets.skin);
				boolean isShowChenghao = isShowChenghao();
				//等级
				Division lvDiv = new Division();
				Label lvLabel = new Label("等级 "+Singleton.getIntance().getUserInfo().getUser_level(),fontStyle);
				// Math.abs prints the remaining experience as positive, e.g. -120 shows as 120.
				Label needLabel = new Label("升级还需经验  "+Math.abs(need_exp),fontStyle);
				lvDiv.add(lvLabel).padRight(15);
				lvDiv.add(needLabel).padRight(15);
				lvDiv.pack();
				
				Label integralLabel = new Label("得分 "+obtainIntegral,fontStyle);
				Label rewardsLabel = new Label("获得铜钱 "+coinRewards,fontStyle);
				Division div = new Division();
				div.add(integralLabel).padRight(15);
				div.add(rewardsLabel).padLeft(15);
				div.pack();
				//TODO 显示称号
				if(isShowChenghao){
					chenghaoLabel.setText("您获得称号+\n"+chenghaoString);
				}
				taskDiv = new Division();
				if(dailyTasks.size() > 0){
					for (int i = 0; i < dailyTasks.size(); i++) {
						int taskNumber = dailyTasks.get(i);
						// Ids 10 to 15 count as main-line tasks. The ranges here and below do not
						// overlap, so each id adds at most one line, and ids above 15 add none.
						if (taskNumber!=0 && taskNumber > 9 && taskNumber <= 15) {
							mainTaskLabel = new Label("主线任务 "+tasksMap.get(taskNumber).getTaskname()+" 已完成,奖励已发送！", fontStyle);
							taskDiv.add(mainTaskLabel).colspan(2).row();
							mainTaskLabel.setColor(Color.WHITE);
						}
						// Ids up to 6 (other than 0) and ids 7 to 9 both print as daily tasks,
						// with slightly different wording.
						if (taskNumber!=0 && taskNumber <= 6) {
							integralTaskLabel = new Label("日常任务 "+tasksMap.get(taskNumber).getTaskname()+" 已完成,奖励已发送！",
									fontStyle);
							taskDiv.add(integralTaskLabel).colspan(2).row();
							integralTaskLabel.setColor(Color.WHITE);
						} else if(taskNumber!=0 && taskNumber > 6 && taskNumber <= 9){
							bookTaskLabel = new Label("日常任务 "+tasksMap.get(taskNumber).getTaskname()+" 已完成,奖励发送！",
									fontStyle);
							taskDiv.add(bookTaskLabel).colspan(2).row();
							bookTaskLabel.setColor(Color.WHITE);
						}
					}
				}
					
					taskDiv.pack();
					
					add(titleImage).colspan(2).row();
					add(lvDiv).colspan(2).row();
					add(div).colspan(2).row();
					add(taskDiv).colspan(2).row();

			}else{
				// PK win: a fixed two-point score text, and only task ids up to 6 are listed.
				Label integralLabel = new Label("获得2点积分",fontStyle);
				add(titleImage).row();
				add(integralLabel).row();
				taskDiv = new Division();
				if(dailyTasks.size() > 0){
					for (int i = 0; i < dailyTasks.size(); i++) {
						int taskNumber = dailyTasks.get(i);
						if (taskNumber!=0 && taskNumber <= 6) {
							integralTaskLabel = new Label("日常任务 "+tasksMap.get(taskNumber).getTaskname()+" 已完成,奖励已发送！",
									fontStyle);
							taskDiv.add(integralTaskLabel).colspan(2).row();
							integralTaskLabel.setColor(Color.WHITE);
						}
					}
				}
				taskDiv.pack();
				add(taskDiv).row();
			}
			pack();
			// Putting the origin at the image centre makes the scale actions grow it about its
			// middle rather than its lower-left corner.
			titleImage.setOrigin(titleImage.getWidth() / 2, titleImage.getHeight() / 2);
			// Loops forever: 0.5 s up to 110 % size, then 0.5 s back, a one-second cycle.
			titleImage.addAction(
					Actions.forever(Actions.sequence(
							Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(
									1, 1, 0.5f))));
			
		}else{
			/** 失败字体图片 */
			if (isPK) {
				titleImage = new Image(LoadFightingAssets.atlas_core
						.findRegion("p231"));
			} else {
				titleImage = new Image(LoadFightingAssets.atlas_core
						.findRegion("126"));
			}

			PubAssets.soundPool.play(PubAssets.sound_win);
			// Keeps the starting tint so the colour pulse can return to it.
			titleColor = titleImage.getColor();

			add(titleImage).colspan(2).expand();
			
			titleImage.setOrigin(titleImage.getWidth() / 2, titleImage.getHeight() / 2);
			// Scale and colour run in parallel, each 0.7 s out and 0.7 s back, so one full cycle
			// takes 1.4 s.
			titleImage.addAction(Actions.forever(Actions.parallel(
					Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.7f),
							Actions.scaleTo(1, 1, 0.7f)),
					Actions.sequence(Actions.color(Color.valueOf("ff7a7a"), 0.7f),
							Actions.color(titleColor, 0.7f)))));
		}
		
		// Moves the title to the end of its parent's children so it draws above its siblings.
		titleImage.setZIndex(9999);
	}

	/**
	 * Builds the honour title from the user's progress and max task through Tools and stores it in
	 * chenghaoString. Returns true when it differs from the title held by Singleton, so this is
	 * not a pure check.
	 */
	public boolean isShowChenghao() {
		int user_progress = Singleton.getIntance().getUserInfo()
				.getUser_progress();
		int user_max_task = Singleton.getIntance().getUserInfo()
				.getUser_max_task();
		chenghaoString = Tools.getChenghaoString(user_progress, user_max_task);
		return !chenghaoString.equals(Singleton.getIntance()
				.getChenghao());
	}

	public int getMax_task_show() {
		return max_task_show;
	}

}
