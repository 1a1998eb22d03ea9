package app.folders;

import android.view.View;

import c.b.h.f_2;
import c.b.i.p0;

import com.veldavia.world.saxplayer.R;

public class OptionsClickListener implements View.OnClickListener {
	public final VideoViewHolder holder;

	/**
	 * The holder implements the popup's item-click callback, so menu choices reach
	 * VideoViewHolder.onMenuItemClick.
	 */
	public OptionsClickListener(VideoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// builds the options popup for this item and shows it anchored to the clicked view
		p0 popupMenu = new p0(VideoViewHolder.context, view);
		new f_2(popupMenu.a).inflate(R.menu.videoactivity_options, popupMenu.b);
		popupMenu.d = holder;
		if (!popupMenu.c.f()) {
			throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
		}
	}
}
