/*
 * Four help states with fixed int codes: NONE 0, HELP 1, NEED_HELP 2, BOTH 3.
 */
package com.quabeto.talklife.model;

public enum HelpType {
	NONE(0),
	HELP(1),
	NEED_HELP(2),
	BOTH(3)
	;
	
	public final int value;
	
	HelpType(int value){
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}

}
