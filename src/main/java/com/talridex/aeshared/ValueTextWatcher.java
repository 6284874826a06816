/*
 * Stores the CC number typed into one action row of CommandAdapter, keyed by the adapter's mode
 * and the row index. CommandAdapter.getView creates one watcher per bind and first removes the
 * previous watcher from the same field.
 */
package com.talridex.aeshared;

import android.text.Editable;
import android.widget.EditText;

class ValueTextWatcher extends RemoteControlDialog.CommandAdapter.IndexedTextWatcher {


    final RemoteControlDialog.CommandAdapter adapter;
    final EditText text;

    public void afterTextChanged(Editable s) {

        try {
            String eString = s.toString();
            if (eString.length() > 0) {
                // Four or more characters, empty text or text that does not parse all set the
                // row's CC to -1. Values above 127 are clamped, and the field is rewritten to
                // "127", which runs this method again with valid text; "300" therefore ends as
                // 127.
                if (eString.length() >= 4)
                    adapter.dialog.remoteSetup.setCCNr(adapter.mode, index, -1);
                else {
                    try {
                        int newCC = Integer.parseInt(eString);
                        if (newCC > 127)
                        {
                            newCC = 127;
                            text.setText("127");
                        }

                        if (index >= 0  && index < adapter.actions.size())
                            adapter.dialog.remoteSetup.setCCNr(adapter.mode, index, newCC);
                    } catch (NumberFormatException ex) {
                        adapter.dialog.remoteSetup.setCCNr(adapter.mode, index, -1);
                    }
                }
            }
            else
                adapter.dialog.remoteSetup.setCCNr(adapter.mode, index, -1);
        } catch (Exception ex) {
            MiscGui.ShowException("ccEditText", ex, true);
        }

    }

    ValueTextWatcher(RemoteControlDialog.CommandAdapter a, int i, EditText t){
        // IndexedTextWatcher is an inner class of CommandAdapter, so its constructor needs the
        // adapter as its enclosing instance.
        a.super(i);
        adapter = a;
        text = t;
    }
}
