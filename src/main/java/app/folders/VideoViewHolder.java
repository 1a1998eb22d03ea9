/*
 * Binds one video row and handles its actions. Tapping the thumbnail or the row starts the player,
 * and tapping the heart adds or removes the video's path in the favsaved table. The options button
 * opens a popup whose items delete the video from the media store or share it. Each action finds
 * its video by passing getAdapterPosition into the static adapter's videos list. The context and
 * adapter fields are static and every constructor call replaces them, so all holders, and
 * OptionsClickListener, use the ones from the holder built most recently.
 */
package app.folders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.veldavia.world.saxplayer.MyApplication;
import com.veldavia.world.saxplayer.R;
import com.veldavia.world.saxplayer.activities.VideoPlayerActivity;

import app.adapters.VideoListAdapter;
import app.player.model.VideoEntry;
import app.video.data.AppContainer;
import app.video.data.VideoRepository;

import java.io.File;
import java.util.ArrayList;

public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	public ImageView thumbnailImageView;
	public TextView titleTextView;
	public TextView sizeTextView;
	public ImageView favoritesImageView;
	public ImageView optionButton;
	public LinearLayout containerLayout;
	@SuppressLint("StaticFieldLeak")
	public static Context context;
	public static VideoListAdapter adapter;

	public VideoViewHolder(Context context, VideoListAdapter adapter, View itemView) {
		super(itemView);
		VideoViewHolder.context = context;
		VideoViewHolder.adapter = adapter;
		thumbnailImageView = (ImageView) itemView.findViewById(R.id.imgIcon);
		containerLayout = (LinearLayout) itemView.findViewById(R.id.toplinearcustom);
		titleTextView = (TextView) itemView.findViewById(R.id.txtTitle);
		sizeTextView = (TextView) itemView.findViewById(R.id.txtSize);
		favoritesImageView = (ImageView) itemView.findViewById(R.id.imageView_favoption);
		optionButton = (ImageView) itemView.findViewById(R.id.options);
		// Menu item clicks from the popup come back to this holder's onMenuItemClick.
		optionButton.setOnClickListener(new OptionsClickListener(this));
		thumbnailImageView.setOnClickListener(this);
		containerLayout.setOnClickListener(this);
		favoritesImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int pos = getAdapterPosition();
		int id = v.getId();
		// The thumbnail and the row container both start playback, and both increment the
		// application-wide counter kept in MyApplication.
		if (id == R.id.toplinearcustom || id == R.id.imgIcon) {
			playVideo();
			((MyApplication) context.getApplicationContext()).counter++;

		}
		if (id == R.id.imageView_favoption) {
			AppContainer db = ((MyApplication) context.getApplicationContext()).appContainer;
			// Favorite state is keyed by file path. If the path is already stored, its row is
			// deleted by matching favAddressUrl; if not, a new row holding the path is inserted.
			// Each tap therefore flips the state.
			if (db.isFavorite(adapter.videos.get(pos).path)) {
				AppContainer myDbHelper = ((MyApplication) context.getApplicationContext()).appContainer;
				
				String favAddress = adapter.videos.get(pos).path;
				

				SQLiteDatabase sqLiteDatabase = myDbHelper.getWritableDatabase();
				sqLiteDatabase.delete("favsaved", "favAddressUrl = ? ", new String[]{favAddress});

			} else {
				AppContainer myDbHelper = ((MyApplication) context.getApplicationContext()).appContainer;
				String favAddress = adapter.videos.get(pos).path;
				SQLiteDatabase sqLiteDatabase = myDbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("favAddressUrl", favAddress);
				
				
				sqLiteDatabase.insert("favsaved", null, values);

			}

		}
		// This runs after every click, playback taps included, and then redraws all rows so the
		// heart icons match the table.
		VideoRepository repo=new VideoRepository();
		repo.getFavoriteVideos(context);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.imageView_deleteoption) {
			Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.deleted_dailoge);
			Button no, yes;
			yes = (Button) dialog.findViewById(R.id.yes);
			no = (Button) dialog.findViewById(R.id.no);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read when Yes is tapped, not when the menu was opened.
					int pos = getAdapterPosition();
					
					String fileAddress = adapter.videos.get(pos).path;
					Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					ContentResolver resolver = context.getContentResolver();
					String[] selectionArgs = new String[]{fileAddress};
					String[] projections = new String[]{MediaStore.Video.Media._ID};


					
					// Looks up the media-store id of the row whose DATA column equals the file
					// path. If no row matches, nothing is deleted from the media store, but the
					// entry is still removed from the list below.
					Cursor cursor = resolver.query(videoUri, projections, MediaStore.Video.Media.DATA + " = ?", selectionArgs, null);
					if (cursor.moveToFirst()) {
						long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
						
						Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
						resolver.delete(contentUri, null, null);
					}
					cursor.close();

					// The list is copied, the entry at pos is removed, and null entries are
					// dropped. The copy then replaces adapter.videos and every row is redrawn.
					ArrayList<VideoEntry> before = new ArrayList<VideoEntry>();
					for (VideoEntry item : adapter.videos)
						before.add(item);

					before.remove(pos);

					ArrayList<VideoEntry> modified = new ArrayList<VideoEntry>();
					for (VideoEntry item : before) {
						if (item != null)
							modified.add(item);
					}
					adapter.videos = modified;
					
					adapter.notifyDataSetChanged();
					
					dialog.dismiss();
				}
			});

			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			dialog.show();
			return true;
		} else if (id == R.id.share) {
			int pos = getAdapterPosition();
			String videoPath = adapter.videos.get(pos).path;
			
			File videoFile = new File(videoPath);
			// The authority is the package name plus ".provider". getUriForFile throws unless a
			// FileProvider with that authority is declared and covers this file's path.
			Uri videoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", videoFile);

			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			
			shareIntent.setType("video/*");
			
			shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
			context.startActivity(Intent.createChooser(shareIntent, "Share via"));

			return true;
		}
		// Menu items other than delete and share are also reported as handled.
		return true;
	}

	
	public void playVideo() {
		System.gc();
		Intent intent = new Intent(context.getApplicationContext(), VideoPlayerActivity.class);
		int pos = getAdapterPosition();
		// The whole VideoEntry at the current position is passed to VideoPlayerActivity as the
		// "videoclass" extra.
		intent.putExtra("videoclass", adapter.videos.get(pos));
		context.startActivity(intent);

	}
}
