package com.bramelix.TEssentials.Utils;

/** Stand-in for TEssentials' chat helpers. */
public class ChatSystem {

	/** Turns the &amp;-colour and format codes into the section sign's codes. */
	public static String compileString(String text) {
		return text.replaceAll("&([0-9a-fk-or])", "\u00A7$1");
	}
}
