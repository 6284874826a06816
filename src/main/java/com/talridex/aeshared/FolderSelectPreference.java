/*
 * A preference dialog for choosing the storage root under which a SoundFonts folder is kept. When
 * the dialog opens, onBindDialogView shows the current folder and fills a list with candidate
 * roots: the parent of the app's main directory plus each external files directory. Tapping a root
 * calls setSoundFontFolder, which makes the SoundFonts subfolder, saves and reports that path, and
 * closes the dialog. The dialog fills the screen and has no positive button, so a list tap is the
 * only way to choose.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderSelectPreference extends DialogPreference {
    private String folderPath;
    private Context context;

    private String defaultValue;

    private View dialogView;

    public FolderSelectPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Reads the raw android:defaultValue string from the XML attributes; it becomes the
        // fallback for getPersistedString when the dialog is bound.
        defaultValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
        setDialogTitle(context.getString(StringIds.Cc));
    }

    private void setSoundFontFolder(String sFolderPath)
    {
        AE5MobileActivity.appendErrorLog("Set new soundfont folder to "+sFolderPath);

        // Directory contents are logged only for diagnosis; listFiles returns null for an
        // unreadable or missing path, so the loop is skipped then.
        File fs[] = new File(sFolderPath).listFiles();
        if (fs != null) {
            AE5MobileActivity.appendErrorLog(sFolderPath+" files:");
            for (int i = 0; i < fs.length; i++) {
                AE5MobileActivity.appendErrorLog(fs[i].getAbsolutePath() + ", readable = " + fs[i].canRead() + ", writable = " + fs[i].canWrite() + ", isDir = " + fs[i].isDirectory());
            }
        }

        String newPath = sFolderPath + "/AudioEvolution/SoundFonts";
        File newDir = new File(newPath);
        AE5MobileActivity.appendErrorLog("newPath = " + newPath);
        AE5MobileActivity.appendErrorLog("exists = " + newDir.exists());
        // An existing folder is accepted as is; otherwise mkdirs must create every missing level.
        // Either way the full subfolder path, not the chosen root, is what gets persisted.
        if (newDir.exists() || newDir.mkdirs())
        {
            AE5MobileActivity.appendErrorLog("Good: setting path");
            persistString(newPath);
            callChangeListener(newPath);
            // The dialog is closed only on success; on failure it stays open after the toast so
            // another root can be tried.
            getDialog().dismiss();
        } else
        {
            AE5MobileActivity.appendErrorLog("Error creating soundfont directory: exists = " + newDir.exists() );
            final String sAlertMessage = "Error creating soundfont directory " + newPath;
            AppToast.makeText(context, sAlertMessage, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onBindDialogView(View view) {

        super.onBindDialogView(view);

        // An empty persisted value falls back to the app's soundfont directory, if there is one,
        // so the label shows a real path.
        folderPath = getPersistedString(defaultValue);
        if (folderPath.length() == 0) {
            File sfFolder = Import.getSoundFontsDirectory(this.context);
            if (sfFolder!=null)
                folderPath = sfFolder.getAbsolutePath();
        }

        // dialogView is set in onCreateDialogView, which DialogPreference runs before binding, so
        // it is non-null here.
        TextView folderTextview = dialogView.findViewById(ViewIds.G0);
        folderTextview.setText(this.context.getString(StringIds.Z8) + ": " + folderPath);
        folderTextview.setPadding(5, 0, 0, 30);
        ListView list= view.findViewById(ViewIds.h0);

        // Collect the candidate storage folders to choose from.
        final List<String> folders = new ArrayList<>();

        File externalMediaDir = new File(AE5MobileActivity.getAudioEvolutionDir(true));
        // The first entry is the parent of the app's main directory, added before any external
        // directories.
        folders.add(externalMediaDir.getParent());

        File[] dirs = this.context.getExternalFilesDirs(null);

        if (dirs != null)
        {
            for (int i=0; i < dirs.length; i++) {
                File dir = dirs[i];
                if (dir == null)
                    continue;

                // Paths containing "emulated/0" are skipped, so only volumes other than the
                // primary emulated storage are added from this array; null entries (unmounted
                // volumes) were skipped just above.
                if (!dir.getAbsolutePath().contains("emulated/0"))
                {
                    // A trailing "/files" is cut off (6 characters), e.g.
                    // ".../Android/data/pkg/files" becomes ".../Android/data/pkg".
                    if (dir.getAbsolutePath().endsWith("/files"))
                        folders.add(dir.getAbsolutePath().substring(0, dir.getAbsolutePath().length() -6));
                    else
                        folders.add(dir.getAbsolutePath());
                }
            }
        }

        // create adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter(context, LayoutIds.j, folders);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // ArrayAdapter uses the position as the item id, so id indexes straight into
                // folders.
                String selectedPath = folders.get((int) id);
                AE5MobileActivity.appendErrorLog("Trying to set new soundfont directory to " + selectedPath);

                setSoundFontFolder(selectedPath);
            }
        });
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialogView = inflater.inflate(LayoutIds.q, null);
        return dialogView;
    }

    @SuppressLint("NewApi")
    @Override
    protected void showDialog(Bundle state)
    {
        super.showDialog(state);
        // Let the dialog fill the screen and hide its positive button.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The current window attributes are copied first so that only the width and height change
        // to full screen.
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setTitle(context.getString(StringIds.rc));
        // The positive button is hidden because a tap on a list entry does the selection.
        View btn=((AlertDialog)this.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        if(btn != null)
            btn.setVisibility(View.GONE);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }
}
