/*
 * Callback through which PopUp reports a tapped row's activity class and position.
 */
package br.com.qualatix.livros.popupmenu;

public interface OnPopupItemClickListener {
	
	void onItemClick(Class<?> activityClassName, int itemId);
}
