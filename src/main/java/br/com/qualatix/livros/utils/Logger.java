package br.com.qualatix.livros.utils;

import android.util.Log;

public class Logger {

	/**
	 * Imprime a saida da mensagem no terminal
	 */
	public static void logI(final String tag, final String msg) {
		// Any exception from Log.i is swallowed, so logging never interrupts the caller.
		try {
			Log.i(tag, msg);
		} catch (Exception e) {}
	}
	

}
