/*
 * Answers whether the device has a connected network, reaching the ConnectivityManager through the
 * Context given at construction.
 */
package br.com.qualatix.livros.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's network state.
 */
public class ConfiguracoesSistema {

	private Context context;

	public ConfiguracoesSistema(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so that case counts as
		// offline instead of throwing.
		return info != null && info.isConnected();
	}
}
