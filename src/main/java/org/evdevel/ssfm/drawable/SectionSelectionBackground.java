package org.evdevel.ssfm.drawable;

import org.evdevel.ssfm.actor.Rolling;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;

/**
 * 关卡选择背景：the shared background with the chosen map's far layer (y1/y2) drifting over it, as
 * the home background does with its own layer. The fight assets of that map must be loaded.
 */
public class SectionSelectionBackground extends HomeBackgroud {

	public SectionSelectionBackground() {
		super(PubAssets.backgroud);
		rolling = new Rolling(LoadFightingAssets.atlas_map.findRegion("y1"), LoadFightingAssets.atlas_map.findRegion("y2"), 20, 960);
	}
}
