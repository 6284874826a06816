/*
 * Hosts media list fragments in a single container and offers an action-bar search field that
 * swaps in a search results fragment. The album selection is kept in two static fields, which are
 * written to and read back from the instance-state bundle. Each resume shows the initial media
 * list fragment through showFragment without a back-stack entry. Search results go through
 * replaceFragment instead: it commits with a 1 ms delay on the UI handler and adds a back-stack
 * entry.
 */
package com.talridex.aeshared;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class MediaTypePickerActivity extends FragmentActivity {

    /**
     * Static, so the value is shared by every instance and outlives the activity; the bundle keys
     * "selectedalbum" and "selectedalbumname" carry both fields across recreation.
     */
    public static String selectedAlbum = null;
    public static String selectedAlbumName = null;

    /**
     * A Handler created with no arguments binds to the Looper of the thread constructing the
     * activity, so the delayed transactions run on that thread.
     */
    private Handler uiHandler = new Handler();


    /**
     * Builds the fragment for the id and replaces the container's contents without a back-stack
     * entry; an id with no fragment leaves the container unchanged.
     */
    public void showFragment(int fragmentId, Bundle args) {
        Fragment newFragment = createFragment(fragmentId);

        if (newFragment != null) {
            // Pass any arguments to the fragment
            if (args != null)
                newFragment.setArguments(args);

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(ViewIds.fragment_container, newFragment).commit();
        }
    }

    /**
     * Passing moveToLeft as true adds the replacement to the back stack, so Back returns to the
     * previous fragment. Exceptions during the transaction are swallowed, and the current fragment
     * then stays.
     */
    public void replaceFragment(final Fragment fragment, boolean moveToLeft) {
        // Run after a 1 msec delay
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    // Put the fragment into the fragment container,
                    // and add the transaction to the back stack if specified
                    transaction.replace(ViewIds.fragment_container, fragment);

                    if (moveToLeft)
                        transaction.addToBackStack(null);

                    // Commit the transaction
                    transaction.commit();
                } catch (Exception ex) {

                }
            }
        };

        // Posting defers the transaction until after the current callback has returned.
        uiHandler.postDelayed(r, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the static selection on recreation; onRestoreInstanceState reads the same keys
        // again later.
        if (savedInstanceState != null) {
            selectedAlbum = savedInstanceState.getString("selectedalbum");
            selectedAlbumName = savedInstanceState.getString("selectedalbumname");
        }

        setContentView(LayoutIds.media_type_picker);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(LayoutIds2.layoutId, menu);
        final SearchView searchView = (SearchView) menu.findItem(ViewIds.search).getActionView();
        searchView.setQueryHint(getString(StringIds.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                try {
                    searchView.clearFocus();

                    Fragment newFragment = new SearchResultsFragment();

                    Bundle args = new Bundle();
                    // The query reaches the results fragment as the "search" argument.
                    args.putString("search", s);

                    newFragment.setArguments(args);

                    replaceFragment(newFragment, true);
                } catch (Exception ex) {
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does nothing; a search starts only on submit.
                return true;
            }
        });

        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedAlbum = savedInstanceState.getString("selectedalbum");
            selectedAlbumName = savedInstanceState.getString("selectedalbumname");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume replaces the container's current fragment with the first media list.
        openInitialFragment(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("selectedalbum", selectedAlbum);
        outState.putString("selectedalbumname", selectedAlbumName);
        super.onSaveInstanceState(outState);
    }

    private Fragment createFragment(int fragmentId) {
        Fragment newFragment = null;

        // Ids 0 and 1 both give a MediaListFragment; any other id gives null.
        switch (fragmentId) {
            case 0:
            case 1:
                newFragment = new MediaListFragment();
        }

        return newFragment;
    }

    /**
     * Opens the initial fragment for this activity
     *
     * @param initialChoice fragment id; negative values are treated as 0
     */

    private void openInitialFragment(int initialChoice) {
        try {
            int targetFragment = 0;

            if (initialChoice >= 0)
                targetFragment = initialChoice;

            showFragment(targetFragment, new Bundle());
        } catch (Exception ex) {
            // A failure is only logged, and the container keeps whatever it showed before.
            Log.e("AppLog", "EXCEPTION! " + ex.getMessage());
        }
    }

}
