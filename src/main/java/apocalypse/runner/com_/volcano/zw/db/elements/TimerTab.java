/*
 * Maps rows of the timers table through ORMLite into a read-only record. It holds the countdown
 * length in seconds, a title with its text sizes, three colour strings, and two values for the
 * time a step takes. ORMLite fills the fields when it reads a row, and the rest of the program
 * reads them only through the getters.
 */
package apocalypse.runner.com_.volcano.zw.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A countdown: its length in seconds, texts, colours and the time a minus button takes.
 */
@DatabaseTable(tableName = "timers")
public class TimerTab {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField
	private int second;
	@DatabaseField
	private String titleTimer;
	@DatabaseField
	private int textSizeTitle;
	@DatabaseField
	private int textsSizeTimer;
	@DatabaseField
	private String textColor;
	@DatabaseField
	private String backgroundColor;
	@DatabaseField
	private String color;
	@DatabaseField
	private int takesTime;
	/**
	 * Stored as a double column, unlike the integer takesTime beside it.
	 */
	@DatabaseField
	private double indexTakesTime;

	public int getId() {
		return id;
	}

	public int getSecond() {
		return second;
	}

	public String getTitleTimer() {
		return titleTimer;
	}

	public int getTextSizeTitle() {
		return textSizeTitle;
	}

	public int getTextsSizeTimer() {
		return textsSizeTimer;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getColor() {
		return color;
	}

	public int getTakesTime() {
		return takesTime;
	}

	public double getIndexTakesTime() {
		return indexTakesTime;
	}
}
