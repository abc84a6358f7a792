package com.solrirel.myyaya.adapter;

/**
 * CombinationCAAdapter 的一项：显示的文字和是否选中
 */
public class AmimateCheckBoxModel {
	private String text;
	private boolean checked;

	public AmimateCheckBoxModel(String text, boolean checked) {
		this.text = text;
		this.checked = checked;
	}

	public String getText() {
		return text;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
