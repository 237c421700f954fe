/*
 * Builds one leaderboard row for each Rank. The row is a Division fixed at 800 by 50 that holds
 * five equal-width cells, and each cell is a Division wrapping one Label drawn with the shared
 * skin. The cells show, in order, the 1-based position, the nickname, the energy value, wins plus
 * losses, and the win percentage to two decimals.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.DecimalFormat;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.entity.Rank;

public class RankAdapter extends Adapter<Rank>{

	@Override
	public Actor getView(int position) {
		final Rank rank = items.get(position);
		Division division = new Division();
		division.setSize(800, 50);
		
		Division mingciDiv = new Division();
		// The shown number is position + 1, so the first item (position 0) reads "1". The
		// concatenation runs left to right, so the addition happens before the conversion to text.
		Label mingciLabel = new Label(position+1+"",Assets.skin);
		// Every cell gets one fifth of the row width: 800 / 5 = 160.
		mingciDiv.setWidth(division.getWidth()/5);
		mingciDiv.add(mingciLabel, true).left().padLeft(80).expand();
		
		Division nickNameDiv = new Division();
		Label nickNameLabel = new Label(rank.getUser_nickname(), Assets.skin);
		nickNameDiv.setWidth(division.getWidth()/5);
		nickNameDiv.add(nickNameLabel, true).padLeft(20).expand();
		
		Division integralDiv = new Division();
		Label integralLabel = new Label(rank.getUser_energy()+"", Assets.skin);
		integralDiv.setWidth(division.getWidth()/5);
		integralDiv.add(integralLabel, true).padLeft(10).expand();
		
		Division zongDiv = new Division();
		int zong = rank.getUser_win()+rank.getUser_lose();
		Label zongLabel = new Label(zong+"",Assets.skin);
		zongDiv.setWidth(division.getWidth()/5);
		zongDiv.add(zongLabel,true).padLeft(10).expand();
		
		Division victoryDiv  =new Division();
		Label victoryLabel = new Label("", Assets.skin);
		victoryDiv.setWidth(division.getWidth()/5);
		victoryDiv.add(victoryLabel, true).expand().padLeft(-28);
		DecimalFormat format = new DecimalFormat("0.00");
		// With zero games, a float 0/0 would give NaN, so the fixed text "0.00%" is used instead.
		if (zong == 0) {
			victoryLabel.setText("0.00%");
		}else {
			// The cast to float keeps the fraction. For example, 3 wins in 4 games gives 0.75 *
			// 100 = 75, which formats as "75.00%"; integer division would give 0.
			victoryLabel.setText(format.format((float)rank.getUser_win()/zong*100)+"%");
		}
		// The cells are added in display order, left to right, and each expands to share the row.
		division.add(mingciDiv,true).expand();
		division.add(nickNameDiv,true).expand();
		division.add(integralDiv,true).expand();
		division.add(zongDiv,true).expand();
		division.add(victoryDiv,true).expand();
		return division;
	}

}
