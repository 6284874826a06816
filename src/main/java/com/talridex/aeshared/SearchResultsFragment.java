/*
 * Narrows MediaListFragment's list to music whose title, artist or album contains the text in the
 * "search" fragment argument. Only queryTracks is overridden, so listing, picking and cursor
 * closing work exactly as in the parent.
 */
package com.talridex.aeshared;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Lists the music whose title, artist or album contains the "search" argument.
 */
public class SearchResultsFragment extends MediaListFragment {

    @Override
    Cursor queryTracks() {
        // The text goes in as a bound selection argument, not spliced into the SQL. For example
        // "bach" becomes "%bach%", which matches a title such as "Bachelor". A % or _ typed by the
        // user still acts as a LIKE wildcard.
        String like = "%" + getArguments().getString("search") + "%";
        // The projection and sort order must stay the same as the parent's, because the inherited
        // adapter and click handler read TITLE, ARTIST, DATA and _ID.
        return getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR "
                        + MediaStore.Audio.Media.ARTIST + " LIKE ? OR " + MediaStore.Audio.Media.ALBUM + " LIKE ?)",
                new String[]{like, like, like}, MediaStore.Audio.Media.TITLE_KEY);
    }
}
