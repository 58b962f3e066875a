/*
 * Shows each stored note as one text line and keeps the notes list parallel to the adapter rows.
 * Both are reloaded from NoteFactory when the tab resumes and after any delete changes the table.
 * A long-press delete and the menu's clear both go through NoteFactory and then rebuild the list.
 */
package leo.voa.voaenglish.screens;

import android.app.ListActivity;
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

import leo.voa.database.Note;
import leo.voa.database.NoteFactory;
import leo.voa.voaenglish.R;

/**
 * Lists the word notes added on the play tab. A long press deletes one; the menu clears them all.
 */
public class NotepadActivity extends ListActivity
{
	private List<Note> notes;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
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
		notes = NoteFactory.getInstance(this).getAllNotes();
		List<String> lines = new LinkedList<String>();
		for(Note note : notes)
		{
			// For example, a note with word cat and translation chat shows as "cat : chat".
			lines.add(note.getWord() + " : " + note.getTranslation());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.notepad_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.notepad_menu_delete)
		{
			// Rows and notes share indexes because refreshList builds them from the same list.
			Note note = notes.get(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
			// Deletion is by word, so every note with that word goes; with cat/chat and cat/Katze
			// stored, deleting either row removes both, as NoteFactoryTest checks.
			NoteFactory.getInstance(this).deleteNote(note.getWord());
			refreshList();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.notepad_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.notepad_menu_clear)
		{
			// False when nothing was stored, which shows the failure text.
			boolean cleared = NoteFactory.getInstance(this).deleteNotes();
			Toast.makeText(this, cleared ? R.string.clear_success : R.string.clear_failed, Toast.LENGTH_SHORT).show();
			refreshList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
