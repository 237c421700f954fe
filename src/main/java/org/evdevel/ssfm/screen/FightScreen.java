/*
 * Runs one fight section of the game. Monster waves spawn on a timetable for the current section,
 * and each kill adds copper and experience to the running totals. When every wave is spawned and
 * the field is empty, the result is sent to the controller as "fightover". The reply in fightOver
 * updates the level and may play a chapter dialogue before the result dialog. On the first section
 * (progress 110), an intro dialogue holds back spawning until it ends, and pausing shifts the
 * spawn clock so paused time is not counted.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.actor.TalkPanel;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.FightOverDialog;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.utils.CheckpointsData;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.evdevel.ssfm.vo.TaskInfo;

public class FightScreen extends CoreScreen implements TalkPanel.TalkCallbackListener{
	/**
	 * Index of the next wave to spawn in CheckpointsData for the current section; it also tells
	 * unlock when all waves are out.
	 */
	protected int index;
	/**
	 * lastTime is the point the wave offsets are measured from. lastPauseTime is 0 while running
	 * and otherwise the last time render moved lastTime forward during a pause.
	 */
	protected long lastTime, lastPauseTime;

	public boolean isPause;

	public FightScreen() {
		// The static instance is set on construction, so getInstance returns the most recently
		// built screen.
		instance = this;
	}

	public static FightScreen instance;
	private Label.LabelStyle fontstyle;
	private FightOverDialog overDialog;
	private boolean over;
	private Image coin;
	private Label coinLabel,bloodLabel;
	private int obtainGold,usedBookNumber,obtainIntegral,tempProgress,tempTask,obtainExp;
	private List<Integer> finishedTasks;
	private int taskRewards;
	private int need_exp;
	/**
	 * While true, render spawns nothing; it is set only for the intro dialogue and cleared in
	 * talkFinish.
	 */
	private boolean ready;
	private int talkPaneIndex,talkRoleIndex;
	private List<TalkPanel> talkPanels;
	private Map<Integer,TaskInfo> taskMap;
	@Override
	protected void build() {
		int mapIndex = Singleton.getIntance().getCurMapIndex();
		// Maps 0, 2 and 5 get white text and every other map gets black; the style must exist
		// before super.build, since buildCoin uses it.
		if( mapIndex == 0 || mapIndex == 2 || mapIndex ==5){
			fontstyle=new Label.LabelStyle(Assets.font, Color.WHITE);
		}else{
			fontstyle=new Label.LabelStyle(Assets.font, Color.BLACK); 
		}
		super.build();


		isWin = true;
		lastTime = System.currentTimeMillis();
		finishedTasks = new ArrayList<Integer>();
		talkPanels = new ArrayList<TalkPanel>();
		// Progress 110 means map 0, section 0 has never been cleared, so the intro dialogue runs
		// before any wave.
		if(Singleton.getIntance().getUserInfo().getUser_progress() == 110){
			ready = true;
			createTalkPanel(0);
		}
	}

	@Override
	public void buildCoin() {
		//大铜钱
		coin = new Image(LoadFightingAssets.atlas_core.findRegion("12"));
		coin.setPosition(gameStage.getWidth()/2+20, articleBlood.getY()+(articleBlood.getHeight()-coin.getHeight())/2);
		gameStage.addActor(coin);
		//铜钱数
		coinLabel = new Label("铜钱:"+0,fontstyle);
		coinLabel.setPosition(coin.getRight()+10, coin.getY()+(coin.getHeight()-coinLabel.getHeight())/2);
		gameStage.addActor(coinLabel);
		//名称
		Label nameLabel = new Label(Singleton.getIntance().getUserInfo().getUser_nickname(), fontstyle);
		nameLabel.setPosition(articleBlood.getX()+(articleBlood.getWidth()-nameLabel.getWidth())/2, gameStage.getHeight()-nameLabel.getHeight()-2);
		gameStage.addActor(nameLabel);
		//血量
		bloodLabel = new Label("血量:"+Singleton.getIntance().getHero().hp+"/"+Singleton.getIntance().getHero().hp, fontstyle);
		bloodLabel.setPosition(articleBlood.getX()+(articleBlood.getWidth()-bloodLabel.getWidth())/2, gameStage.getHeight()-bloodLabel.getHeight()-42);
		gameStage.addActor(bloodLabel);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		long now = System.currentTimeMillis();
		// While paused, lastTime moves forward by the time since the last frame, so the wave
		// timers stand still.
		if (lastPauseTime != 0){
			lastTime += now - lastPauseTime;
			lastPauseTime = now;
		}
		// Wave offsets are seconds from lastTime, not from the previous wave, so they are
		// cumulative. At most one wave spawns per frame, and nothing spawns once the fight is over
		// or while the intro is running.
		if(!ready&&!over && index < CheckpointsData.times[Singleton.getIntance().getCurSectionIndex()].length
				&& now - lastTime > CheckpointsData.times[Singleton.getIntance().getCurSectionIndex()][index] * 1000){
			loadMonster();	
			index ++;
		}		

	}

	@Override
	public void unlock() {
		// The section is won only after the last wave has spawned and no monster is left.
		if(index == CheckpointsData.times[Singleton.getIntance().getCurSectionIndex()].length && monsterActions.size()==0  && isWin){//通关
			passSection();
		}
	}
	public void loadMonster(){
		

		String[] s = CheckpointsData.data[Singleton.getIntance().getCurSectionIndex()][
		                                                                               index];
		// The wave string holds groups split by "_", each "code,count". For example, "a1,3_b1,1"
		// spawns three a1 and one boss, and "b1" becomes the boss of the current map (b1 to b6).
		String[] type = s[0].split("_");
		for(int j = 0; j < type.length; j++){
			String[] strs = type[j].split(",");
			int count = Integer.parseInt(strs[1]);

			for(int i = 0; i < count;i++){
				String code = strs[0].toLowerCase();
				if(code.equals("b1")){
					code = "b" + (Singleton.getIntance().getCurMapIndex() + 1);
				}
				try {
					// The class comes from the code's entry in routeMaps and needs a String
					// constructor. If one monster fails, its stack trace is printed and the other
					// monsters in the wave still spawn.
					Class<?> clazz = Class.forName(PubAssets.routeMaps.get(code));
					MonsterAction monsterAction = (MonsterAction) clazz.
							getConstructor(String.class).newInstance(code);
					monsterAction.setWorldListener(this);
					combatArea.addActor(monsterAction);
					
					synchronized (monsterActions) {
						monsterActions.add(monsterAction);
					}		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void roleDied() {
		super.roleDied();
		// Setting over stops any further waves in render.
		over = true;
		showFightResult(false);
	}
	@Override
	public void updateRoleInfo(float percent) {
		super.updateRoleInfo(percent);
		// The current HP is the blood bar's percent times hero.hp, cut down to an int.
		bloodLabel.setText("血量:"+(int)(articleBlood.getPercent()*Singleton.getIntance().getHero().hp)+"/"+Singleton.getIntance().getHero().hp);
	}
	public void passSection(){ 

		try {
				int maxMap,maxSection;
				taskMap=PubAssets.tasks.getTasksMap();
				int curMapIndex=Singleton.getIntance().getCurMapIndex();
				int curSectionIndex=Singleton.getIntance().getCurSectionIndex();		
				int user_progress=Singleton.getIntance().getUserInfo().getUser_progress();
				// Progress is stored as (map+1)*100 + (section+1)*10. For example, 230 gives
				// maxMap 1 and maxSection 2, the highest section unlocked.
				maxMap=user_progress/100-1;
				maxSection=(user_progress-(maxMap+1)*100)/10-1;
				// A replay of an earlier section leaves progress unchanged. Only clearing the
				// highest unlocked section moves it forward.
				if(curMapIndex != maxMap || curSectionIndex != maxSection){//重复通过的关卡
					tempProgress = user_progress;
				}else{
					if(curMapIndex < 5){
						// Each map has 8 sections (0 to 7). Clearing map 1, section 7 gives map 2,
						// section 0, so progress becomes 310.
						if(curSectionIndex == 7){
							curMapIndex++;
							curSectionIndex=0;
						}else{
							curSectionIndex++;
						}
						tempProgress=(curMapIndex+1)*100+(curSectionIndex + 1)*10;
						Singleton.getIntance().getUserInfo().setUser_progress(tempProgress);
					}else if(curMapIndex == 5){	
						if(curSectionIndex < 7) {
							curSectionIndex++;
							tempProgress=(curMapIndex+1)*100+(curSectionIndex + 1)*10;
							//传值进度
							Singleton.getIntance().getUserInfo().setUser_progress(tempProgress);
						}else{//第六章最后一个关卡
							// 680 is the cap: map 5, section 7 stays at 680 once cleared.
							tempProgress=680;
							Singleton.getIntance().getUserInfo().setUser_progress(680);
						}
					}
				}
				if(isWin){

					obtainIntegral=(Singleton.getIntance().getCurMapIndex()+1)*4;
				}
				
				// Reaching the first section of maps 2 to 6 finishes chapter task maxZJ-1, stored
				// as id +9. For example, 310 gives tempTask 2 and task id 11.
				if(tempProgress>user_progress){//进度推进到新章节第一关时完成章节任务
					int maxZJ=tempProgress/100;
					int maxXj=(tempProgress-(maxZJ)*100)/10;
					if(maxZJ<7&&maxZJ>1&&maxXj==1) {
						tempTask=maxZJ-1;
						finishedTasks.add(tempTask+9);
					}
				}else if(tempProgress==680&&user_progress==680 && Singleton.getIntance().getUserInfo().getUser_max_task()!=6){//最后关卡已通过但最终章节任务未完成
					tempTask=6;
					finishedTasks.add(tempTask+9);
				}
			
		
			// dailyTask always adds one entry, with 0 meaning no daily tier was reached. The loop
			// skips 0 when adding up rewards.
			dailyTask();
			if(finishedTasks.size()>0){
				for(int i=0;i<finishedTasks.size();i++){
					System.out.println("tasknumber.get(i)" + finishedTasks.get(i));
					int taskNumber=finishedTasks.get(i);
					if(taskNumber!=0){
					TaskInfo taskInfo = taskMap.get(taskNumber);
					taskRewards+=taskInfo.getReward();
					}
				}
			}
			JSONObject obj = new JSONObject();
			obj.put("usedBook",usedBookNumber);
			obj.put("obtainIntegral", obtainIntegral);
			// Chapter and daily task rewards are sent together with the copper from kills.
			obj.put("obtainGold", obtainGold+taskRewards);
			obj.put("obtainExp", obtainExp);
			obj.put("tempProgress", tempProgress);
			obj.put("fighttype",1);
			GameManager.getIntance().controller.send("fightover",obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After 0.5 s the result dialog is built once, as the overDialog null check shows. It takes
	 * clicks only 3 s later, and a click returns to SectionSelectScreen.
	 */
	private void showFightResult(final boolean isWin){
		combatArea.addAction(
				Actions.delay(.5f, 
						Actions.run(new Runnable() {
							@Override
							public void run() {
								over = true;
								if(overDialog == null){
									overDialog = new FightOverDialog(isWin,obtainIntegral,obtainGold,false,finishedTasks,need_exp);
									overDialog.show(gameStage);
									overDialog.addAction(Actions.delay(3, 
											Actions.run(new Runnable() {
												@Override
												public void run() {
													overDialog.addListener(new ClickListener(){
														@Override
														public void clicked(
																InputEvent event,
																float x, float y) {
															super.clicked(event, x, y);
															BaseGame.getIntance().change(new SectionSelectScreen(), false);
														}	
													});
												}
											})));
								}
							}
						})));
	}
	/**
	 * Adds this fight's integral to the day's total and finds the daily tier this fight crossed.
	 * Tier k is chosen when the new total lies between thresholds k and k+1 and the old total was
	 * below k. For example, with thresholds 10 and 20, going from 8 to 12 gives tier 1, and going
	 * from 8 to 25 gives tier 2.
	 */
	public void dailyTask(){
		//任务
		int richang1=0;
		int last_integral=Singleton.getIntance().getDayTaskInfo().getDay_integral();
		int last_book_number=Singleton.getIntance().getDayTaskInfo().getBook_number();
		int	  currentIntegral=last_integral+obtainIntegral;
		int currentBookNumber=last_book_number+usedBookNumber;
		if(currentIntegral>=taskTarget(1).intValue()&&currentIntegral<taskTarget(2).intValue()&&last_integral<taskTarget(1).intValue()){
			richang1=1;
		}else if(currentIntegral>=taskTarget(2).intValue()&&currentIntegral<taskTarget(3).intValue()&&last_integral<taskTarget(2).intValue()){
			richang1=2;
		}else if(currentIntegral>=taskTarget(3).intValue()&&currentIntegral<taskTarget(4).intValue()&&last_integral<taskTarget(3).intValue()){
			richang1=3;
		}else if(currentIntegral>=taskTarget(4).intValue()&&currentIntegral<taskTarget(5).intValue()&&last_integral<taskTarget(4).intValue()){
			richang1=4;
		}else if(currentIntegral>=taskTarget(5).intValue()&&currentIntegral<taskTarget(6).intValue()&&last_integral<taskTarget(5).intValue()){
			richang1=5;
		}else if(currentIntegral>=taskTarget(6).intValue()&&last_integral<taskTarget(6).intValue()){
			richang1=6;
		}
		finishedTasks.add(richang1);
	
		Singleton.getIntance().getDayTaskInfo().setBook_number(currentBookNumber);
		Singleton.getIntance().getDayTaskInfo().setDay_integral(currentIntegral);
		// The integral earned is also added to the user's energy.
		Singleton.getIntance().getUserInfo().setUser_energy(Singleton.getIntance().getUserInfo().getUser_energy()+obtainIntegral);
	}
	/**
	 * The threshold for daily tier i is the receive value of task i, parsed as an Integer.
	 */
	private Integer taskTarget(int i){
		return Integer.valueOf(taskMap.get(i).getReceive());
	}
	/**
	 * Builds one hidden panel per dialogue line, where each line holds two values passed to $say.
	 * Only the first panel is shown; talkFinish shows the rest.
	 */
	private void createTalkPanel(int tempTask){
		talkPaneIndex=tempTask;
		talkRoleIndex=0;
		talkPanels.clear();
		System.out.println("Tools.talkPanel[talkPaneIndex].length"+Tools.talkPanel[talkPaneIndex].length);
		for(int i = 0; i < Tools.talkPanel[talkPaneIndex].length; i++){
			TalkPanel talkPanel = new TalkPanel();
			talkPanels.add(talkPanel);
			talkPanel.setVisible(false);
			gameStage.addActor(talkPanel);
		}
		talkPanels.get(0).setVisible(true);
		talkPanels.get(0).$say(Tools.talkPanel[talkPaneIndex][0][0],1, Tools.talkPanel[talkPaneIndex][0][1]);
		talkPanels.get(0).setTalkCallbackListener(this);
	}
	@Override
	public void talkFinish() {
		System.out.println("talkPanels.size()" + talkPanels.size());
		// The current panel is hidden and the next one speaks, with this screen as its listener
		// again.
		if(talkRoleIndex + 1 < talkPanels.size()){
			talkPanels.get(talkRoleIndex).setVisible(false);
			talkRoleIndex++;
			talkPanels.get(talkRoleIndex).setVisible(true);
			talkPanels.get(talkRoleIndex).$say(Tools.talkPanel[talkPaneIndex][talkRoleIndex][0], 1,Tools.talkPanel[talkPaneIndex][talkRoleIndex][1]);
			talkPanels.get(talkRoleIndex).setTalkCallbackListener(this);
		}else{
			talkPanels.get(talkRoleIndex).setVisible(false);
			// At the end of the intro (progress still 110), spawning starts, and lastTime is reset
			// so the wave offsets count from now. Any other dialogue ends with the win dialog.
			if(Singleton.getIntance().getUserInfo().getUser_progress() == 110){
				ready = false;
				lastTime = System.currentTimeMillis();
			}else{
				showFightResult(true);
			}
		}
	}

	@Override
	public void killedMonster(MonsterAction monsterAction) {
		obtainGold += monsterAction.getMonster().getDropmcoin();
		obtainExp += monsterAction.getMonster().getExperience();
		coinLabel.setText("铜钱:"+obtainGold);
		// The label gets wider as the number grows, so it is positioned again next to the coin.
		coinLabel.setPosition(coin.getRight()+10, coin.getY()+(coin.getHeight()-coinLabel.getHeight())/2);
		System.out.println("monsterAction:" + monsterAction.getMonster().getCode());
	}
	/**
	 * Handles the reply to the "fightover" request sent by passSection, reading the new level and
	 * need_exp.
	 */
	@Request("fightover")
	public void fightOver(@SrcParam JSONObject obj){
		try {
			int level = obj.getInt("level");
			need_exp = obj.getInt("need_exp");
			Singleton.getIntance().getUserInfo().setUser_level(level);
			Singleton.getIntance().getHero().setUser_level(level);
			// init is called after setUser_level.
			Singleton.getIntance().getHero().init();

			if(obj.has("user_max_task")){
				int user_max_task = obj.getInt("user_max_task");
				Singleton.getIntance().getUserInfo().setUser_max_task(user_max_task);
				// Any chapter task other than 6 plays its dialogue first, and the win dialog
				// follows from talkFinish.
				if(user_max_task != 6){
					createTalkPanel(user_max_task);
				}else{
					showFightResult(true);
				}
			}else{
				showFightResult(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPause(boolean paused) {
		super.setPause(paused);
		if (paused){
			// render uses this timestamp to hold back the wave timer until setPause(false) sets it
			// back to 0.
			lastPauseTime = System.currentTimeMillis();
		}else{
			lastPauseTime = 0;
		}
	}

	@Override
	public void pause() {
		setPause(true);
		Singleton.getIntance().setPause(true);
		isPause = true;

		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public static FightScreen getInstance() {
		return instance;
	}

	public boolean isPause() {
		return isPause;
	}

}
