/*
 * Holds one mapped action as four integers, an optional text label and a sensitivity, and converts
 * it to and from a comma-separated line of the form "A,B,C,D,label". The string constructor and
 * toCsv mirror each other, so a parsed line is written back unchanged as long as the label holds
 * no comma. Sensitivity is never part of the line.
 */
package com.android.motionelf;

public class ActionState {

	private float sensitivity = 0;
	private int valueA = 0;
	private int valueB = 0;
	private int valueC = 0;
	private int valueD = 0;
	private String label = "";

	public ActionState() {

	}

	/**
	 * Fields are filled by position. A field that fails to parse prints its stack trace and keeps
	 * its default of 0, and fields past the fifth are ignored. For example, "3,x,7" gives A=3,
	 * B=0, C=7, D=0 and an empty label.
	 */
	public ActionState(String value) {

		String[] params = value.split(",");

		for (int i = 0; i < params.length; i++) {

			switch (i) {
			case 0: {
				try {
					setValueA(Integer.parseInt(params[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			case 1: {
				try {
					setValueB(Integer.parseInt(params[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					setValueC(Integer.parseInt(params[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 3: {
				try {
					setValueD(Integer.parseInt(params[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 4: {
				try {
					setLabel(params[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			}
		}
	}

	public float getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(float s) {
		sensitivity = s;
	}

	public void setValueA(int value) {
		this.valueA = value;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public int getValueA() {
		return valueA;
	}

	public void setValueB(int value) {
		this.valueB = value;
	}

	public int getValueB() {
		return valueB;
	}

	public void setValueC(int value) {
		this.valueC = value;
	}

	public int getValueC() {
		return valueC;
	}

	public void setValueD(int value) {
		this.valueD = value;
	}

	public int getValueD() {
		return valueD;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * An empty or null label is left off, giving "1,2,3,4", which the constructor reads back with
	 * the label still empty.
	 */
	public String toCsv() {

		StringBuffer csvContent = new StringBuffer();

		csvContent.append(valueA).append(",");
		csvContent.append(valueB).append(",");
		csvContent.append(valueC).append(",");
		csvContent.append(valueD);

		if (label != null && !label.equals("")) {
			csvContent.append(",").append(label);
		}

		return csvContent.toString();

	}


	// The names the stick panel's lists and FloatingController use.

	public int getMode() {
		return getValueA();
	}

	public String getName() {
		return getLabel();
	}

	public String toCommand() {
		return toCsv();
	}
}
