/*
 * Base screen with two stages that are updated and drawn each frame, background first and game
 * layer second. create builds both stages before it hands loadData to GameManager.startThread, so
 * subclasses' loading code can rely on the stages existing. Subclasses can supply a background
 * image and fill gameLayout. render is the only lifecycle callback that does any work.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseScreen;

import org.evdevel.ssfm.GameManager;

public abstract class GameScreen implements BaseScreen {


    protected Stage backStage;		//背景层
    protected Stage gameStage;	   //游戏层
	protected SpriteBatch batch;
	protected Table gameLayout;       // 游戏层布局
	private String tag;


	protected abstract void loadData();

	@Override
	public void create() {
		batch = new SpriteBatch();
		build();
		// build has already run at this point, so loadData can add actors to gameStage and
		// gameLayout.
		GameManager.getIntance().startThread(new Runnable() {

            @Override
            public void run() {
                loadData();
            }
        });
	}


	protected void build() {
		Image bg = createBackground();
		// The third argument is keepAspectRatio, so the background stretches while the game stage
		// keeps its proportions.
		backStage = new Stage(BaseConstant.BASE_WIDTH,BaseConstant.BASE_HEIGHT,false);
		if(bg != null){
			backStage.addActor(bg);
		}
		gameStage = new Stage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT, true);
		gameLayout = new Table();
		gameLayout.setSize(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
		// Centers the base-sized layout in the game stage; when the stage is exactly base size,
		// the offset is zero.
		gameLayout.setPosition((gameStage.getWidth() - gameLayout.getWidth()) / 2, (gameStage.getHeight() - gameLayout.getHeight()) / 2);
		gameStage.addActor(gameLayout);
	}

	/**
	 * Null by default, so build adds no background actor.
	 */
	protected Image createBackground(){
		return null;
	}

	public Stage getBackStage() {
		return backStage;
	}

	@Override
	public void render(float delta) {
		backStage.act(delta);
		backStage.draw();
		gameStage.act(delta);
		gameStage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	public Stage getGameStage() {
		return gameStage;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String getTag() {
		return tag;
	}

}
