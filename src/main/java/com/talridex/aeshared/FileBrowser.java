/*
 * Lets the user walk the device's directory tree in a ListView that shows only subdirectories,
 * while a text view shows the current path. All navigation goes through navigateTo, which falls
 * back to the root for anything that is not a directory. It relists the contents and rebuilds the
 * list, keeping currentDir, items and the path text in step. Item clicks lead back into
 * navigateTo, either directly or through navigateUp.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileBrowser {
    private Context context;
    ListView listView;
    TextView pathText;
    private File currentDir;
    private List<String> items = new ArrayList<>();

    public FileBrowser(Context context, View view, String initialDirPath) {
        // Gives currentDir a value before navigateTo first runs, since populateList reads it.
        currentDir = new File("/");
        this.context = context;
        listView = view.findViewById(ViewIds.fileList);
        pathText = view.findViewById(ViewIds.currentPathText);

        File initialDir = new File(initialDirPath);
        navigateTo(initialDir);

    }
    public String getCurrentPath()
    {
        return currentDir.getAbsolutePath();
    }

    // List the subdirectories of a specific directory
    private void populateList(File[] files) {
        try {
            // The same list is cleared and refilled, and the new adapter is bound to it.
            items.clear();

            // Short pause before filling the list
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Only directories are listed, each prefixed with "<dir> " (six
                        // characters); the click handler strips it with substring(6).
                        items.add("<dir> " + file.getName());
                    }
                }

                // Sort the list alphabetically
                Collections.sort(items, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        // Every entry shares the same prefix, so the order follows the names,
                        // ignoring case.
                        return a.compareToIgnoreCase(b); // Case-insensitive comparison
                    }
                });
            }

            // Add "Directory up" option
            if (currentDir.getParent() != null) {
                // Inserted after sorting so it always stays on top, and added only when a parent
                // exists, so it is absent at the root.
                items.add(0, "<Directory up>");
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, LayoutIds.fileListItem, items);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // For an ArrayAdapter the item id equals its position, so it indexes items
                    // directly.
                    String selectedItem = items.get((int) id);
                    if (selectedItem.equals("<Directory up>")) {
                        // Navigate to the parent directory
                        navigateUp();
                    } else {
                        // Navigate to selected directory
                        String subdirName = selectedItem.startsWith("<dir> ") ? selectedItem.substring(6) : selectedItem;
                        String subdirPath = currentDir.getAbsolutePath() + "/" + subdirName;

                        File newDir = new File(subdirPath);
                        navigateTo(newDir);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    // Navigate to a specific directory
    private void navigateTo(File directory) {
        // Missing paths and plain files fall back to the root directory.
        if (directory.isDirectory()) {
            currentDir = directory;
            // listFiles can return null for an unreadable directory; populateList then shows at
            // most the up entry.
            File[] files = currentDir.listFiles();
            populateList(files);
        } else {
            currentDir = new File("/");
            File[] files = currentDir.listFiles();
            populateList(files);
        }

        // Update the path TextView with the current directory path
        pathText.setText(currentDir.getAbsolutePath());
    }

    // Navigate up to the parent directory
    private void navigateUp() {
        // Does nothing at the root, where there is no parent.
        if (currentDir.getParent() != null) {
            File parentDir = currentDir.getParentFile();
            navigateTo(parentDir);
        }
    }
}
