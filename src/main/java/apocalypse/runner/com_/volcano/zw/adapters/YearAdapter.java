/*
 * Supplies a fixed run of 40 year labels starting at startYear, built as plain centred text views
 * instead of inflated layouts. Changing the start year notifies observers so the list redraws.
 */
package apocalypse.runner.com_.volcano.zw.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class YearAdapter extends BaseAdapter {
	
	private Context context;
	private int startYear;
	
	public YearAdapter(Context context,int startYear) {
		this.context = context;
		this.startYear =  startYear;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 40;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is supplied; the year for a row is startYear + position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(18);
			textView.setTextColor(Color.parseColor("#000000"));
            // Each row is 80 pixels tall and fills the list width.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 80));
		} else {
			textView = (TextView) convertView;
		}		
		// Years after 2015 show as a blank. With startYear 1990, positions 0 to 25 show 1990 to
		// 2015 and positions 26 to 39 are blank.
		if(startYear+position <= 2015) {
			textView.setText(Integer.toString(startYear+position));
		} else {
			textView.setText(" ");
		}
		return textView;
	}

}
