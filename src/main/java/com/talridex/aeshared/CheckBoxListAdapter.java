/*
 * Supplies the rows of an Android list from a list of FileEntry objects, each row holding a
 * checkbox, three text lines and an icon. getView inflates a row only when no recycled view is
 * offered and keeps its child views in a ViewHolder stored as the view's tag, so reused rows skip
 * the lookups. A checkbox change is written straight back into the entry's checked field, so the
 * list passed in holds the selection state. Entries with showIcon show the icon instead of the
 * checkbox.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CheckBoxListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<FileEntry> items;

	// hides the check boxes of all rows
	private boolean hideCheckBoxes;

    /**
     * Holds the child views found once per inflated row; it is attached with setTag and read back
     * when the row is recycled.
     */
    private static class ViewHolder {
		CheckBox checkBox;
		TextView titleView;
		TextView subtitleView;
		TextView detailView;
		ImageView iconView;
	}

	CheckBoxListAdapter(Context context, 
		List<FileEntry> items, boolean hideCheckBoxes) {
		this.context = context;
		this.items = items;
		this.hideCheckBoxes = hideCheckBoxes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final FileEntry file = items.get(position);
		final ViewHolder viewHolder;

		// A null convertView means there is no recycled row to reuse; without a context nothing
		// can be inflated and the method returns null.
		if (vi == null) {
			if (context != null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.list_row_cbx, null);
				viewHolder = new ViewHolder();
				viewHolder.checkBox = (CheckBox) vi.findViewById(R.id.cbxCheck);
	    		viewHolder.titleView = (TextView) vi.findViewById(R.id.txtTitle);
	    		viewHolder.subtitleView = (TextView) vi.findViewById(R.id.txtSubtitle);
	    		viewHolder.detailView = (TextView) vi.findViewById(R.id.txtDetail);
	    		viewHolder.iconView = (ImageView) vi.findViewById(R.id.imgIcon);

				// The checkbox is hidden only when the row is inflated; on reuse the branch below
				// shows it again only when hideCheckBoxes is false, so it stays hidden.
				if (hideCheckBoxes)
				{
					viewHolder.checkBox.setVisibility(View.GONE);
				}
				vi.setTag(viewHolder);
	    	}
			else
			{
				return null;
			}
		} 
		else
		{
			viewHolder = (ViewHolder) vi.getTag();
		}

		if (file.showIcon) {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.iconView.setVisibility(View.VISIBLE);
		} else {
			if (!hideCheckBoxes)
				viewHolder.checkBox.setVisibility(View.VISIBLE);

			viewHolder.iconView.setVisibility(View.GONE);

			// remove the listener first, otherwise setChecked would trigger it
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(file.checked);
			// The listener captures this position's entry, so after a recycled row is rebound,
			// clicks update the current entry rather than the old one.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					file.checked = isChecked;
				}
			});
		}

		viewHolder.titleView.setText(file.title);
		viewHolder.subtitleView.setText(file.subtitle);
		viewHolder.detailView.setText(file.detail);

		return vi;
	}

	@Override
    public int getCount() {
		return items.size();
	}

	@Override
    public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
    public long getItemId(int pos) {
		// The position doubles as the id, so ids follow positions and change if the list is
		// reordered.
		return pos;
	}

	@Override
	public void onClick(View v) {
	}
}
