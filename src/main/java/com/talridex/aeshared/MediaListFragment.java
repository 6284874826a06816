/*
 * Shows the device's music as a scrolling two-line list of title and artist, read through the
 * media content provider. queryTracks supplies the cursor, and a subclass can override it to
 * narrow the rows. onCreateView hands that cursor to a SimpleCursorAdapter and keeps it in
 * shownCursor, and onDestroyView closes it, so each created view owns exactly one cursor. A tap
 * moves the same cursor to the tapped row, reads the file path column, and returns it to the
 * hosting activity as a successful result before finishing it.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.Fragment;

/**
 * Lists the music of the media database by title. Picking an entry ends the picker with the
 * entry's file path as "FileName".
 */
public class MediaListFragment extends Fragment {

    /** The cursor behind the current list view, closed when that view is destroyed. */
    private Cursor shownCursor;

    /** The media database rows to list: all music. */
    Cursor queryTracks() {
        // The _ID column is in the projection because CursorAdapter needs a column named _id. DATA
        // is requested only for the click handler, which reads the file path from it. Sorting by
        // TITLE_KEY orders by the provider's collation key for titles rather than by the raw title
        // text.
        return getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(getActivity());
        final Cursor cursor = queryTracks();
        // The cursor is stored before the null check, so onDestroyView sees null as well when the
        // query fails and has nothing to close.
        shownCursor = cursor;
        // A null cursor, which ContentResolver.query can return, leaves an empty list with no
        // adapter and no click handling.
        if (cursor == null)
            return list;
        // Flags 0 turn off the adapter's automatic requery. The adapter never closes this cursor
        // itself; onDestroyView does.
        list.setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, cursor,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
        list.setFastScrollEnabled(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shares this cursor and may have left it on another row while binding
                // views, so it is moved to the tapped position before the column is read.
                cursor.moveToPosition(position);
                Intent result = new Intent();
                // getColumnIndexOrThrow throws if a subclass's query leaves out the DATA column.
                result.putExtra("FileName", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be created again later, which replaces shownCursor, so each cursor is
        // closed only when its own view goes.
        if (shownCursor != null) {
            shownCursor.close();
            shownCursor = null;
        }
    }
}
