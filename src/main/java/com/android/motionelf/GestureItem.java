/*
 * Holds one gesture as a type id, a count and an optional name, read from and written to the line
 * "typeId,count,name", with count before name.
 */
package com.android.motionelf;

public class GestureItem {

	private int typeId = 0;
	private String name = "";
	private int count = 0;

	public GestureItem() {

	}

	/**
	 * Fields are read by position. A bad number prints its stack trace and leaves 0, and anything
	 * past the third field is dropped, so "2,5,Swipe,x" gives typeId 2, count 5 and name Swipe.
	 */
	public GestureItem(String value) {

		String[] params = value.split(",");

		for (int i = 0; i < params.length; i++) {

			switch (i) {
			case 0: {
				try {
					setTypeId(Integer.parseInt(params[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			case 1: {
				try {
					setCount(Integer.parseInt(params[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					setName(params[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			}
		}
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int value) {
		this.typeId = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * An empty or null name is left off, giving "2,5", which reads back with the name still empty.
	 */
	public String toCsv() {

		StringBuffer csvContent = new StringBuffer();
		csvContent.append(typeId).append(",");
		csvContent.append(count);

		if (name != null && !name.equals("")) {
			csvContent.append(",").append(name);
		}

		return csvContent.toString();

	}


	/** The line text FloatingController writes; the same as toCsv. */
	public String toCommand() {
		return toCsv();
	}
}
