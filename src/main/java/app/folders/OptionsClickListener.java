package app.folders;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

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
		PopupMenu popupMenu = new PopupMenu(VideoViewHolder.context, view);
		popupMenu.getMenuInflater().inflate(R.menu.videoactivity_options, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(holder);
		popupMenu.show();
	}
}
