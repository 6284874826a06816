/*
 * Matches media titles to index letters by comparing MediaStore audio sort keys instead of raw
 * strings.
 */
package com.talridex.aeshared;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

public class MediaAlphabetIndexer extends AlphabetIndexer {

    @Override
    protected int compare(String word, String letter) {

        String k1 = MediaStore.Audio.keyFor(word);

        String k2 = MediaStore.Audio.keyFor(letter);

        // A key that starts with the letter's key counts as equal, placing the word in that
        // section.
        if (k1.startsWith(k2)) return 0;

        final int comparison = k1.compareTo(k2);

        return comparison;
    }

    MediaAlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {

        super(cursor, sortedColumnIndex, alphabet);
    }

}
