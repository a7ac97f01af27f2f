/*
 * Builds a focusable popup around the menu layout and places it beside an anchor view. Callers
 * construct it, set the item listener, call addItem to attach the adapter and handlers, then call
 * show. The listener field is null until set, so a row tap before setOnItemClickListener throws.
 * hide dismisses the window; it runs both after a tap and on any focus change.
 */
package br.com.qualatix.livros.popupmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import br.com.qualatix.livros.BaseTabletActivity;
import br.com.qualatix.livros.R;

public class PopUp {
	
	private PopupWindow popupWindow;
	private LayoutInflater lInf;
	private LinearLayout rootView;
	private Context context;
	private OnPopupItemClickListener onPopupItemClickListener;

	@SuppressLint("InflateParams")
	public PopUp(Context context) {
		
        this.context = context;
        popupWindow = new PopupWindow(context);
        // Makes the default background fully transparent, so only the inflated layout shows.
        popupWindow.getBackground().setAlpha(0);
        lInf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) lInf.inflate(R.layout.menu, null);
	    popupWindow.setFocusable(true);
	}

	public void addItem() {
		ListView listView = (ListView) rootView.findViewById(R.id.lista_menu);
		
		MenuAdapter adapter = new MenuAdapter(context);
		listView.setAdapter(adapter);

		// A row tap closes the popup and hands the chosen section, by its row, to the listener;
		// every section opens in BaseTabletActivity.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hide();
				onPopupItemClickListener.onItemClick(BaseTabletActivity.class, position);
			}
		});
		
		// Dismisses on any focus change, whether focus is gained or lost.
		rootView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                hide();
            }
		});
	}

	public void show(View v) {
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(rootView);
        
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Measures first, so getMeasuredWidth holds a value before xPos uses it.
        rootView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Aligns the popup's right edge with the anchor's right edge and its top with the anchor's
        // middle. For an anchor at (600, 40) that is 80 wide and 60 tall, with a 250-wide menu,
        // the popup goes at (430, 70).
        int xPos = location[0] + v.getWidth() - this.rootView.getMeasuredWidth();
        int yPos =  location[1] + v.getHeight()/2;
        
	    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xPos, yPos);
	}
	   
    public void hide() {
        this.popupWindow.dismiss();
    }

	public void setOnItemClickListener(OnPopupItemClickListener onPopupItemClickListener) {
		this.onPopupItemClickListener = onPopupItemClickListener;
	}

}
