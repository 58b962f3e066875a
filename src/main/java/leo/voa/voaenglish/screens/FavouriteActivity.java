/*
 * Shows the stored favourites by name and acts on the row chosen from its long-press menu. The
 * favourites list and the adapter's names are rebuilt together from the database, so a row's
 * position indexes the same entry in favourites. Every change to the table is followed by
 * refreshList to keep the two in step. Playing sends the item's location in a broadcast and does
 * not start playback here.
 */
package leo.voa.voaenglish.screens;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

import leo.voa.database.FavouriteEnglishFactory;
import leo.voa.media.Music;
import leo.voa.voaenglish.R;

/**
 * Lists the favourites added on the play tab. A long press plays one (through the broadcast that
 * PlayActivity receives) or deletes it; the menu clears them all.
 */
public class FavouriteActivity extends ListActivity
{
	/**
	 * Must equal the action the receiving side listens for; only the location extra travels with
	 * it.
	 */
	private static final String INTERNAL_ACTION_PLAY_MUSIC = "leo.voa.voaenglish.playmusic";

	private List<Music> favourites;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this registration a long press opens no context menu.
		registerForContextMenu(getListView());
	}

	// Reloaded each time the tab comes back, so items added on the play tab show up.
	@Override
	protected void onResume()
	{
		super.onResume();
		refreshList();
	}

	private void refreshList()
	{
		favourites = FavouriteEnglishFactory.getInstance(this).getAllFavourites();
		List<String> names = new LinkedList<String>();
		for(Music favourite : favourites)
		{
			names.add(favourite.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.favourite_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The position is the row's index in the adapter, and it matches favourites because
		// refreshList builds both from the same query.
		Music favourite = favourites.get(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
		switch(item.getItemId())
		{
			case R.id.favourite_menu_play :
				sendBroadcast(new Intent(INTERNAL_ACTION_PLAY_MUSIC).putExtra("location", favourite.getLocation()));
				return true;
			case R.id.favourite_menu_delete :
				// Deletes by location, so every favourite that shares this uri is removed, not
				// only this row.
				FavouriteEnglishFactory.getInstance(this).deleteFavourite(favourite.getLocation());
				refreshList();
				return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.favourite_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.favourite_menu_clear)
		{
			boolean cleared = FavouriteEnglishFactory.getInstance(this).deleteFavourites();
			// deleteFavourites returns false when the table was already empty, so clearing an
			// empty list shows the failure text.
			Toast.makeText(this, cleared ? R.string.clear_success : R.string.clear_failed, Toast.LENGTH_SHORT).show();
			refreshList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
