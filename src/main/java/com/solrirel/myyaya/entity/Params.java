/*
 * Serializable holder of eight values: three tel strings, a nickname and four ints, each with a
 * getter and a setter.
 */
package com.solrirel.myyaya.entity;

import java.io.Serializable;

public class Params  implements Serializable{
	/**
	 * Kept fixed so serialized instances stay readable across builds while the field set is
	 * unchanged; adding or removing fields should be weighed against stored copies.
	 */
	private static final long serialVersionUID = 1L;
	private String telofd;
	private String telofo;
	private String telofh;
	private String nickname;
	private int tracked;
	private int vibvalue;
	private int starttimeout;
	private int trystarttimeout;

	public String getTelofd() {
		return telofd;
	}

	public void setTelofd(String telofd) {
		this.telofd = telofd;
	}

	public String getTelofo() {
		return telofo;
	}

	public void setTelofo(String telofo) {
		this.telofo = telofo;
	}

	public String getTelofh() {
		return telofh;
	}

	public void setTelofh(String telofh) {
		this.telofh = telofh;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	public int getTracked() {
		return tracked;
	}

	public void setTracked(int tracked) {
		this.tracked = tracked;
	}

	
	public int getVibvalue() {
		return vibvalue;
	}

	public void setVibvalue(int vibvalue) {
		this.vibvalue = vibvalue;
	}

    public int getStarttimeout() {
        return starttimeout;
	}

	public void setStarttimeout(int starttimeout) {
		this.starttimeout = starttimeout;
	}


	/**
	 * These accessors use lowercase names, so they do not follow the getX/setX bean pattern that
	 * name-based tools look for.
	 */
	public int gettrystarttimeout() {
		return trystarttimeout;
	}

	public void settrystarttimeout(int trystarttimeout) {
		this.trystarttimeout = trystarttimeout;
	}

	@Override
	public String toString() {
		// Reports every field except trystarttimeout.
		return "Params [telofd=" + telofd + ", telofo=" + telofo + ", telofh="
				+ telofh + ", nickname=" + nickname + ", tracked=" + tracked
				+ ", vibvalue=" + vibvalue + ", starttimeout=" + starttimeout
				+ "]";
	}


}
