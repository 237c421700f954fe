/*
 * A full-screen pause dialog. Showing it records the game's music and effect levels, sets both to
 * 0 and raises the shared pause flag. Dismissing it, which any click does, puts the recorded
 * levels back and clears the flag.
 */
package org.evdevel.jfssMM;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evdevel.gdx.core.base.BaseGame;

import org.evdevel.ssfm.utils.Singleton;

public class PauserDialog extends Dialog implements View.OnClickListener{
	private Context context;
	/**
	 * Levels saved by show and restored by dismiss; if dismiss runs before any show, both still
	 * hold 0 and the game stays silent.
	 */
	private float volume,effect;
	public PauserDialog(Context context) {
		super(context,android.R.style.Theme_Black_NoTitleBar);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pause_dialog, null);
		setContentView(R.layout.pause_dialog);
		
		findViewById(R.id.next_imgbtn).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Every click closes the dialog, and dismiss does the restoring; the switch branches add
		// nothing further.
		dismiss();
		switch (v.getId()) {
		case R.id.next_imgbtn:
			break;
		default:
			break;
		}
	}
	@Override
	public void dismiss() {
		super.dismiss();
		BaseGame.getIntance().setVolume(volume);
		BaseGame.getIntance().setEffect(effect);
		Singleton.getIntance().setPause(false);
		super.dismiss();
	}
	@Override
	public void show() {
		// Without this guard, a second show would save the zeros it had already set, and dismiss
		// would then restore silence.
		if(!isShowing()){
			volume = BaseGame.getIntance().getVolume();
			effect = BaseGame.getIntance().getEffect();
			BaseGame.getIntance().setVolume(0);
			BaseGame.getIntance().setEffect(0);
			Singleton.getIntance().setPause(true);
			super.show();
		}
	}
}
