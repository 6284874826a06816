/*
 * Shows a two-table picker in which the left table lists effect categories and the right lists the
 * effects of the chosen one, then inserts the clicked effect into a slot of a track or bus. show()
 * builds the dialog and calls fillCategories, which restores the last used category.
 * selectCategory marks the row, stores its index in selectedCategory and calls fillFxInCategory,
 * which builds effect rows from getFxInCategory. Clicking an effect row inserts it through the
 * AudioBus with monitoring paused, moves it to the front of the recent-effects preference,
 * notifies the listener and dismisses the dialog. The dialog field must be set by show() before
 * any effect row can be clicked.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.InsertType;
import com.talridex.aenative.Track;
import com.talridex.aenative.eXtreamInsert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * A dialog to pick an effect for a track, bus or send
 * Allows browsing by category 
 *
 */
public class EffectPickerDialog {

	/**
	 * Passed to Misc.getAudioBus2 and used by getSelectedTrack to index CoreFactory.getTracks();
	 * also used when checking whether a reverb is already on another track.
	 */
	private int trackIndex;
	private int busIndex;
	/**
	 * When true, the "Fx Send" entry is left out, last-used BufferDuplicator ids are skipped and
	 * getSelectedTrack returns null, so the stereo checks are bypassed.
	 */
	private boolean isSendBus;
	private AE5MobileActivity activity;
	/**
	 * Slot coordinates handed to AddFxSend or SetInsertFx and then to the listener.
	 */
	private int trackNumber;
	private int slotNumber;
	private OnEffectInsertedListener listener;
	/**
	 * Row index in the category table, which doubles as an FxCategory ordinal; -1 until a category
	 * has been selected.
	 */
	private int selectedCategory = -1;
	/**
	 * Created in show(); the effect click handler dismisses it after a completed pick.
	 */
	private AlertDialog dialog = null;

	/**
	 * Called only when the bus returned a non-null Insert for the picked effect.
	 */
	interface OnEffectInsertedListener {
		void onEffectInserted(int trackNumber, int slotNumber);
	}

	EffectPickerDialog(AE5MobileActivity _activity, int _trackIndex,
			int _busIndex, boolean _isSendBus, int _trackNumber,
			int _slotNumber, OnEffectInsertedListener _listener) {
		this.activity = _activity;
		this.trackIndex = _trackIndex;
		this.busIndex = _busIndex;
		this.isSendBus = _isSendBus;
		this.trackNumber = _trackNumber;
		this.slotNumber = _slotNumber;
		this.listener = _listener;
	}

	/**
	 * Rebuilds the category table in getCategoryNames order, so row index equals the FxCategory
	 * ordinal, then selects one category, which in turn fills the effect table.
	 */
	private void fillCategories(final View root) {
		final TableLayout l = (TableLayout) root
				.findViewById(ViewIds.categoryTable);
		l.removeAllViews();

		final ArrayList<String> categoryNames = this.getCategoryNames();

		for (int index = 0; index < categoryNames.size(); index++) {
			final TableRow row = new TableRow(activity);
			row.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			final TextView name = new TextView(activity);
			name.setText(categoryNames.get(index));
			name.setTextSize(22);
			name.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			name.setTextColor(activity.getResources().getColorStateList(
					ResourceIds.firstResId));
			name.setBackgroundResource(DrawableIds.listItemBackground);
			row.addView(name);

			l.addView(row, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (categoryNames.size() > 0) {
						selectCategory(root, (TableRow) v,
								categoryNames);
					}
				}
			});
		}

		// The saved value is a category display name, not an index; if nothing is saved the first
		// row (All) is selected, and if the saved name matches no row nothing is selected and the
		// effect table is not filled.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String lastUsedCategory = prefs.getString(
				"LastUsedCategory", "");
		if (lastUsedCategory != null && lastUsedCategory.length() > 0) {
			for (int index = 0; index < categoryNames.size(); index++) {
				if (categoryNames.get(index).contentEquals(lastUsedCategory)) {
					selectCategory(root, (TableRow) l.getChildAt(index),
							categoryNames);
					break;
				}
			}
		} else if (categoryNames.size() > 0) {
			selectCategory(root, (TableRow) l.getChildAt(0),
					categoryNames);
		}
	}

	/**
	 * Pairs the plugin id passed to the audio engine with the name shown in the list.
	 */
	final static class EffectEntry {
		String effectId;
		String displayName;

		EffectEntry(String _effectId, String _displayName) {
			this.effectId = _effectId;
			this.displayName = _displayName;
		}
	}

	/**
	 * Linear search by exact id; a missing id is logged and returns null, which callers add to the
	 * list and fillFxInCategory later skips.
	 */
	private EffectEntry findFx(String effectId,
			ArrayList<EffectEntry> allEffects) {
		for (EffectEntry entry : allEffects) {
			if (entry.effectId.contentEquals(effectId)) {
				return entry;
			}
		}

		Progress.appendErrorLog("Fx not found! " + effectId);
		return null;
	}

	/**
	 * category is used as an FxCategory ordinal, so -1 or a too-large value throws
	 * ArrayIndexOutOfBoundsException, which the catch in fillFxInCategory reports.
	 */
	private ArrayList<EffectEntry> getFxInCategory(int category) {
		FxCategory selectedCategory = FxCategory.values()[category];

		ArrayList<String> fxNames = new ArrayList<String>();
		// buildPluginList fills fxNames and returns the ids; the loop below pairs them by
		// position, so name i belongs to id i.
		ArrayList<String> effectsIds = InsertSlots.buildPluginList(fxNames);

		// The send pseudo-effect uses id BufferDuplicator, which the click handler routes to
		// AddFxSend instead of SetInsertFx.
		if (!isSendBus) {
			fxNames.add("Fx Send");
			effectsIds.add("BufferDuplicator");
		}

		ArrayList<EffectEntry> allEffects = new ArrayList<EffectEntry>();
		for (int i = 0; i < fxNames.size(); i++) {
			allEffects.add(new EffectEntry(effectsIds.get(i), fxNames.get(i)));
		}

		ArrayList<EffectEntry> entries = new ArrayList<EffectEntry>();

		switch (selectedCategory) {
		case FX_CATEGORY_LAST_USED:
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			// Stored as "|"-separated ids, newest first; for example "Delay|Reverb" yields Delay
			// then Reverb. IRLoader is never listed here, and BufferDuplicator is dropped on send
			// buses; ids not in allEffects become null entries.
			String usedEffects = prefs.getString("LastUsedEffects", "");
			if (usedEffects != null && usedEffects.length() > 0) {
				String[] effects = usedEffects.split("\\|");
				Vector<String> effectList = new Vector<String>(
						Arrays.asList(effects));
				for (String effect : effectList) {
					if (!effect.contentEquals("IRLoader")
							&& (!effect.contentEquals("BufferDuplicator") || !isSendBus))
						entries.add(findFx(effect, allEffects));
				}
			}
			break;

		// Keeps only the entries for which eXtreamInsert.isMonoEffect returns true for their id.
		case FX_CATEGORY_PURCHASED:
			for (int i = 0; i < allEffects.size(); i++) {
				if (eXtreamInsert.isMonoEffect(allEffects.get(i).effectId)) {
					entries.add(allEffects.get(i));
				}
			}
			break;

		case FX_CATEGORY_ALL:
			entries.addAll(allEffects);
			break;

		// The fixed lists below give display order directly; an id that buildPluginList did not
		// return becomes a null entry and is not shown.
		case FX_CATEGORY_TONEBOOSTERS:
			entries.add(findFx("ToneBoosters_Barricade", allEffects));
			entries.add(findFx("ToneBoosters_BarricadeV4", allEffects));
			entries.add(findFx("ToneBoosters_BitJugglerV4", allEffects));
			entries.add(findFx("ToneBoosters_Compressor", allEffects));
			entries.add(findFx("ToneBoosters_CompressorV4", allEffects));
			entries.add(findFx("ToneBoosters_DualVCF", allEffects));
			entries.add(findFx("ToneBoosters_DeEsser", allEffects));
			entries.add(findFx("ToneBoosters_EnhancerV4", allEffects));
			entries.add(findFx("ToneBoosters_EQ", allEffects));
			entries.add(findFx("ToneBoosters_EQV4", allEffects));
			entries.add(findFx("ToneBoosters_Ferox", allEffects));
			entries.add(findFx("ToneBoosters_Gate", allEffects));
			entries.add(findFx("ToneBoosters_GonioV4", allEffects));
			entries.add(findFx("ToneBoosters_MBCV4", allEffects));
			entries.add(findFx("ToneBoosters_ReelBusV4", allEffects));
			entries.add(findFx("ToneBoosters_Reverb", allEffects));
			entries.add(findFx("ToneBoosters_ReverbV4", allEffects));
			entries.add(findFx("ToneBoosters_SibalanceV4", allEffects));
			entries.add(findFx("ToneBoosters_TimeMachine", allEffects));
			entries.add(findFx("ToneBoosters_VoicePitcherV4", allEffects));
			break;

		case FX_CATEGORY_AMP:
			entries.add(findFx("Compressor", allEffects));
			entries.add(findFx("Distortion", allEffects));
			entries.add(findFx("NoiseGate", allEffects));
			entries.add(findFx("Overdrive", allEffects));
			entries.add(findFx("SpeakerSim", allEffects));
			entries.add(findFx("ToneBoosters_Barricade", allEffects));
			entries.add(findFx("ToneBoosters_BarricadeV4", allEffects));
			entries.add(findFx("ToneBoosters_Compressor", allEffects));
			entries.add(findFx("ToneBoosters_CompressorV4", allEffects));
			entries.add(findFx("ToneBoosters_DualVCF", allEffects));
			entries.add(findFx("ToneBoosters_Ferox", allEffects));
			entries.add(findFx("ToneBoosters_Gate", allEffects));
			entries.add(findFx("ToneBoosters_MBCV4", allEffects));
			entries.add(findFx("ToneBoosters_ReelBusV4", allEffects));
			break;

		case FX_CATEGORY_DELAY:
			entries.add(findFx("Delay", allEffects));
			entries.add(findFx("DualDelay", allEffects));
			entries.add(findFx("PingPongDelay", allEffects));
			entries.add(findFx("ReverseDelay", allEffects));
			break;

		case FX_CATEGORY_EQ:
			entries.add(findFx("BandPass", allEffects));
			entries.add(findFx("GraphicEQ10Band", allEffects));
			entries.add(findFx("GraphicEQ15Band", allEffects));
			entries.add(findFx("GraphicEQ30Band", allEffects));
			entries.add(findFx("HighPass", allEffects));
			entries.add(findFx("LowPass", allEffects));
			entries.add(findFx("ParametricEQ", allEffects));
			entries.add(findFx("ToneBoosters_EnhancerV4", allEffects));
			entries.add(findFx("ToneBoosters_EQ", allEffects));
			entries.add(findFx("ToneBoosters_EQV4", allEffects));
			entries.add(findFx("WahWah", allEffects));
			break;

		case FX_CATEGORY_MOD:
			entries.add(findFx("Chorus", allEffects));
			entries.add(findFx("Dimension D", allEffects));
			entries.add(findFx("Flanger", allEffects));
			entries.add(findFx("Phaser", allEffects));
			entries.add(findFx("Tremolo", allEffects));
			break;

		case FX_CATEGORY_PITCH:
			entries.add(findFx("PitchShifter", allEffects));
			entries.add(findFx("ToneBoosters_VoicePitcherV4", allEffects));
			entries.add(findFx("VocalTune", allEffects));
			entries.add(findFx("VocalTunePRO", allEffects));
			break;

		case FX_CATEGORY_REVERB:
			entries.add(findFx("Reverb", allEffects));
			entries.add(findFx("ToneBoosters_Reverb", allEffects));
			entries.add(findFx("ToneBoosters_ReverbV4", allEffects));
			break;
		case FX_CATEGORY_SPECIAL:
			if (!isSendBus) {
				entries.add(findFx("BufferDuplicator", allEffects));
			}
			entries.add(findFx("PhaseInverter", allEffects));
			entries.add(findFx("Stereo Widener", allEffects));
			entries.add(findFx("ToneBoosters_BitJugglerV4", allEffects));
			entries.add(findFx("ToneBoosters_GonioV4", allEffects));
			entries.add(findFx("ToneBoosters_TimeMachine", allEffects));
			entries.add(findFx("VolPan", allEffects));
			entries.add(findFx("VocalRemover", allEffects));
			break;
		default:
			Logger.logError("Error in getFxInCategory " + category);
			break;
		}

		return entries;
	}

	/**
	 * Returns a track only for a non-send target with trackIndex inside the track list; otherwise
	 * null.
	 */
	private Track getSelectedTrack() {
		if (!isSendBus && trackIndex >= 0
				&& trackIndex < CoreFactory.getTracks().size()) {
			return CoreFactory.getTracks().get(trackIndex);
		} else
			return null;
	}

	/**
	 * Clear the selection of categories
	 */
	private void clearCategorySelection(View root) {
		// Relies on each row holding its TextView as child 0, as fillCategories builds them.
		final TableLayout l1 = (TableLayout) root
				.findViewById(ViewIds.categoryTable);

		// loop over all rows & clear selection
		for (int curRow = 0; curRow < l1.getChildCount(); curRow++) {
			final TableRow row = (TableRow) l1.getChildAt(curRow);
			final TextView tv = (TextView) row.getChildAt(0);
			tv.setSelected(false);
		}
	}

	/**
	 * Order matters: selection is cleared and set, selectedCategory is updated before
	 * fillFxInCategory reads it, and the name is saved only when the index is within the category
	 * list.
	 */
	private void selectCategory(View root, final TableRow row,
			final ArrayList<String> categoryNames) {
		final TableLayout l1 = (TableLayout) root
				.findViewById(ViewIds.categoryTable);

		clearCategorySelection(root);

		final TextView tv = (TextView) row.getChildAt(0);
		tv.setSelected(true);

		// Position in the table rather than a stored id; it matches the FxCategory ordinal only
		// while getCategoryNames and the enum list the same order.
		selectedCategory = l1.indexOfChild(row);

		fillFxInCategory(root);
		if (selectedCategory >= 0 && selectedCategory < categoryNames.size()) {
			SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(
					activity).edit();
			ed.putString("LastUsedCategory", categoryNames
					.get(selectedCategory));
			ed.apply();
		}
	}

	/**
	 * Fill the effects list with the effects of the selected category
	 * 
	 * @param root
	 *            The root layout
	 */
	private void fillFxInCategory(final View root) {
		// Any failure while building the rows is shown through MiscGui.ShowException instead of
		// propagating to the caller.
		try {
			final TableLayout l0 = (TableLayout) root
					.findViewById(ViewIds.fxTable);
			l0.removeAllViews();

			final ArrayList<EffectEntry> fxEntries = getFxInCategory(selectedCategory);

			for (int index = 0; index < fxEntries.size(); index++) {
				if (fxEntries.get(index) == null) {
					continue;
				}

				final TableRow row = new TableRow(activity);
				// The id is the position in fxEntries, counting skipped null entries, so the click
				// handler can read the entry back with v.getId().
				row.setId(index);
				row.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.MATCH_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT));

				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.HORIZONTAL);

				final TextView name = new TextView(activity);
				name.setText(fxEntries.get(index).displayName);
				name.setTextSize(22);
				name.setTextColor(activity.getResources().getColorStateList(
						ResourceIds.firstResId));
				name.setBackgroundResource(DrawableIds.listItemBackground);
				name.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.MATCH_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				ll.addView(name);

				row.addView(ll);

				l0.addView(row, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));

				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String lastUsedEffects = "";
						try {
							// The bus is looked up on each click; if none is found the handler
							// returns and the dialog stays open.
							final AudioBus b = Misc.getAudioBus2(trackIndex,
									busIndex, isSendBus);
							if (b == null) {
								return;
							}

							int id = v.getId();
							String effectId = fxEntries.get(id).effectId;

							// On an audio track with other than two channels the pick is refused
							// with a message and the dialog stays open; otherwise an info text is
							// shown through showFirstTimeText.
							if (effectId.contains("VocalRemover")) {
								Track t = getSelectedTrack();
								if (t != null) {
									AudioTrack at = CoreFactory
											.castToAudioTrack(t);
									if (at != null) {
										if (at.getChannels() != 2) {
											MiscGui
													.DoMessageLong(activity
															.getString(StringIds.vocalRemoverNeedsStereo));
											return;	
										} else {
											MiscGui.showFirstTimeText("VocalRemover", StringIds.vocalRemoverInfo);
										}
									}
								}
							} else if (effectId.contains("StereoWidener")
									|| effectId.contains("Stereo Widener")) {
								Track t = getSelectedTrack();
								if (t != null) {
									AudioTrack at = CoreFactory
											.castToAudioTrack(t);
									if (at != null) {
										if (at.getChannels() != 2) {
											MiscGui.DoMessageLong(activity
													.getString(StringIds.stereoWidenerNeedsStereo));
											return;
										}
									}
								}
							}

							// Created before the insert and resumed on every path that follows it.
							MonitorControl monitor = new MonitorControl(true);
							// Set once resumeAfterMonitor has been called on the success path, so
							// the finally block calls it only when no insert came back or an
							// exception was thrown, giving exactly one call per monitor.
							boolean resumed = false;
							try {
							Insert newEffect = null;
							// The send pseudo-effect creates a send via AddFxSend; every other id
							// goes through SetInsertFx as an INSERT_EXTREAM insert.
							if (effectId.contentEquals("BufferDuplicator")) {
								newEffect = b.AddFxSend(trackNumber,
										slotNumber);
							} else {
								Insert i = b.SetInsertFx(
										trackNumber,
										slotNumber,
										effectId,
										InsertType.INSERT_EXTREAM,
										false, true);
								if (i != null)
									newEffect = i;
							}
							if (newEffect != null) {
								activity.gfxView.invalidate(); // redraw with new
																// effect
																// display
								eXtreamInsert ixs = CoreFactory
										.castToExtreamInsert(newEffect);
								// When getPc returns a non-empty name for which isReadable is
								// false, InsertSlots.openFxForName is called with the slot and bus
								// before monitoring resumes; every branch resumes it.
								String name = ixs.getPc();

								if (name.length() > 0) {
									if (!ixs.isReadable(name)) {
										InsertSlots.openFxForName(name,
												trackNumber, slotNumber, b,
												trackIndex, busIndex,
												isSendBus, 0, false);
										monitor.resumeAfterMonitor();
									} else {
										monitor.resumeAfterMonitor();
									}
								} else
									monitor.resumeAfterMonitor();
								resumed = true;
								if (listener != null) {
									listener.onEffectInserted(trackNumber,
											slotNumber);
								}
							}
							} finally {
								if (!resumed) {
									monitor.resumeAfterMonitor();
								}
							}
							// Reached whether or not an insert came back, so the id is recorded
							// even when the bus returned null.
							SharedPreferences prefs = PreferenceManager
									.getDefaultSharedPreferences(activity);
							lastUsedEffects = prefs.getString(
									"LastUsedEffects", "");
							if (lastUsedEffects != null) {
								String[] effects = lastUsedEffects
										.split("\\|");

								Vector<String> effectList = new Vector<String>(
										Arrays.asList(effects));
								// Moves the id to the front: it is put at index 0 and the first
								// later copy is removed. Example: "Reverb|Delay|Chorus" with Delay
								// picked becomes [Delay, Reverb, Delay, Chorus], then
								// "Delay|Reverb|Chorus".
								effectList.add(0, effectId);
								for (int i = 1; i < effectList.size(); i++) {
									if (effectList.get(i)
											.contentEquals(effectId)) {
										effectList.remove(i);
										break;
									}
								}
								// On an empty stored value split yields one empty element, so the
								// first save is "Delay|"; split drops the trailing empty string
								// when the value is read back.
								String newList = "";
								for (int j = 0; j < effectList.size(); j++) {
									newList += effectList.get(j);
									if (j < effectList.size() - 1) {
										newList += "|";
									}
								}

								SharedPreferences.Editor ed = prefs.edit();
								ed.putString("LastUsedEffects", newList);
								ed.apply();
							}

							// Only for track targets: if the same reverb is already on another
							// track, a warning is shown through showFirstTimeText.
							if (!isSendBus && effectId.contains("ToneBoosters_ReverbV4")) {
								if (CoreFactory.getCurrentProject().isEffectAlreadyPresentOnOtherTrack("ToneBoosters Reverb V4", trackIndex)) {
									MiscGui.showFirstTimeText("TBReverbV4Warning", StringIds.reverbV4Warning);
								}
							}							

							// Reached only when no check returned early and nothing threw; dialog
							// is the instance created in show().
							dialog.dismiss();
						} catch (Exception e) {
							Progress.logE("onClick fillFxInCategory", e);
						}
					}
				});
			}
		} catch (Exception ex) {
			MiscGui.ShowException("in onClick fillFxInCategory2", ex, true);
		}
	}

	/**
	 * The order here must match the FxCategory constants, because the row index chosen in the
	 * table is used as an ordinal.
	 */
	private ArrayList<String> getCategoryNames() {
		ArrayList<String> categoryNames = new ArrayList<String>();

		categoryNames.add(activity.getString(StringIds.categoryAll));
		categoryNames.add(activity.getString(StringIds.categoryLastUsed));
		categoryNames.add(activity.getString(StringIds.categoryPurchased));
		categoryNames.add("ToneBoosters");
		categoryNames.add(activity.getString(StringIds.categoryAmp));
		categoryNames.add(activity.getString(StringIds.categoryDelay));
		categoryNames.add(activity.getString(StringIds.categoryEq));
		categoryNames.add(activity.getString(StringIds.categoryMod));
		categoryNames.add(activity.getString(StringIds.categoryPitch));
		categoryNames.add(activity.getString(StringIds.categoryReverb));
		categoryNames.add(activity.getString(StringIds.categorySpecial));

		return categoryNames;
	}

	/**
	 * Constant order equals the row order of getCategoryNames; getFxInCategory indexes values()
	 * with the row index.
	 */
	enum FxCategory {
		FX_CATEGORY_ALL, FX_CATEGORY_LAST_USED, FX_CATEGORY_PURCHASED, FX_CATEGORY_TONEBOOSTERS, FX_CATEGORY_AMP, FX_CATEGORY_DELAY, FX_CATEGORY_EQ, FX_CATEGORY_MOD, FX_CATEGORY_PITCH, FX_CATEGORY_REVERB, FX_CATEGORY_SPECIAL
	};

	/**
	 * Does nothing while the transport's internal counter is running or no activity is set. The
	 * dialog is created before fillCategories so the click handlers can dismiss it.
	 */
	void show() {
		if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()
				&& AE5MobileActivity.m_activity != null) {
			TaskRegistry.listener.init(AE5MobileActivity.m_activity);
			final View view = LayoutInflater.from(AE5MobileActivity.m_activity)
					.inflate(LayoutIds.effectPicker, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					AE5MobileActivity.m_activity);
			builder.setView(view);

			dialog = builder.create();
			dialog.getWindow().setWindowAnimations(
					ResourceIds3.resIdPrimary);

			this.fillCategories(view);

			// Cancelling simply dismisses; no effect is inserted and the listener is not called.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					dialog.dismiss();
				}
			});

			dialog.show();

			DisplayMetrics met = new DisplayMetrics();
			AE5MobileActivity.m_activity.getWindowManager()
					.getDefaultDisplay().getMetrics(met);

			// Copies the current window attributes and changes only the width, set after show().
			// Example: a 1080 px wide display gives (int)(1080 × 0.98) = 1058 px.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			double percent = 0.98;
			lp.width = (int) (met.widthPixels * percent);
			dialog.getWindow().setAttributes(lp);
		}
	}
}
