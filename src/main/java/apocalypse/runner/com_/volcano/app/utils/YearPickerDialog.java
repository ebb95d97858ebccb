/*
 * Shows a title-less dialog whose grid lists years from a YearAdapter, with previous and next
 * buttons that move the adapter's start year by one page. The constructor inflates the layout,
 * registers the dialog as the grid and button listener and calls showPage. Every page change calls
 * showPage again to refresh the range label and the next button. A picked year is stored, written
 * on the caller's button, and the dialog dismisses.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.adapters.YearAdapter;

/**
 * Year of birth picker: a grid of years (YearAdapter, a page of 40 from its start year) with
 * previous and next page buttons. A pick writes the year on the button and closes the dialog.
 */
public class YearPickerDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The last year YearAdapter shows; the first page ends with it.
	 */
	private static final int LAST_YEAR = 2015;
	/**
	 * Years per page; the start-year steps and the range label both use it, so it has to match the
	 * number of cells YearAdapter shows.
	 */
	private static final int PAGE = 40;

	private final Button yearButton;
	private final YearAdapter adapter;
	private final TextView range;
	private final Button next;
	private int selectedYear = 0;

	public YearPickerDialog(Activity activity, Button yearButton) {
		super(activity);
		this.yearButton = yearButton;
		// Has to come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.year_picker);
		// The first page ends on LAST_YEAR: 2015 - 40 + 1 = 1976, so it covers 1976 to 2015.
		adapter = new YearAdapter(activity, LAST_YEAR - PAGE + 1);
		GridView grid = (GridView) findViewById(R.id.year_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		range = (TextView) findViewById(R.id.year_range);
		findViewById(R.id.year_previous).setOnClickListener(this);
		next = (Button) findViewById(R.id.year_next);
		next.setOnClickListener(this);
		showPage();
	}

	/**
	 * The picked year, or 0 while none is picked.
	 */
	public int getSelectedYear() {
		return selectedYear;
	}

	private void showPage() {
		int start = adapter.getStartYear();
		// The end is capped at LAST_YEAR, e.g. "1976 - 2015". From 1976, 1976 + 40 = 2016 is past
		// 2015, so next is off; one click on previous gives 1936, and 1976 <= 2015 turns next back
		// on.
		range.setText(start + " - " + Math.min(start + PAGE - 1, LAST_YEAR));
		// There is nothing to show after the last year.
		next.setEnabled(start + PAGE <= LAST_YEAR);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.year_previous) {
			// There is no lower bound, so each press goes another 40 years back.
			adapter.setStartYear(adapter.getStartYear() - PAGE);
		} else if (v.getId() == R.id.year_next) {
			adapter.setStartYear(adapter.getStartYear() + PAGE);
		}
		// Runs after either button so that the label and the next button always match the
		// adapter's new start year.
		showPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions count from the page start, e.g. position 5 on the 1976 page is 1981.
		int year = adapter.getStartYear() + position;
		// cells after the last year are blank
		if (year > LAST_YEAR) {
			// The dialog stays open and any earlier pick is kept.
			return;
		}
		selectedYear = year;
		yearButton.setText(Integer.toString(year));
		dismiss();
	}
}
