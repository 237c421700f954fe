/*
 * Runs a one-on-one fight against another player's hero and reports the result. build() resets the
 * outcome state and places a single RivalMonster. On a loss, roleDied sends a type 2 fightover
 * request and shows the result at once. On a win, recycleMonster scores 2 integral, checks which
 * daily integral tier was crossed, adds that task's reward and sends fightover, and the win dialog
 * appears only when the fightover reply confirms it. Clicking the result dialog changes to
 * FriendScreen.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.FightOverDialog;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.monster.RivalMonster;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.TaskInfo;

public class PKScreen extends CoreScreen {
	public Hero enemy;
	private Map<Integer,TaskInfo> taskMap;   //首次任务	
	private List<Integer> finishedTasks ;  //成功次	
	private int obtainIntegral;//获得积分;	
	private int taskRewards; //获得铜钱；

	public PKScreen(Hero enemyhero) {
		// The enemy hero is initialised before it is kept for loadMonster().
		enemyhero.init();
		this.enemy = enemyhero;
	}

	@Override
	protected void build() {
		super.build();
		// isWin is inherited; starting it true makes recycleMonster take the win path.
		isWin = true;  
		finishedTasks = new ArrayList<Integer>();    		
		taskMap = PubAssets.tasks.getTasksMap();    //首次任务	
		loadMonster();
	}


	/**
	 * 加载怪物
	 */
	public void loadMonster() {
		MonsterAction monsterAction = new RivalMonster(enemy);
		monsterAction.setWorldListener(this);
		combatArea.addActor(monsterAction);
		// The add is done while holding the lock of the inherited monsterActions list.
		synchronized (monsterActions) {
			monsterActions.add(monsterAction);
		}
	}

	//角色死亡
	@Override
	public void roleDied() {
		super.roleDied();
		System.out.println("失败");
		obtainIntegral = 0;
		JSONObject obj = new JSONObject();
		try {
			obj.put("fighttype", 2);
			obj.put("user_win", false);
			GameManager.getIntance().controller.send("fightover", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The loss dialog is shown right away; fightover() shows a dialog only for a confirmed
		// win.
		showFightResult(false);

	}

	@Override
	public void recycleMonster(MonsterAction monsterAction) {
		super.recycleMonster(monsterAction);
		System.out.println("结束");
		if(isWin) {
			obtainIntegral = 2;//胜利	
			dailyTask();
			if(finishedTasks.size() > 0){
				for(int i=0;i<finishedTasks.size();i++){
					System.out.println("tasknumber.get(i)"+ String.valueOf(finishedTasks.get(i)));
					int taskNumber = finishedTasks.get(i);
					// Task number 0 means no tier was crossed and adds no reward; other numbers
					// add their TaskInfo reward to taskRewards.
					if(taskNumber != 0){
						TaskInfo taskInfo = taskMap.get(taskNumber);
						taskRewards += taskInfo.getReward();
					}		
				}
			}
			JSONObject obj = new JSONObject ();
			try {
				obj.put("obtainGold", taskRewards);
				obj.put("obtainIntegral",obtainIntegral);
				obj.put("fighttype", 2);
				obj.put("user_win", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The win dialog waits for the fightover reply.
			GameManager.getIntance().controller.send("fightover", obj);  
		}

	}

	public void dailyTask(){  //任务的做法
		// Records at most one daily tier per call: thresholds from taskTarget are checked in
		// order, each needing the old total below it and the new total at or above it. With
		// targets 10 and 20, an old total of 9 plus 2 gives 11 and records tier 1; an old 11 plus
		// 2 records 0. The new total is saved, and user energy grows by the same integral.
		int  richang1 = 0;		
		int last_integral = Singleton.getIntance().getDayTaskInfo().getDay_integral();
		int currentIntegral =  last_integral + obtainIntegral;			
		if (currentIntegral >= taskTarget(1) && currentIntegral < taskTarget(2)&&last_integral< taskTarget(1)) {
			richang1 = 1;
		}
		else if (currentIntegral >= taskTarget(2) && currentIntegral < taskTarget(3)&& last_integral <taskTarget(2)) {
			richang1 = 2;
		} else if (currentIntegral >= taskTarget(3) && currentIntegral < taskTarget(4)&& last_integral< taskTarget(3)) {
			richang1 = 3;
		} else if (currentIntegral >= taskTarget(4) && currentIntegral < taskTarget(5)&& last_integral< taskTarget(4)) {
			richang1 = 4;					
		} else if (currentIntegral >= taskTarget(5) && currentIntegral < taskTarget(6)&& last_integral< taskTarget(5)) {
			richang1 = 5;					
		} else if (currentIntegral >= taskTarget(6) && last_integral< taskTarget(6) ) {
			richang1 = 6;					
		}
		finishedTasks.add(richang1);
		Singleton.getIntance().getDayTaskInfo().setDay_integral(currentIntegral);
		Singleton.getIntance().getUserInfo().setUser_energy(Singleton.getIntance().getUserInfo().getUser_energy() + obtainIntegral);
	}
	
	
	private Integer taskTarget(int i) {
		// A target is the task's receive value parsed as an integer.
		return Integer.valueOf(taskMap.get(i).getReceive());
	}
	private void showFightResult(final boolean isWin) {
		// The dialog opens after a one-second delay on combatArea; the parameter shadows the
		// inherited isWin field.
		combatArea.addAction(Actions.delay(1, Actions.run(new Runnable() {

			@Override
			public void run() {
				FightOverDialog overDialog = new FightOverDialog(isWin, obtainIntegral, taskRewards,true,finishedTasks,0);
				overDialog.show(gameStage);
				overDialog.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						BaseGame.getIntance().change(new FriendScreen(),LoadType.DISS_LOAD,2,true);
					}
				});
			}
		})));
	}


	@Request(value="fightover")
	public void fightover(@SrcParam JSONObject obj){
		try {
			// Only type 2 wins show a result here, since losses were already shown in roleDied.
			if(obj.getInt("fighttype")==2){
				if (obj.getBoolean("user_win")) {
					showFightResult(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
