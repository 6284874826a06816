package com.talridex.aeshared;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.SamplePiece;
import java.lang.ref.WeakReference;

// Timeline view: piece dialogs and the wiring of the timeline toolbar buttons.
public class TimeLineDisplay extends IDisplay implements TrackViewListener {
    /**
     * Track indices bounding the range; checkRange clamps only the non-negative ones.
     */
    private int beginRangeTrack, endRangeTrack;

    private boolean hasPendingChange;

    private int lastVisibleX, lastY;
    private double scrollPosition;
    private float[] pointCoords;
    private ImageButton moreButton;
    int scrollOffset;

    double zoomFactor;
    MarkerController markerController;
    public RadioButton moveModeButton;
    RadioButton drawModeButton, splitModeButton, rangeModeButton, deleteModeButton;
    ImageButton selectModeButton, splitButton, deleteButton, autoModeButton, modeButton;
    final long initialTime;

    final WeakReference<AE5MobileActivity> activityRef;
    /**
     * Alt (auto) mode flag, toggled by autoModeButton, which changes how draw, split and delete
     * behave.
     */
    boolean altMode;
    boolean deleteMode;
    boolean selectMode;
    /**
     * Index into the tracks, continuing into the bus channels while alt mode is on; -1 means no
     * track.
     */
    int selectedTrack;

    /**
     * Edit mode wires the toggle buttons for delete, select and follow, which are left unwired
     * otherwise.
     */
    boolean editMode;
    int editValue;
    boolean drawGuides;
    /**
     * On/off state of the split button when it acts as a toggle.
     */
    boolean isDirty;

    /**
     * Asks for the repeat parameters of the given piece. The count and the guide choice are read
     * back by FadeClickListener when OK is pressed.
     */
    void showRepeatPieceDialog(final SamplePiece selectedSamplePiece) {
        // Show dialog for parameters
        final LayoutInflater factory = LayoutInflater.from(activityRef.get());
        final View view = factory.inflate(LayoutIds.repeatPieceDialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle(activityRef.get().getString(StringIds.repeatPieceTitle));
        builder.setView(view);
        final AlertDialog d = builder.create();

        // The dialog window uses the window animations of ResourceIds.resIdPrimary.
        d.getWindow().setWindowAnimations(ResourceIds.resIdPrimary);

        final Button okButton = (Button) view.findViewById(ViewIds.okButton);
        Button cancelButton = (Button) view.findViewById(ViewIds.cancelButton);
        EditText editBox = ((EditText) view.findViewById(ViewIds.valueEdit));
        CheckBox drawGuidesCheckbox = (CheckBox) view.findViewById(ViewIds.drawGuidesCheckBox);
        CheckBox drawNoGuidesCheckbox = (CheckBox) view.findViewById(ViewIds.noGuidesCheckBox);

        // A null locale means no localization, so the count is shown as plain ASCII digits.
        editBox.setText(String.format((java.util.Locale) null, "%d", editValue));
        drawGuidesCheckbox.setChecked(drawGuides);
        // The two checkboxes start as exact opposites, based on drawGuides.
        drawNoGuidesCheckbox.setChecked(!drawGuides);

        // The dialog is handed to the listener so it can dismiss it after applying the values.
        okButton.setOnClickListener(new FadeClickListener(this, selectedSamplePiece,
                    editBox, drawGuidesCheckbox, drawNoGuidesCheckbox, d));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }


    @Override
    public boolean allowPaste() {
        boolean somePieceSelected = CoreFactory.getCurrentProject().getClipboard().size() > 0;
        // Paste needs a non-empty clipboard and no active prompt-free recording. Range and move
        // modes always allow it; draw and select modes only do so outside alt mode.
        return ((somePieceSelected) && !AudioPlayer.canRecordWithoutPrompt()) &&
                (((displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.SELECT_MODE) && !altMode) || displayHelper == DisplayCommon.EditToolMode.RANGE_MODE ||
                    displayHelper == DisplayCommon.EditToolMode.MOVE_MODE);
    }

    /**
     * Clamps the range track indices to the last existing track. With 5 tracks, 7 becomes 4.
     * Negative values are left as they are. With no tracks, a non-negative index becomes -1.
     */
    public void checkRange() {
        int numTracks = CoreFactory.getCurrentProject().getTimeLineTracks().size();
        if (beginRangeTrack >= 0 && beginRangeTrack >= numTracks)
            beginRangeTrack = numTracks -1;
        if (endRangeTrack >= 0 && endRangeTrack >= numTracks)
            endRangeTrack = numTracks -1;
    }

    @Override
    public void createTopButtons() {

        createToolbarButtons();

        // The save button is enabled only while the project has unsaved changes.
        enableButtons(!CoreFactory.getCurrentProject().getDocumentState().isSaved());

        GetSaveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A click on save does nothing while prompt-free recording is possible.
                    if (AudioPlayer.canRecordWithoutPrompt()) {
                        return;
                    }
                    // Input monitoring is disarmed before the project is written.
                    MonitorControl.disarmWithMessage();

                    saveProject();
                } catch (Exception e) {
                }
            }
        });

        // ----
        View button = moveModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoMoveMode();

                        MiscGui.showFirstTimeText("ScrollModeHint", StringIds.scrollModeHint);
                    } catch (Exception e) {
                        MiscGui.ShowException("in MoveButton onClick", e, true);
                    }
                }
            });
        }

        // ----
        button = modeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The selected state of modeButton is the only record of scroll mode. Each
                        // click flips it and swaps the icon to match.
                        if (modeButton.isSelected()) {
                            modeButton.setSelected(false);
                            modeButton.setImageResource(DrawableIds.scrollModeOff);
                        } else {
                            modeButton.setSelected(true);
                            modeButton.setImageResource(DrawableIds.scrollModeOn);

                            // Only show this hint once the first-time-use flag has been stored
                            if (PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity)
                                    .contains("FirstTimeUse4.9.8.9"))
                                MiscGui.showFirstTimeText("ScrollMode2Hint", StringIds.scrollMode2Hint);

                        }

                        // The timeline is redrawn in both cases so it reflects the new scroll
                        // mode.
                        redrawTimeLine(true);
                    } catch (Exception e) {
                        MiscGui.ShowException("in ScrollButton onClick", e, true);
                    }
                }
            });
        }

        // ----
        button = drawModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoDrawMode();

                        // The hint depends on alt mode because draw mode behaves differently
                        // there.
                        if (!altMode)
                            MiscGui.showFirstTimeText("EditModeHint", StringIds.editModeHint);
                        else MiscGui.showFirstTimeText("AutoEditModeHint", StringIds.autoEditModeHint);
                    } catch (Exception e) {
                        MiscGui.ShowException("in EditButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = splitModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoSplitMode();
                        // Split mode hints are shown only outside edit mode; alt mode gets its own
                        // hint.
                        if (!editMode) {
                            if (!altMode)
                                MiscGui.showFirstTimeText("SplitModeHint", StringIds.splitModeHint);
                            else MiscGui.showFirstTimeText("AutoMoveModeHint", StringIds.autoMoveModeHint);
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("in SplitButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = splitButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Behaviour 0 makes the split button a toggle for split mode, with isDirty
                        // holding its on/off state. Any other value splits the selected clips at
                        // once.
                        if (getSplitButtonBehaviour() == 0) {
                            isDirty = !isDirty;
                            if (isDirty) {
                                DoSplitMode();
                                MiscGui.showFirstTimeText("SplitModeHint2", StringIds.splitModeHint2);
                            } else {
                                // The button icon is updated before returning to move mode, so the
                                // toggle shows as off.
                                updateSplitButton();
                                DoMoveMode();
                            }
                        } else {
                            splitSelectedClips();
                        }
                    } catch (Exception e) {

                        MiscGui.ShowException("in SplitButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = deleteModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoDeleteMode();

                        // Alt mode has its own delete hint, and the plain delete hint is shown
                        // only outside edit mode.
                        if (altMode)
                            MiscGui.showFirstTimeText("AutoDeleteModeHint", StringIds.autoDeleteModeHint);
                        else if (!editMode)
                            MiscGui.showFirstTimeText("DeleteHint", StringIds.deleteHint);
                    } catch (Exception e) {
                        MiscGui.ShowException("in DeleteButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        if (editMode) {
            ImageButton deleteButton = this.deleteButton;
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The delete button toggles delete mode, and turning it off goes back
                            // to move mode. It is wired only in edit mode.
                            deleteMode = !deleteMode;
                            if (deleteMode) {
                                DoDeleteMode();
                            } else {
                                updateDeleteButton();
                                DoMoveMode();
                            }

                            if (!altMode)
                                MiscGui.showFirstTimeText("DeleteHint", StringIds.deleteHint);
                        } catch (Exception e) {
                            MiscGui.ShowException("in m_selectButtonV5 onClick", e, true);
                        }
                    }
                });

            }
        }

        // ----
        ImageButton moreButton = this.moreButton;
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnShowListOfItemsThatDoNotHaveAnIcon();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick More button", e, true);
                    }
                }
            });

        }

        // ----
        ImageButton autoButton = this.autoModeButton;
        if (autoButton != null) {
            autoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Alt mode forces draw mode, and leaving it forces move mode. Icons and
                        // the left pane are refreshed afterwards to match.
                        altMode = !altMode;

                        if (altMode) {
                            autoModeButton.setImageResource(DrawableIds.autoModeOn);

                            if (drawModeButton != null)
                                drawModeButton.setChecked(true);

                            // Range selection is switched off in alt mode. A layout without
                            // rangeModeButton uses followButton in edit mode; there the clip
                            // selection is cleared and the range, split and select buttons are
                            // disabled instead.
                            if (rangeModeButton != null)
                                rangeModeButton.setEnabled(false);
                            else if (editMode && followButton != null) {
                                EditController.clearAllSelected();
                                setRangeButtonEnabled(false);
                                setSplitButtonEnabled(false);
                                setSelectButtonEnabled(false);
                            }

                            // The mode is switched before the icons are updated, so the icons
                            // reflect draw mode.
                            DoDrawMode();

                            updateDrawModeButton();
                            updateSplitButtonIcon();
                            redrawTimeLine(true);

                            // selectedTrack indexes the tracks first and then the bus channels.
                            // With 4 tracks and 2 buses, 5 maps to bus 5 - 4 = 1. Any other value,
                            // such as -1, only refreshes the mixer channel.
                            if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())
                                activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getChannel(), false);
                            else if (selectedTrack >= CoreFactory.getTracks().size() && selectedTrack < CoreFactory.getTracks().size() + CoreFactory.getCurrentProject().getBusChannels().size()) {
                                activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getCurrentProject().getBusChannels().
                                        get(selectedTrack - CoreFactory.getTracks().size()), true);
                            } else
                                activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
                        } else {
                            autoModeButton.setImageResource(DrawableIds.autoModeOff);

                            if (rangeModeButton != null)
                                rangeModeButton.setEnabled(true);
                            else if (editMode && followButton != null) {
                                // Restores those buttons. Split is enabled when it acts as a mode
                                // toggle, or when there are selected clips to split right away.
                                setRangeButtonEnabled(true);

                                setSelectButtonEnabled(true);

                                setSplitButtonEnabled((getSplitButtonBehaviour() == 0) || EditController.hasSelectedClips());
                            }

                            // make sure the selectedTrack is reasonable
                            if (selectedTrack >= CoreFactory.getTracks().size()) {
                                if (CoreFactory.getTracks().size() > 0)
                                    selectedTrack = CoreFactory.getTracks().size() - 1;
                                else selectedTrack = -1;
                            }

                            // The mode is switched back before the icons are updated and the move
                            // button is checked.
                            DoMoveMode();

                            updateDrawModeButton();
                            updateSplitButtonIcon();

                            if (moveModeButton != null)
                                moveModeButton.setChecked(true);

                            redrawTimeLine(true);

                            if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())
                                activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getChannel(), false);
                            else
                                activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("in AutoButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = rangeModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoRangeMode();

                        MiscGui.showFirstTimeText("RangeModeHint", StringIds.rangeModeHint);

                    } catch (Exception e) {
                        MiscGui.ShowException("in RangeButton onClick", e, true);
                    }
                }
            });
        } else if (editMode) {
            View button5 = followButton;
            if (button5 != null) {
                button5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // In edit mode without a range mode button, the follow button doubles
                            // as the range mode toggle.
                            followEnabled = !followEnabled;

                            if (followEnabled) {
                                DoRangeMode();
                            } else {
                                updateFollowButton();
                                DoMoveMode();
                            }

                            MiscGui.showFirstTimeText("RangeModeHint", StringIds.rangeModeHint);

                        } catch (Exception e) {
                            MiscGui.ShowException("in RangeButtonV5 onClick", e, true);
                        }
                    }
                });

            }
        }

        // ----
        if (editMode) {
            ImageButton selectButton = selectModeButton;
            if (selectButton != null) {
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Select mode is a toggle that is wired only in edit mode. Turning it
                            // off goes back to move mode.
                            selectMode = !selectMode;
                            if (selectMode) {
                                enterSelectMode();
                            } else {
                                updateSelectButton();
                                DoMoveMode();
                            }

                            if (!altMode)
                                MiscGui.showFirstTimeText("SelectModeHint", StringIds.selectModeHint);
                        } catch (Exception e) {
                            MiscGui.ShowException("in m_selectButtonV5 onClick", e, true);
                        }
                    }
                });

            }
        }

        // ----
        button = cutButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnCut(true, false);
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Cut", e, true);
                    }
                }
            });
            // copyButton and pasteButton are used without a null check, so they must exist
            // whenever cutButton does.
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnCopy();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Copy", e, true);
                    }
                }
            });
            pasteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Pastes at the transport cursor position into the selected track.
                        OnPaste(true, false, CoreFactory.getCurrentProject().getTransport().getCursor().getPosition(), selectedTrack, false);
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Paste", e, true);
                    }
                }
            });
        }
        button = undoButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoUndo();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Undo", e, true);
                    }
                }
            });
            // redoButton is used without a null check, so it must exist whenever undoButton does.
            redoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoRedo();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Redo", e, true);
                    }
                }
            });
        }

        // ----
        View listOItemsButton = scrollLeftButton;
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        addLocator();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick add marker button", e, true);
                    }
                }
            });
        }

        // ----
        listOItemsButton = scrollRightButton;
        // This button opens the tempo dialog.
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showTempoDialog();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick m_tempoButton", e, true);
                    }
                }
            });
        }

        // ----
        listOItemsButton = selectAllButton;
        // This button opens the preferences or the upgrade screen.
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activityRef.get().openPrefsOrUpgrade();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick m_settingsButton", e, true);
                    }
                }
            });
        }

        // ----
        button = loopButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoLoop();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick loop button", e, true);
                    }
                }
            });
        }

        // ----
        final TimeLineDisplay d = this;

        // This button opens the jump-to-marker dialog.
        listOItemsButton = zoomOutButton;
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DisplayCommon.showJumpToMarkerDialog(d);
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick jump button", e, true);
                    }
                }
            });
        }

        // ----
        button = zoomInButton;
        // This button runs the grid action; any exception from it is dropped without a message.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MiscGui.OnGrid();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
