/*
 * Shows a bottom-anchored dialog that lists the favorite groups from FavoriteManager and reports
 * the tapped group to a listener. The constructor does all the setup and calls show, so creating
 * the object opens the dialog. Each row shows a group's name and its channel count. Tapping a
 * group that already holds 32 channels shows a toast and leaves the dialog open. Any other tap
 * calls the listener and then dismisses the dialog.
 */
package unnamed;


import com.mivarex.mira.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.util.Utils;

import java.util.List;

/**
 * Favorite group picker dialog
 */
public final class FavoritePickerDialog implements AdapterView.OnItemClickListener 
{
	public interface FavoriteSelectListener 
	{
		void onFavoriteSelected(FavoriteGroup fg);
	}

	private FavoriteSelectListener listener;
	private Context context;
	private Dialog dialog;
	/**
	 * The adapter reads this same list, so a click position indexes the row that was tapped.
	 */
	private List<FavoriteGroup> favorites;

	public FavoritePickerDialog(Context context, FavoriteSelectListener listener) 
	{
		this.context = context;
		this.listener = listener;
		LayoutInflater inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.live_favorite_wnd, null, true);
		favorites = FavoriteManager.getInstance().getFavorites();
		ListView list = (ListView) view.findViewById(R.id.favorite_list);
		list.setAdapter(new FavoriteAdapter(context, favorites));
		list.setOnItemClickListener(this);
		// 180 dp is converted to pixels so the dialog's height is the same physical size on
		// different screen densities.
		int height = Utils.dip2px(context, 180.0F);
		dialog = new Dialog(context, R.style.BottomDialog);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = height;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dg) 
			{
				// This also runs on an outside-touch or back-key cancel, so onItemClick then skips
				// its own dismiss.
				FavoritePickerDialog.this.dialog = null; // clear dialog reference
			}
		});
		dialog.show();
	}

	final class FavoriteAdapter extends BaseAdapter 
	{
		final class ViewHolder 
		{
			TextView countView;
			TextView nameView;
		}

		private List<FavoriteGroup> favorites;
		private Context context;

		public FavoriteAdapter(Context context, List<FavoriteGroup> favorites)
		{
			this.favorites = favorites;
			this.context = context;
		}

		@Override
		public int getCount() 
		{
			// A null list gives an empty list view instead of throwing.
			return favorites == null ? 0 : favorites.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		/**
		 * A recycled row keeps its ViewHolder in its tag, so inflation and findViewById run only
		 * for new rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			View v = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(context).inflate(R.layout.favorite_adapter, null);
				holder.countView = (TextView) v.findViewById(R.id.favorite_count_tv);
				holder.nameView = (TextView) v.findViewById(R.id.favorite_name_tv);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.nameView.setText(favorites.get(position).name);
			holder.countView.setText(String.valueOf(favorites.get(position).getChannels().size()));
			return v;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		FavoriteGroup fg = favorites.get(position);
		// a favorite group holds at most 32 channels
		if (fg.getChannels().size() == 32) 
		{
			Utils.showToast(context, R.string.kSelectTooManyChannels);
			return;
		}
		// With no listener, a valid tap only closes the dialog.
		if (listener != null) 
		{
			listener.onFavoriteSelected(fg);
		}
		if (dialog != null && dialog != null) 
		{
			// The context must be an Activity here. Dismiss is skipped while the activity is
			// finishing.
			if (!((Activity) context).isFinishing()) 
			{
				try {
					dialog.dismiss();
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The reference is cleared even when dismiss was skipped, so a later click won't
			// dismiss again.
			dialog = null;
		}
	}

}
